package qa

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/** The context that presenters run their coroutines in: the main thread, where they touch their views. */
object CoroutineContextProvider {
    fun context(): CoroutineContext = Dispatchers.Main
}

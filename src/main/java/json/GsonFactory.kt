package json

import com.google.gson.Gson

/** The app's Gson. */
object GsonFactory {
    @JvmStatic
    fun create(): Gson = Gson()
}

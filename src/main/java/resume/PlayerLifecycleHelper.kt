package resume

import android.content.Intent
import android.os.Bundle
import com.lanvonex.core.player.PlayerHostLifecycle

/**
 * The default bodies of PlayerHostLifecycle's calls that a presenter has no work for: none of them
 * keeps state, so each leaves the presenter as it is.
 */
object PlayerLifecycleHelper {
    @JvmStatic
    fun onDestroy(lifecycle: PlayerHostLifecycle) = Unit

    @JvmStatic
    fun onPause(lifecycle: PlayerHostLifecycle) = Unit

    @JvmStatic
    fun onResume(lifecycle: PlayerHostLifecycle) = Unit

    @JvmStatic
    fun onSaveInstanceState(lifecycle: PlayerHostLifecycle, outState: Bundle) = Unit

    @JvmStatic
    fun onRestoreInstanceState(lifecycle: PlayerHostLifecycle, savedInstanceState: Bundle) = Unit

    @JvmStatic
    fun onActivityResult(lifecycle: PlayerHostLifecycle, requestCode: Int, resultCode: Int, data: Intent?) = Unit
}

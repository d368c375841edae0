package jalnenix

import android.content.Context
import androidx.mediarouter.media.MediaRouter

/**
 * Supplies the process-wide router from MediaRouter.getInstance through a class that can be
 * swapped out.
 */
class MediaRouterProvider(private val context: Context) {

    fun getMediaRouter(): MediaRouter {
        return MediaRouter.getInstance(context)
    }
}

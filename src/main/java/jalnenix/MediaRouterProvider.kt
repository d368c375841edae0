package jalnenix

import android.content.Context
import androidx.mediarouter.media.MediaRouteProvider
import androidx.mediarouter.media.MediaRouter

/**
 * Supplies the process-wide router from MediaRouter.getInstance through a class that can be
 * swapped out. The route providers given (the cast devices' discovery) join the router when it is
 * first asked for.
 */
class MediaRouterProvider(private val context: Context, private val routeProviders: List<MediaRouteProvider> = emptyList()) {

    fun getMediaRouter(): MediaRouter {
        return MediaRouter.getInstance(context).also { router -> routeProviders.forEach { router.addProvider(it) } }
    }
}

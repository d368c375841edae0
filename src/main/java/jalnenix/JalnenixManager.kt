package jalnenix

import android.app.Activity
import androidx.mediarouter.media.MediaRouter.RouteInfo

/**
 * The player's view of the cast devices: whether one is connected, the device picker, the
 * device's volume control, and the route changes it listens to.
 */
class JalnenixManager(
    private val castManager: CastManager,
    private val castCoordinator: CastCoordinator
) {
    private val listeners = HashMap<JalnenixListener, CastManager.CastListener>()

    fun isDeviceConnected(): Boolean = castCoordinator.isCastConnected()

    fun showDevicePicker(activity: Activity?) {
        activity ?: return
        castManager.openCastDialog(activity)
    }

    /** The connected device takes the volume (its route's volume can be changed). */
    fun hasVolumeControl(): Boolean {
        if (!castCoordinator.isCastConnected()) return false
        val route = castManager.getRoutes()?.firstOrNull { it.isSelected && !it.isDefault } ?: return false
        return route.volumeHandling == RouteInfo.PLAYBACK_VOLUME_VARIABLE
    }

    fun addListener(listener: JalnenixListener) {
        val castListener = object : CastManager.CastListener {
            override fun onRoutesAdded(routes: List<RouteInfo>?) = listener.onRoutesChanged(routes)

            override fun onRoutesUpdated(routes: List<RouteInfo>?) = listener.onRoutesUpdated(routes)
        }
        listeners.put(listener, castListener)?.let { castManager.removeListener(it) }
        castManager.addListener(castListener)
    }

    fun removeListener(listener: JalnenixListener) {
        listeners.remove(listener)?.let { castManager.removeListener(it) }
    }

    interface JalnenixListener {
        /** The selected route changed. */
        fun onRoutesUpdated(routes: List<@JvmSuppressWildcards RouteInfo>?)

        /** The routes the router knows changed. */
        fun onRoutesChanged(routes: List<@JvmSuppressWildcards RouteInfo>?)
    }
}

package jalnenix

/**
 * Follows the cast connection through the MediaRouter (CastManager) and whether the stream is
 * handed to the cast device: connect selects the saved device's route, disconnect goes back to
 * the phone's own route, update re-reads the selected route after the router or the player moved.
 */
class CastCoordinator(private val castManager: CastManager) {

    private var connectRequested = false
    private var connected = false
    private var casting = false

    /** Selects the saved cast device, when the router knows it. */
    fun connect() {
        connectRequested = true
        castManager.selectPreferredRoute()
        update()
    }

    /** Goes back to local playback on the phone's own route. */
    fun disconnect() {
        connectRequested = false
        casting = false
        castManager.selectDefaultRouteIfNeeded()
        update()
    }

    /** Re-reads the selected route that CastManager keeps from the router's callbacks. */
    fun update() {
        connected = castManager.isRouteReady()
        if (connected || !castManager.isSelectedRouteConnecting()) {
            connectRequested = false
        }
        if (!connected) {
            casting = false
        }
    }

    /** A connect was asked for and the route is still connecting. */
    fun isConnecting(): Boolean = connectRequested && castManager.isSelectedRouteConnecting()

    fun isCastConnected(): Boolean = connected

    /** The stream is being played by the cast device. */
    fun isCasting(): Boolean = connected && casting

    fun onCastStarting() {
        casting = true
    }

    fun onCastStopped() {
        casting = false
    }

    fun onCastEnded() {
        casting = false
    }

    /** Ends casting from outside the app (the notification's stop action). */
    fun stopCasting() {
        disconnect()
    }

    /** A cast device (not the phone) is selected for playback. */
    fun isRemoteDeviceSelected(): Boolean = connected

    /** The cast device has a session that reports its stream. */
    fun hasRemoteSession(): Boolean = isCasting()

    /** The stream plays on the cast device, so the player's states are shown by the activity. */
    fun isRemotePlayback(): Boolean = isCasting()

    fun isExternalPlayback(): Boolean = isCasting()

    /** The cast device's own session is active (as opposed to the phone's player). */
    fun isJalnenixActive(): Boolean = isCasting()

    /** Casting goes on while the app is in the background. */
    fun keepsPlayingInBackground(): Boolean = isCasting()
}

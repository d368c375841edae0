// Stand-in: a Cast device on the network and the cast session that Play services' Cast framework
// opens to it (neither can be had under Robolectric). It publishes one MediaRouter route (a cast
// device taking remote playback); selecting the route opens a session that takes load requests
// and play, pause, seek and stop, and reports the session and its player's state. Unselecting the
// route, or the device going away, ends the session.
package castdevice

import android.content.Context
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaRouteDescriptor
import androidx.mediarouter.media.MediaRouteProvider
import androidx.mediarouter.media.MediaRouteProviderDescriptor
import androidx.mediarouter.media.MediaRouter
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaStatus
import jalnenix.CastRemote
import java.util.concurrent.CopyOnWriteArraySet

class StandInCastDevice(context: Context, private val deviceName: String) : MediaRouteProvider(context), CastRemote {

    private val handler = Handler(Looper.getMainLooper())
    private val listeners = CopyOnWriteArraySet<CastRemote.Listener>()

    private var present = true
    private var connectionState = MediaRouter.RouteInfo.CONNECTION_STATE_DISCONNECTED
    private var sessionActive = false

    private var mediaInfo: MediaInfo? = null
    private var playerState = MediaStatus.PLAYER_STATE_IDLE
    /** The stream position when the player last changed state, and when that was. */
    private var position = 0L
    private var positionSetAt = 0L

    /** The load requests that the session took, in order. */
    val loadRequests = mutableListOf<MediaLoadRequestData>()

    init {
        publish()
    }

    private fun publish() {
        val routes = if (!present) emptyList() else listOf(
            MediaRouteDescriptor.Builder(ROUTE_ID, deviceName)
                .setDescription(DESCRIPTION)
                .addControlFilter(IntentFilter().apply {
                    addCategory(CATEGORY_CAST)
                    addCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
                })
                .setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)
                .setVolumeHandling(MediaRouter.RouteInfo.PLAYBACK_VOLUME_VARIABLE)
                .setVolumeMax(VOLUME_MAX)
                .setVolume(VOLUME_MAX / 2)
                .setEnabled(true)
                .setConnectionState(connectionState)
                .apply {
                    // A connected device is reported as its session's group (the device being its
                    // one member), as the app's router wrapper expects of a cast session.
                    if (connectionState == MediaRouter.RouteInfo.CONNECTION_STATE_CONNECTED) addGroupMemberId(ROUTE_ID)
                }
                .build()
        )
        descriptor = MediaRouteProviderDescriptor.Builder().addRoutes(routes).build()
    }

    override fun onCreateRouteController(routeId: String): RouteController? =
        if (routeId == ROUTE_ID) SessionController() else null

    /** The device as the member of its own session's group: the session stays the group route's. */
    override fun onCreateRouteController(routeId: String, routeGroupId: String): RouteController? =
        if (routeId == ROUTE_ID) object : RouteController() {} else null

    /** The device is switched off or leaves the network: its route goes and its session ends. */
    fun goAway() {
        present = false
        endSession()
    }

    private fun startSession() {
        connectionState = MediaRouter.RouteInfo.CONNECTION_STATE_CONNECTING
        publish()
        handler.post {
            connectionState = MediaRouter.RouteInfo.CONNECTION_STATE_CONNECTED
            publish()
            handler.post {
                sessionActive = true
                listeners.forEach { it.onSessionStarted() }
            }
        }
    }

    private fun endSession() {
        val wasActive = sessionActive
        sessionActive = false
        connectionState = MediaRouter.RouteInfo.CONNECTION_STATE_DISCONNECTED
        mediaInfo = null
        setPlayerState(MediaStatus.PLAYER_STATE_IDLE, 0L)
        publish()
        if (wasActive) handler.post { listeners.forEach { it.onSessionEnded() } }
    }

    private fun setPlayerState(state: Int, streamPosition: Long) {
        playerState = state
        position = streamPosition
        positionSetAt = SystemClock.elapsedRealtime()
    }

    private fun statusChanged() {
        handler.post { listeners.forEach { it.onStatusUpdated() } }
    }

    // CastRemote: the session.

    override fun isSessionActive(): Boolean = sessionActive

    override fun load(request: MediaLoadRequestData) {
        if (!sessionActive) return
        loadRequests.add(request)
        mediaInfo = request.mediaInfo
        val autoplay = request.autoplay ?: true
        setPlayerState(if (autoplay) MediaStatus.PLAYER_STATE_PLAYING else MediaStatus.PLAYER_STATE_PAUSED, maxOf(request.currentTime, 0L))
        statusChanged()
    }

    override fun play() {
        if (!sessionActive || mediaInfo == null) return
        setPlayerState(MediaStatus.PLAYER_STATE_PLAYING, getApproximateStreamPosition())
        statusChanged()
    }

    override fun pause() {
        if (!sessionActive || mediaInfo == null) return
        setPlayerState(MediaStatus.PLAYER_STATE_PAUSED, getApproximateStreamPosition())
        statusChanged()
    }

    override fun seek(positionMillis: Long) {
        if (!sessionActive || mediaInfo == null) return
        setPlayerState(playerState, positionMillis)
        statusChanged()
    }

    override fun stop() {
        if (!sessionActive || mediaInfo == null) return
        mediaInfo = null
        setPlayerState(MediaStatus.PLAYER_STATE_IDLE, 0L)
        statusChanged()
    }

    override fun getMediaInfo(): MediaInfo? = mediaInfo

    override fun getPlayerState(): Int = playerState

    override fun getApproximateStreamPosition(): Long =
        if (playerState == MediaStatus.PLAYER_STATE_PLAYING) position + SystemClock.elapsedRealtime() - positionSetAt else position

    override fun getStreamDuration(): Long = mediaInfo?.streamDuration ?: 0L

    override fun addListener(listener: CastRemote.Listener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: CastRemote.Listener) {
        listeners.remove(listener)
    }

    /** Opens the session when the router selects the device's route and ends it when unselected. */
    private inner class SessionController : RouteController() {
        override fun onSelect() {
            if (present && connectionState == MediaRouter.RouteInfo.CONNECTION_STATE_DISCONNECTED) startSession()
        }

        override fun onUnselect(reason: Int) {
            endSession()
        }
    }

    companion object {
        const val ROUTE_ID = "stand-in-cast-device"
        const val DESCRIPTION = "Ready to cast"
        const val CATEGORY_CAST = "com.google.android.gms.cast.CATEGORY_CAST"
        private const val VOLUME_MAX = 20
    }
}

package jalnenix

import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData

/**
 * The cast device's session as the app drives it (what the Cast framework's session and its
 * remote media client do): it takes load requests and play, pause, seek and stop commands, and
 * reports the session's start and end and its player's state.
 */
interface CastRemote {

    /** A session to the cast device is open. */
    fun isSessionActive(): Boolean

    fun load(request: MediaLoadRequestData)

    fun play()

    fun pause()

    fun seek(positionMillis: Long)

    fun stop()

    /** What the device plays; null while it plays nothing. */
    fun getMediaInfo(): MediaInfo?

    /** The device player's state, one of MediaStatus.PLAYER_STATE_*. */
    fun getPlayerState(): Int

    fun getApproximateStreamPosition(): Long

    fun getStreamDuration(): Long

    fun addListener(listener: Listener)

    fun removeListener(listener: Listener)

    interface Listener {
        fun onSessionStarted()

        fun onSessionEnded()

        /** The device player's state or media changed. */
        fun onStatusUpdated()
    }
}

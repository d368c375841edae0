package player.api

import com.lanvonex.core.model.MediaTrack
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.player.PlaybackSource

/**
 * Controls a single player. Listeners added here receive PlaybackListener callbacks, and getTracks
 * may return null as well as an empty list.
 */
interface PlayerControl {
    fun play(url: String?, position: Long, asset: ProgramBaseInfo)
    fun setDataSource(asset: PlaybackSource?)
    fun pause()
    /** Resumes (or starts) the stream already set. */
    fun play()
    fun stop()
    fun isLive(): Boolean
    fun isPlaying(): Boolean
    fun isTrackSupported(trackType: Int, rendererIndex: Int): Boolean
    fun seekTo(time: Long)
    fun isPaused(): Boolean
    fun isPrepared(): Boolean
    fun isBuffering(): Boolean
    fun getBufferedPosition(): Long
    fun getTracks(type: Int): List<MediaTrack>?
    /** Selects track [index] of the given type; false when the player cannot. */
    fun selectTrack(type: Int, index: Int): Boolean
    fun getCurrentPosition(): Long
    fun getDuration(): Long
    fun addPlaybackListener(listener: PlaybackListener)
    fun removePlaybackListener(listener: PlaybackListener)

    /** The player view's name for [addPlaybackListener]. */
    fun addPlayerStateListener(listener: PlaybackListener) = addPlaybackListener(listener)

    /** The player view's name for [removePlaybackListener]. */
    fun removePlayerStateListener(listener: PlaybackListener) = removePlaybackListener(listener)

    /** The controls presenter's name for [getCurrentPosition]. */
    fun getPosition(): Long = getCurrentPosition()

    /** Playback runs on a cast device, not this one. */
    fun isRemote(): Boolean

    /** What the player knows of the stream it plays (the PIN's play state keeps it); null without one. */
    fun getPlaybackInfo(): Any?
}

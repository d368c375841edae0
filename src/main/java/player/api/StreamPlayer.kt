package player.api

import com.lanvonex.core.player.Playable

interface StreamPlayer {

    fun playFromWhere(playable: Playable, play: Boolean, wasMuted: Boolean, playbackPosition: Long, previousSessionId: String?)

    fun getType(): PlayerType
    fun getSessionIdentifier(): String
    fun setSessionIdentifier(sessionIdentifier: String)

    fun isPlayingAdvertisement(): Boolean
    fun getRetry(): Int
    fun isPlaying(): Boolean
    fun getCurrentPosition(): Long

    /**
     * The seek position is an Int, while getCurrentPosition returns a Long.
     */
    fun startSeek(seekPosition: Int)

    fun addStreamingListener(listener: StreamingListener)
    fun removeStreamingListener(listener: StreamingListener)

    fun cleanUp()

    /** Whether [cleanUp] has let go of the player. */
    fun isReleased(): Boolean

    /** The player view's name for [addStreamingListener]. */
    fun addListener(listener: StreamingListener) = addStreamingListener(listener)

    /** The player view's name for [removeStreamingListener]. */
    fun removeListener(listener: StreamingListener) = removeStreamingListener(listener)

    /** The player view's name for [getCurrentPosition]. */
    fun getPosition(): Long = getCurrentPosition()

    fun stop()

    /** A stream is loaded, playing, buffering or in an ad. */
    fun isActive(): Boolean

    /** The audio track that the next stream starts on (-1: the stream's own). */
    fun getAudioTrackIndex(): Int
    fun setAudioTrackIndex(index: Int)

    fun getAudioLanguage(): String?
    fun setAudioLanguage(language: String?)

    /**
     * getType returns one of these to tell local and cast players apart.
     */
    enum class PlayerType { LOCAL, CAST }
}

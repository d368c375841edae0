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

    /**
     * getType returns one of these to tell local and cast players apart.
     */
    enum class PlayerType { LOCAL, CAST }
}

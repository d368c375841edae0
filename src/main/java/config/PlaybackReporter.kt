package config

import com.lanvonex.core.player.Playable

/**
 * The last playback state that the player controller reported: the playable, its position, whether
 * it was playing, and when (milliseconds since the epoch).
 */
class PlaybackReporter {
    var playable: Playable? = null
    var position: Long = -1L
    var isPlaying: Boolean = false
    var timestamp: Long = 0L
}

package playback

/**
 * Where the player stands: its position (milliseconds), whether it plays shifted from live, and
 * which stream of the channel it plays.
 */
class PlaybackState(
    val position: Long,
    val isTimeshifted: Boolean,
    val playbackInfo: PlaybackInfo
) {
    /** The stream of the channel being played (its index in the watch answer's stream list). */
    class PlaybackInfo(val streamIndex: Int)
}

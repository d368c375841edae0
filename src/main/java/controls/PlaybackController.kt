package controls

/**
 * What a programme's detail screen is handed to start or steer playback from it. Its members are
 * given by the detail screen's base (recording.ProgramDetailBase) as it is written.
 */
interface PlaybackController {
    /** Starts the current channel's playback again, as after its recording was cancelled. */
    fun restartPlayback()
}

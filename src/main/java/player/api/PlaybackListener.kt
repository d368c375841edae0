package player.api

/**
 * Player lifecycle callbacks. onStateChanged passes the raw integer playback state.
 */
interface PlaybackListener {
    fun onPlaybackStarted()
    fun onResumed() {}
    fun onStateChanged(playbackState: Int)
    fun onPlaybackEnded()
    fun onStopped()
    fun onSeekDone() {}
    fun onBuffering()
    fun onPrepared()

    /** The player went idle (no stream, or after an error) in the given state. */
    fun onIdle(playbackState: Int) {}

    /** The stream is ready but paused. */
    fun onPaused() {}

    /** The stream failed and the player was released. */
    fun onPlaybackError() {}

    /** The player was released. */
    fun onPlayerReleased() {}
}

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
}

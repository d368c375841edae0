package player.api

interface StreamingListener {

    /**
     * Receives the PlayerControl that playback now runs on when the player type changes.
     */
    fun onPlayerTypeChanged(player: PlayerControl)

    fun onAdCuePoints(adbreakTimes: List<Float>)

    fun onAdStarted()

    fun onAdEnded()

    fun onPlaybackError()

    fun onSeekStarted()

    fun onContentComplete()

    fun onTimelineChanged()
}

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

    /** A stream was set up on [player] (or its tracks first became known). */
    fun onStreamSetup(player: com.lanvonex.core.player.PlayerControl) {}

    /** The content is ready to play (after its ads). */
    fun onStreamReady() {}

    /** The stream's content stopped (for an ad). */
    fun onStreamStopped() {}

    /** The stream's track lists were rebuilt. */
    fun onTracksUpdated() {}
}

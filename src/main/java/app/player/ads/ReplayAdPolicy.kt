package app.player.ads

class ReplayAdPolicy {
    /**
     * This when is exhaustive with no else, so a new ReplayAdType will not compile until it is
     * listed here.
     */
    fun isReplayable(replayAd: ReplayAdType) = when (replayAd) {
        ReplayAdType.WATCH_FROM_BEGINNING,
        ReplayAdType.PLAY,
        ReplayAdType.REPLAY,
        ReplayAdType.TEASER,
        ReplayAdType.DEFAULT -> true
        ReplayAdType.PAUSE,
        ReplayAdType.REWIND,
        ReplayAdType.JUMP_TO_NEXT_RECALL,
        ReplayAdType.PROGRESS -> false
    }

    /** A replay started this way is preceded by an ad exactly when the type is one that replays. */
    fun isAdRequired(replayAd: ReplayAdType): Boolean = isReplayable(replayAd)
}

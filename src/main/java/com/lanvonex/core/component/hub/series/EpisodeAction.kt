package com.lanvonex.core.component.hub.series

/**
 * What tapping an episode of a series does: watch its recording, watch its channel (it is on now
 * or can be replayed), or record it (it is still to come).
 */
sealed class EpisodeAction {
    abstract val programId: Long
    abstract val cid: String

    data class PlayRecording(val recordingId: Long, override val programId: Long, override val cid: String) : EpisodeAction()

    data class WatchChannel(override val programId: Long, override val cid: String) : EpisodeAction()

    data class Record(override val programId: Long, override val cid: String, val title: String, val episodeTitle: String) : EpisodeAction()
}

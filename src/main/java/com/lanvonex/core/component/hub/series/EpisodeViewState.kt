package com.lanvonex.core.component.hub.series

import app.teaser.RecordingParams
import presenters.LiveProgressValue

/**
 * One episode of a series as its list row and bottom sheet show it: its titles, status line and
 * images, its time range (for the live progress), its watched share, its recording, and whether it
 * is still to come or the one to watch next (highlighted), and what tapping it does ([action]).
 */
data class EpisodeViewState(
    val title: String?,
    val episodeTitle: String?,
    val channelLogo: String?,
    private val programId: Long,
    private val cid: String,
    val subtitle: String? = null,
    val statusText: String? = null,
    val imageUri: String? = null,
    val fallbackUri: String? = null,
    val timeRange: LiveProgressValue? = null,
    val nonLiveProgress: Float? = null,
    val recordingParams: RecordingParams = RecordingParams(programId = programId),
    val recordingId: String? = null,
    val isUpcoming: Boolean = false,
    val isHighlighted: Boolean = false,
    val action: EpisodeAction = EpisodeAction.WatchChannel(programId, cid)
) {
    fun programId(): Long = programId

    fun channelId(): String = cid
}

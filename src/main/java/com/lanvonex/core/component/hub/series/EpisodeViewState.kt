package com.lanvonex.core.component.hub.series

/** One episode of a series as its list row and bottom sheet show it. */
data class EpisodeViewState(
    val title: String?,
    val episodeTitle: String?,
    val channelLogo: String?,
    private val programId: Long,
    private val cid: String
) {
    fun programId(): Long = programId

    fun channelId(): String = cid
}

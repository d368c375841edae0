/*
 * Fills the options sheet header by passing an episode view state's channel logo, title and
 * episode title straight through, with a tracking label.
 */
package com.lanvonex.core.model

import com.lanvonex.core.component.hub.series.EpisodeViewState

data class EpisodeBottomSheetData(
    val episodeViewState: EpisodeViewState,
    val trackingReferenceLabel: String
) : BottomSheetData() {
    override val channelLogo: String?
        get() = episodeViewState.channelLogo
    override val title: String?
        get() = episodeViewState.title
    override val episodeTitle: String?
        get() = episodeViewState.episodeTitle
}

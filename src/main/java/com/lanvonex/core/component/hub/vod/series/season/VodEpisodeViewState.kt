package com.lanvonex.core.component.hub.vod.series.season

import com.lanvonex.core.model.TermsCatalog

/** One episode row of a VOD season page. */
sealed class VodEpisodeViewState {
    abstract val id: String
    abstract val title: String
}

/** An episode shown before the user's VOD statuses are known: neither playable nor orderable yet. */
data class VodEpisodeViewStateLoading(
    override val id: String,
    override val title: String,
    val isPlayable: Boolean = false,
    val isOrderable: Boolean = false
) : VodEpisodeViewState()

/**
 * An episode with what the user holds of it: [isPlayable] when bought, rented or in an active
 * package, else [isOrderable] when its terms sell or rent it ([price], the lowest purchase price).
 */
data class VodEpisodeViewStateLoaded(
    override val id: String,
    val vodId: String,
    override val title: String,
    val episodeNumber: Int,
    val episodeTitle: String,
    val duration: String,
    val imageUrl: String?,
    val isPlayable: Boolean,
    val isOrderable: Boolean,
    val isPurchased: Boolean,
    val price: String?,
    val termsCatalogs: List<TermsCatalog>?
) : VodEpisodeViewState()

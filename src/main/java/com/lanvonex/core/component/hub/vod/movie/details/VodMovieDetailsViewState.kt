/*
 * Immutable snapshot of everything the movie details screen shows, filled by
 * VodMovieDetailsViewStateFactory; being a data class, successive states compare by value.
 */
package com.lanvonex.core.component.hub.vod.movie.details

import app.teaser.ContentCertificate
import com.lanvonex.core.component.hub.vod.Credits
import com.lanvonex.core.component.hub.vod.Overview
import com.lanvonex.core.model.ImageStyle
import com.lanvonex.core.model.VodCredits

/**
 * As filled by the factory, rating and progressPercent are never both set, since rating is kept
 * only when there is no progress, and both prices are null whenever the movie counts as
 * subscribed.
 */
data class VodMovieDetailsViewState(
    val title: String?,
    val credits: Credits?,
    val overview: Overview,
    val moviePosterUrl: String?,
    val moviePosterStyle: ImageStyle,
    val extraInfo: ContentCertificate?,
    val isWatchable: Boolean,
    val rating: Float?,
    val progressPercent: Float?,
    val rentFromPrice: String?,
    val buyFromPrice: String?,
    val buyButtonHighlighted: Boolean,
    val trailerAvailable: Boolean,
    val landscapeImageUrl: String?,
    val inWatchList: Boolean,
    val brandLogo: String?,
    val brandStatement: String?,
    val vodCredits: VodCredits?,
    val backgroundImageUrl: String?,
    val showOnlyOwnedContentWarning: Boolean,
) {
    // The presenter reads the flags in their is-form.
    val isBuyButtonHighlighted get() = buyButtonHighlighted
    val isTrailerAvailable get() = trailerAvailable
    val isInWatchList get() = inWatchList
    val isShowOnlyOwnedContentWarning get() = showOnlyOwnedContentWarning
}

/*
 * Declares the calls the VOD series screen takes from VodSeriesDetailsPresenter: the header parts,
 * the bookmark, buy and watch buttons, the season pages and the order dialogs. The presenter
 * reaches it only between attachView and onViewDestroyed, and each render sets every header part
 * again from the presenter's state.
 */
package com.lanvonex.core.component.hub.vod.series.details

import com.lanvonex.core.component.hub.vod.Credits
import com.lanvonex.core.component.hub.vod.Overview
import com.lanvonex.core.component.hub.vod.orderflow.OrderConfirmationViewState
import com.lanvonex.core.component.hub.vod.orderflow.OrderOptionViewState
import com.lanvonex.core.component.hub.vod.orderflow.OrderOptionsViewState
import com.lanvonex.core.model.VodSeries
import com.lanvonex.core.model.VodTrailerInfo
import com.lanvonex.core.model.VodType
import com.lanvonex.core.model.watchintent.WatchIntentParams

/** The VOD series screen as its presenter drives it. */
interface VodSeriesDetailsView {
    /**
     * The presenter passes its season list twice, once inside the view state, and isServerPurchase
     * is always false.
     */
    fun showSeries(seasons: List<VodSeasonViewState>, vodSeriesDetailsViewState: VodSeriesDetailsViewState, isServerPurchase: Boolean, currentSeasonId: String?)
    /**
     * position is the season's index in the list given to showSeries, for example 2 for the third
     * tab.
     */
    fun scrollToSeason(seasonViewState: VodSeasonViewState?, position: Int)
    fun showAddBookmark()
    fun showRemoveBookmark()
    fun setRating(rating: Float)
    fun hideRatingBar()
    fun showPoster(imageUrl: String)
    fun showTrailerButton()
    fun hideTrailerButton()
    fun showBrandLogo(brandLogo: String)
    /**
     * seasonNumber is null when no season is shown; buyFromPrice is the lowest EST price text.
     */
    fun showBuyButton(buyFromPrice: String, seasonNumber: Int?)
    fun showBillingWarning()
    fun hideBuyButton()
    fun hideWatchButton()
    fun showWatchButton()
    fun selectSeries(vodSeries: VodSeries, selectedSeasonId: String?)
    fun openWatchIntent(watchIntentParams: WatchIntentParams)
    fun openTrailer(vodTrailerInfo: VodTrailerInfo)
    fun showTitle(title: String)
    fun showPurchaseInfo()
    fun hidePurchaseInfo()
    fun showBrandStatement(brandStatement: String)
    /**
     * Gets the failed option so that it can be handed back to retryPurchase.
     */
    fun showPurchaseFailed(failedOrderOption: OrderOptionViewState)
    fun showPurchaseSuccess(title: String, quality: String, price: String)
    fun showCurrentSeason(season: Int)
    /**
     * Called only when an episode has more than one EST option; with exactly one, the confirmation
     * comes directly.
     */
    fun showOrderOptions(orderOptionsViewStates: OrderOptionsViewState, vodType: VodType)
    fun showOrderConfirmation(confirmationViewState: OrderConfirmationViewState)
    fun showOverview(overview: Overview)
    fun showCredits(credits: Credits)
    fun collapseAppBar()
    /**
     * Called with true before each fetch, and with false once the fetch succeeds or fails.
     */
    fun showLoading(isLoading: Boolean)
}

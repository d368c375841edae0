/*
 * Declares the calls that VodSeasonPresenter makes on a season page: listing and scrolling to
 * episodes, starting playback, and moving the ordering flow from options through confirmation to
 * success or error.
 */
package com.lanvonex.core.component.hub.vod.series.season

import com.lanvonex.core.component.hub.vod.orderflow.ContentOrderViewState
import com.lanvonex.core.component.hub.vod.orderflow.OrderConfirmationViewState
import com.lanvonex.core.component.hub.vod.orderflow.OrderOptionViewState
import com.lanvonex.core.component.hub.vod.orderflow.OrderOptionsViewState
import com.lanvonex.core.model.VodStatus
import com.lanvonex.core.model.VodType
import com.lanvonex.core.player.types.VodEpisodePlayableData

/** One season's page of a VOD series, as [VodSeasonPresenter] drives it. */
interface VodSeasonView {
    fun showEpisodes(episodes: List<VodEpisodeViewState>)

    fun scrollToEpisode(episodeId: String)

    fun showHasPurchases(hasPurchases: Boolean)

    /** Plays the episode that was tapped (one the user may watch). */
    fun openPlayer()

    /**
     * Carries the playable data itself, unlike openPlayer; vodStatus may be null.
     */
    fun playEpisode(vodEpisodePlayableData: VodEpisodePlayableData, vodStatus: VodStatus?)

    fun showContentOrderOption(contentOrderViewState: ContentOrderViewState)

    fun hideOrderOptions()

    /**
     * Also takes the VodType, which the other order calls don't.
     */
    fun showOrderOptions(orderOptionsViewState: OrderOptionsViewState, vodType: VodType)

    fun showOrderConfirmation(orderConfirmationViewState: OrderConfirmationViewState)

    /**
     * Only the token may be null.
     */
    fun showPurchaseSuccess(vodId: String, teasableType: String, token: String?)

    fun showOrderError(orderOptionViewState: OrderOptionViewState)
}

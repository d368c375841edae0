/*
 * Drives a season's episode list for a view: it loads episode view states with purchase data,
 * sends episode clicks to playback, and runs the order flow from content option to order options,
 * confirmation and purchase. loadEpisodes must run first, because it sets the episode list and the
 * series details that playback, order option and confirmation code read. The episode stored by
 * setSelectedEpisode is the one that purchase, order options and confirmation use. Results are
 * observed on the main thread and reach the view only while one is attached, and detachView
 * disposes the stored subscriptions.
 */
package com.lanvonex.core.component.hub.vod.series.season

import am.Disposable
import com.lanvonex.core.component.hub.vod.orderflow.ContentOrderOptionViewState
import com.lanvonex.core.component.hub.vod.orderflow.OrderConfirmationViewState
import com.lanvonex.core.component.hub.vod.orderflow.OrderOptionViewState
import com.lanvonex.core.component.hub.vod.orderflow.OrderOptionsViewState
import com.lanvonex.core.component.hub.vod.series.details.ContentOrderFactory
import com.lanvonex.core.component.hub.vod.series.details.VodSeasonViewState
import com.lanvonex.core.component.hub.vod.series.details.VodSeriesDetailsViewState
import com.lanvonex.core.model.TeasableType
import com.lanvonex.core.model.VodEpisode
import com.lanvonex.core.model.VodStatus
import com.lanvonex.core.model.VodType
import com.lanvonex.core.player.types.VodEpisodePlayableData
import uc.OrderOptionsUtils
import order.VodOrderUseCase
import app.scheduler.SchedulerProvider
import xc.GetSeasonIdParams
import xc.GetSeasonIdUseCase
import app.injection.subscribeOnNext
import app.injection.subscribeOnSuccess
import app.injection2.VodStatusRepository

class VodSeasonPresenter(
    private val vodEpisodeViewStateRepository: VodEpisodeViewStateRepository,
    private val vodStatusRepository: VodStatusRepository,
    private val contentOrderFactory: ContentOrderFactory,
    private val vodOrderUseCase: VodOrderUseCase,
    private val getSeasonIdUseCase: GetSeasonIdUseCase
) {
    private var view: VodSeasonView? = null
    /**
     * Holds the running purchase request from purchaseOption, so a new purchase disposes a
     * previous one that is still in flight.
     */
    private var episodesSubscription: Disposable? = null
    private var orderSubscription: Disposable? = null
    private var statusSubscription: Disposable? = null
    /**
     * Set only by loadEpisodes; setSelectedEpisode, showOrderConfirmation, showOrderOptions and
     * playback read it and throw if it is still unset.
     */
    private lateinit var vodSeriesDetailsViewState: VodSeriesDetailsViewState
    private var selectedEpisodeViewState: VodEpisodeViewStateLoaded? = null
    /**
     * The purchase flag from the latest loadEpisodes emission; it is passed to the content order
     * factory and gates playFirstEpisode.
     */
    private var hasPurchases = false
    private var episodes = emptyList<VodEpisode>()

    private var pendingPlay = false
    private var pendingFirstEpisodePlay = false

    fun attachView(view: VodSeasonView) {
        this.view = view
    }

    /**
     * Resolves the terms catalog id for the chosen option from the selected episode; if there is
     * no selection or no matching id, nothing is ordered and the stored request becomes null.
     */
    fun purchaseOption(orderOptionViewState: OrderOptionViewState) {
        episodesSubscription?.dispose()
        val termsCatalogId = selectedEpisodeViewState?.termsCatalogs?.let { terms ->
            OrderOptionsUtils.getTermsCatalogId(terms, orderOptionViewState)
        }

        episodesSubscription = termsCatalogId?.let { termId ->
            vodOrderUseCase.execute(
                VodOrderUseCase.VodOrderParams.Order(selectedEpisodeViewState?.id ?: "", termId))
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribe({ response ->
                        if (orderOptionViewState.vodType == VodType.EST) {
                            view?.showPurchaseSuccess(
                                    selectedEpisodeViewState?.vodId ?: "",
                                    orderOptionViewState.teasableType.name,
                                    orderOptionViewState.token)
                        }
                    }, { error ->
                        view?.showOrderError(orderOptionViewState)
                    })
        }
    }

    fun retryOrder(failedOrderOption: OrderOptionViewState) {
        purchaseOption(failedOrderOption)
    }

    private fun fetchSeasonId(episodeId: String, seasons: List<VodSeasonViewState>): String {
        val getSeasonParams = GetSeasonIdParams(episodeId, seasons)
        return getSeasonIdUseCase.execute(getSeasonParams)
    }

    /**
     * Callbacks use view?., so anything that still arrives after this point is dropped instead of
     * touching a released view.
     */
    fun detachView() {
        episodesSubscription?.dispose()
        orderSubscription?.dispose()
        statusSubscription?.dispose()
        view = null
    }

    fun onEpisodeClicked(vodEpisodeViewState: VodEpisodeViewState) {
        // Orderable is checked first, so an episode that is both orderable and playable goes
        // through playEpisode with its data; a playable-only episode just opens the player, and
        // any other episode does nothing.
        when {
            isOrderable(vodEpisodeViewState) -> {
                playEpisode(vodEpisodeViewState)
            }
            isPlayable(vodEpisodeViewState) -> {
                view?.openPlayer()
            }
        }
    }

    /**
     * Only loading and loaded states carry the flag; any other state counts as not playable
     * (isOrderable follows the same rule).
     */
    private fun isPlayable(vodEpisodeViewState: VodEpisodeViewState): Boolean {
        return when (vodEpisodeViewState) {
            is VodEpisodeViewStateLoading -> vodEpisodeViewState.isPlayable
            is VodEpisodeViewStateLoaded -> vodEpisodeViewState.isPlayable
            else -> false
        }
    }

    private fun isOrderable(vodEpisodeViewState: VodEpisodeViewState): Boolean {
        return when (vodEpisodeViewState) {
            is VodEpisodeViewStateLoading -> vodEpisodeViewState.isOrderable
            is VodEpisodeViewStateLoaded -> vodEpisodeViewState.isOrderable
            else -> false
        }
    }

    /**
     * Fetches the episode's VOD status and asks the view to play it; when forceFirstEpisodePlay is
     * true, the first loaded episode is used instead of the clicked one.
     */
    private fun playEpisode(
        vodEpisodeViewState: VodEpisodeViewState,
        forceFirstEpisodePlay: Boolean = false
    ) {
        vodStatusRepository
                .getVodStatus(vodEpisodeViewState.id, TeasableType.VOD_EPISODE)
                .subscribeOn(SchedulerProvider.trampolineOrIoScheduler())
                .observeOn(SchedulerProvider.mainThread())
                .first(emptyList())
                .subscribeOnSuccess { vodStatuses: List<VodStatus> ->
                    val episode: VodEpisode? = when (forceFirstEpisodePlay) {
                        false -> episodes.firstOrNull { it.id == vodEpisodeViewState.id }
                        true -> episodes.first()
                    }

                    // Does nothing if the clicked id is not in the loaded list or no view is
                    // attached.
                    episode?.let { episode ->
                        view?.let { view ->
                            val vod = VodEpisodePlayableData(
                                   episode.id,
                                   episode.title ?: "",
                                   episode.subtitle ?: "",
                                   episode.imageToken,
                                   episode.runtimeInMinutes * 60_000L,
                                   episode.termsCatalogs?.firstOrNull()?.terms?.firstOrNull()?.token,
                                   vodSeriesDetailsViewState.seriesToken,
                                   fetchSeasonId(episode.id, vodSeriesDetailsViewState.seasons),
                                   episode.episodeNumber,
                                   episode.seasonNumber)
                            val vodStatusBean = vodStatuses.firstOrNull()
                            view.playEpisode(vod, vodStatusBean)
                        }
                    }
                }
    }

    /**
     * Builds the content order option from the series details and the latest hasPurchases value,
     * so loadEpisodes must have run first.
     */
    fun setSelectedEpisode(vodEpisodeViewState: VodEpisodeViewStateLoaded) {
        selectedEpisodeViewState = vodEpisodeViewState
        view?.showContentOrderOption(
            contentOrderFactory.create(
                seriesOrSeason = vodSeriesDetailsViewState,
                episode = vodEpisodeViewState,
                hasPurchases = hasPurchases
            )
        )
    }

    fun onContentOrderOption(contentOption: ContentOrderOptionViewState) {
        if (contentOption.isOrderOptionsEnabled) {
            showOrderOptions()
        } else {
            view?.hideOrderOptions()
        }
    }

    fun showOrderConfirmation(orderOptionViewState: OrderOptionViewState) {
        // Returns without showing anything if no episode is selected or none of its catalogs
        // matches the option's VOD type.
        val termsCatalog =
            selectedEpisodeViewState?.termsCatalogs?.find { it.vodType == orderOptionViewState.vodType } ?: return
        view?.showOrderConfirmation(
            OrderConfirmationViewState(
                selectedEpisodeViewState?.vodId ?: "",
                termsCatalog.disclaimer,
                orderOptionViewState,
                vodSeriesDetailsViewState.seriesId,
                vodSeriesDetailsViewState.seriesTitle,
                vodSeriesDetailsViewState.seasonTitle,
                vodSeriesDetailsViewState.episodeCount
            )
        )
    }

    private fun showOrderOptions() {
        val terms = selectedEpisodeViewState?.termsCatalogs
        // Order options are always built for EST.
        val type = VodType.EST

        val orderOptions = OrderOptionsUtils.getOrderOptions(terms, type)

        // More than one option shows a picker, exactly one goes straight to confirmation, and none
        // shows nothing.
        if (orderOptions.size > 1) {
            val orderOptionsViewState = OrderOptionsViewState(
                selectedEpisodeViewState?.vodId ?: "",
                orderOptions,
                vodSeriesDetailsViewState.seriesId,
                vodSeriesDetailsViewState.seriesTitle,
                vodSeriesDetailsViewState.seasonTitle
            )
            view?.showOrderOptions(orderOptionsViewState, type)
        } else {
            if (orderOptions.size == 1) {
                showOrderConfirmation(orderOptions.first())
            }
        }
    }

    fun loadEpisodes(
        episodes: List<VodEpisode>?,
        vodSeriesDetailsViewState: VodSeriesDetailsViewState,
        vodEpisodeId: String?
    ) {
        // A null list is stored as empty.
        this.episodes = episodes ?: emptyList()
        this.vodSeriesDetailsViewState = vodSeriesDetailsViewState
        // Disposes the previous load so only the latest load's emissions reach the view.
        statusSubscription?.dispose()
        val purchasedEpisodes = vodEpisodeViewStateRepository.loadEpisodes(this.episodes, vodSeriesDetailsViewState, vodEpisodeId)
            .subscribeOn(SchedulerProvider.trampolineOrIoScheduler())
            .observeOn(SchedulerProvider.mainThread())

        // Each emission pairs the episode view states with a has-purchases flag, and every step
        // below reruns on each emission.
        statusSubscription = purchasedEpisodes.subscribeOnNext { episodesWithPurchasedData ->
            view?.showEpisodes(episodesWithPurchasedData.first)
            vodEpisodeId?.let {
                view?.scrollToEpisode(it)
            }
            // Updated before playFirstEpisode, which reads it.
            hasPurchases = episodesWithPurchasedData.second
            view?.showHasPurchases(hasPurchases)
            playFirstEpisode(episodesWithPurchasedData)
            playPendingEpisodeNow()
        }
    }

    private fun playFirstEpisode(episodesWithPurchasedData: Pair<List<VodEpisodeViewState>, Boolean>) {
        // Runs once per pending request: the flag is cleared after the first emission that also
        // reports purchases, and its true value forces playback of the first episode.
        if (pendingPlay && hasPurchases) {
            playEpisode(episodesWithPurchasedData.first[0], pendingPlay)
            pendingPlay = false
        }
    }

    private fun playPendingEpisodeNow() {
        if (pendingFirstEpisodePlay) {
            // Plays the selected episode as clicked, not the first one, so a selection must exist
            // when this flag is set.
            playEpisode(selectedEpisodeViewState!!, false)
            pendingFirstEpisodePlay = false
        }
    }
}

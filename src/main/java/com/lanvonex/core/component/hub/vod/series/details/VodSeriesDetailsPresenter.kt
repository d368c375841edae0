package com.lanvonex.core.component.hub.vod.series.details

import app.injection.ZapiImageUrlFactory
import com.lanvonex.core.component.hub.vod.Overview
import com.lanvonex.core.component.hub.vod.orderflow.OrderConfirmationViewState
import com.lanvonex.core.component.hub.vod.orderflow.OrderOptionViewState
import com.lanvonex.core.component.hub.vod.orderflow.OrderOptionsViewState
import com.lanvonex.core.model.TeasableType
import com.lanvonex.core.model.VodEpisode
import com.lanvonex.core.model.VodSeries
import com.lanvonex.core.model.VodType
import com.lanvonex.core.model.watchintent.VodEpisodeWatchIntentParams
import com.lanvonex.core.player.types.VodEpisodePlayableData
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.core.util.ImageType
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import order.OrderOptionsUtils
import order.VodOrderUseCase
import rxextensions.subscribeIgnoringResult
import rxextensions.subscribeSafely
import schedulers.RxSchedulers
import vod.series.VodSeriesRepository
import watchlist.VodWatchListRepository

/**
 * Drives the VOD series screen: fetches the series with the episodes of the shown season, switches
 * season as the tabs change, plays the chosen (else the first) episode, keeps the bookmark and
 * orders an episode through the order dialogs.
 */
class VodSeriesDetailsPresenter(
    private val vodSeriesRepository: VodSeriesRepository,
    private val imageUrlFactory: ZapiImageUrlFactory,
    private val vodWatchListRepository: VodWatchListRepository,
    private val vodOrderUseCase: VodOrderUseCase
) {
    private var view: VodSeriesDetailsView? = null
    private var series: VodSeries? = null
    private var seasons: List<VodSeasonViewState> = emptyList()
    private var currentSeasonId: String? = null
    private var selectedEpisodeId: String? = null
    private var inWatchList = false
    private var loading = false
    private val disposables = CompositeDisposable()

    /** The id of the series shown. */
    val seriesId: String? get() = series?.id

    fun loadSeries(vodSeries: VodSeries) {
        series = vodSeries
    }

    fun attachView(view: VodSeriesDetailsView) {
        this.view = view
        val vodSeries = series ?: return
        vodWatchListRepository.observeInWatchList(vodSeries.id, TeasableType.VOD_SERIES)
            .observeOn(RxSchedulers.mainThread())
            .subscribeSafely {
                inWatchList = it
                if (it) view.showRemoveBookmark() else view.showAddBookmark()
            }.addTo(disposables)
    }

    /** Fetches the series with the episodes of [seasonId] (the first season without one); [episodeId] is the one to play. */
    fun loadSeasonAndEpisode(seasonId: String?, episodeId: String?) {
        selectedEpisodeId = episodeId
        fetch(seasonId)
    }

    /** The tab of [seasonId] was chosen: its episodes are fetched unless it is the shown season. */
    fun selectSeason(seasonId: String, episodeId: String?) {
        if (seasonId == currentSeasonId) return
        selectedEpisodeId = episodeId
        fetch(seasonId)
    }

    private fun fetch(seasonId: String?) {
        val vodSeries = series ?: return
        view?.showLoading(true)
        vodSeriesRepository.fetchSeries(vodSeries.id, seasonId)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe({ fetched ->
                view?.showLoading(false)
                show(fetched)
            }, {
                view?.showLoading(false)
            }).addTo(disposables)
    }

    private fun show(fetched: VodSeries) {
        series = fetched
        currentSeasonId = fetched.seasonId
        seasons = fetched.seasons.orEmpty().map { season ->
            VodSeasonViewState(season, if (season.id == fetched.seasonId) fetched.episodes.orEmpty() else episodesOf(season.id))
        }
        render()
    }

    private fun episodesOf(seasonId: String) = seasons.find { it.season.id == seasonId }?.episodes.orEmpty()

    private fun render() {
        val vodSeries = series ?: return
        val view = view ?: return
        val current = seasons.find { it.season.id == currentSeasonId }
        vodSeries.title?.let { view.showTitle(it) }
        imageUrlFactory.getImageUrl(id = vodSeries.imageToken, type = ImageType.POSTER)?.let { view.showPoster(it) }
        view.showOverview(Overview(null, vodSeries.description, null, null))
        view.hideRatingBar()
        view.hideTrailerButton()
        view.hidePurchaseInfo()
        val buyPrice = OrderOptionsUtils.getOrderOptions(selectedEpisode()?.termsCatalogs, VodType.EST).minWithOrNull(compareBy { it.price.toBigDecimalOrNull() })?.price
        if (buyPrice != null) view.showBuyButton(buyPrice, current?.season?.seasonNumber) else view.hideBuyButton()
        if (current?.episodes.isNullOrEmpty()) view.hideWatchButton() else view.showWatchButton()
        view.showSeries(
            seasons,
            VodSeriesDetailsViewState(vodSeries.id, vodSeries.title.orEmpty(), current?.season?.title.orEmpty(), current?.episodes?.size ?: 0, seasons),
            false,
            currentSeasonId
        )
        current?.let {
            view.showCurrentSeason(it.season.seasonNumber)
            view.scrollToSeason(it, seasons.indexOf(it))
        }
    }

    /** The episode to play or order: the chosen one of the shown season, else its first. */
    private fun selectedEpisode(): VodEpisode? {
        val episodes = seasons.find { it.season.id == currentSeasonId }?.episodes.orEmpty()
        return episodes.find { it.id == selectedEpisodeId } ?: episodes.firstOrNull()
    }

    /** [episodeId] of the shown season becomes the one to play or order. */
    fun selectEpisode(episodeId: String) {
        selectedEpisodeId = episodeId
    }

    fun onPlayClicked() {
        if (loading) return
        val episode = selectedEpisode() ?: return
        view?.openWatchIntent(
            VodEpisodeWatchIntentParams(
                VodEpisodePlayableData(
                    episode.id, episode.title.orEmpty(), episode.subtitle.orEmpty(), episode.imageToken,
                    episode.runtimeInMinutes * 60_000, null, episode.seriesId ?: series?.id, episode.seasonId,
                    episode.episodeNumber, episode.seasonNumber
                ),
                null,
                Tracking.TrackingObject(""),
                -1L
            )
        )
    }

    fun onBookmarkClick() {
        val vodSeries = series ?: return
        (if (inWatchList) vodWatchListRepository.remove(vodSeries.id, TeasableType.VOD_SERIES)
        else vodWatchListRepository.add(vodSeries.id, TeasableType.VOD_SERIES))
            .subscribeIgnoringResult().addTo(disposables)
    }

    /** Offers the episode's purchase options: a choice when there are several, else straight the confirmation. */
    fun onBuyClick() {
        val episode = selectedEpisode() ?: return
        val options = OrderOptionsUtils.getOrderOptions(episode.termsCatalogs, VodType.EST)
        when {
            options.size > 1 -> view?.showOrderOptions(
                OrderOptionsViewState(episode.title.orEmpty(), options, null, null, null), VodType.EST
            )
            options.size == 1 -> purchaseOrderOption(options.first())
        }
    }

    /** An option was picked: the confirmation with the catalog's disclaimer is shown. */
    fun purchaseOrderOption(orderOptionViewState: OrderOptionViewState) {
        val episode = selectedEpisode() ?: return
        val catalog = episode.termsCatalogs?.find { it.vodType == orderOptionViewState.vodType }
        view?.showOrderConfirmation(
            OrderConfirmationViewState(episode.title.orEmpty(), catalog?.disclaimer, orderOptionViewState, null, null, null)
        )
    }

    /** The confirmed option is ordered. */
    fun selectOrderOption(orderOptionViewState: OrderOptionViewState) {
        val episode = selectedEpisode() ?: return
        val termId = OrderOptionsUtils.getTermId(episode.termsCatalogs ?: return, orderOptionViewState) ?: return
        vodOrderUseCase.execute(VodOrderUseCase.Request.VodOrderPurchaseRequest(episode.id, termId))
            .observeOn(RxSchedulers.mainThread())
            .subscribe({
                view?.showPurchaseSuccess(episode.title.orEmpty(), orderOptionViewState.quality.name, orderOptionViewState.price)
            }, {
                view?.showPurchaseFailed(orderOptionViewState)
            }).addTo(disposables)
    }

    fun retryPurchase(orderOptionViewState: OrderOptionViewState) = selectOrderOption(orderOptionViewState)

    /** The screen was laid out anew: it is shown again from what is known. */
    fun onConfigurationChanged() = render()

    /** In landscape the header is collapsed, leaving the room to the seasons. */
    fun setPortrait(isPortrait: Boolean) {
        if (!isPortrait) view?.collapseAppBar()
    }

    /** While loading, play is ignored. */
    fun setLoading(isLoading: Boolean) {
        loading = isLoading
    }

    fun onViewDestroyed() {
        disposables.clear()
        view = null
    }
}

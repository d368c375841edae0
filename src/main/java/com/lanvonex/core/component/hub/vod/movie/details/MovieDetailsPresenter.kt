/*
 * Drives a movie details screen. Once vodMovie is set and attachView is called, it subscribes to a
 * stream of details view states and to the movie's VOD status, and renders each emitted state onto
 * the attached MovieDetailsView. Clicks go through MovieUiStateProvider, which picks the primary
 * button, and through the order, watchlist, trailer and playback collaborators. The last rendered
 * state and status are cached so later clicks can build order dialogs and start playback. All
 * subscriptions share one CompositeDisposable that clearView clears, after which view calls do
 * nothing until the next attachView.
 */
package com.lanvonex.core.component.hub.vod.movie.details

import com.lanvonex.core.component.hub.vod.orderflow.OrderConfirmationViewState
import com.lanvonex.core.component.hub.vod.orderflow.OrderOptionViewState
import com.lanvonex.core.component.hub.vod.orderflow.OrderOptionsViewState
import com.lanvonex.core.model.ImageStyle
import com.lanvonex.core.model.TeasableType
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.VodStatus
import com.lanvonex.core.model.VodTrailerInfo
import com.lanvonex.core.model.VodType
import credits.CreditsFactory
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import order.OrderOptionsUtils
import order.VodOrderUseCase
import rxextensions.subscribeIgnoringResult
import rxextensions.subscribeSafely
import schedulers.RxSchedulers
import subscription.VodSubscriptionUtils
import vodbutton.VodButtonState
import app.injection2.VodStatusRepository
import watchlist.AddToWatchListUseCase
import watchlist.RemoveFromWatchListUseCase

class MovieDetailsPresenter(
    private val vodMovieDetailsViewStateRepository: VodMovieDetailsInteractor,
    private val vodStatusRepository: VodStatusRepository,
    private val addToWatchListUseCase: AddToWatchListUseCase,
    private val removeFromWatchListUseCase: RemoveFromWatchListUseCase,
    private val vodOrderUseCase: VodOrderUseCase,
    private val vodTrailerInfoFactory: VodTrailerInfo.Factory,
    private val movieUiStateProvider: MovieUiStateProvider,
    private val vodSubscriptionUtils: VodSubscriptionUtils,
    private val creditsFactory: CreditsFactory
) {

    /**
     * Must be assigned before attachView or any click handler runs, because every method reads it
     * and an unset lateinit throws on access.
     */
    lateinit var vodMovie: VodMovie
    /**
     * Latest status from vodStatusRepository; it is null until the first emission and also when
     * that emission is an empty list.
     */
    private var vodStatus: VodStatus? = null

    /**
     * Cached from each emitted view state so toggleWatchlist knows whether to remove or add; it
     * changes only when the details stream emits again.
     */
    private var inWatchlist: Boolean = false

    private var view: MovieDetailsView? = null

    /**
     * Holds the option whose order failed so retryPendingOrder can resend it; a successful order
     * clears it.
     */
    private var pendingOrderOption: OrderOptionViewState? = null

    private var playPending: Boolean = false

    /**
     * Last rendered state, which supplies the background image and brand fields to the order
     * dialogs; the buy and rent handlers require it to be non-null.
     */
    private var viewState: MovieDetailsViewState? = null

    private val disposables: CompositeDisposable = CompositeDisposable()

    init {
        movieUiStateProvider.state
    }

    /**
     * Each optional section is paired with a hide call where the view has one, so a later emission
     * that lacks a value clears what an earlier one showed.
     */
    private fun renderViewState(vodMovieViewState: MovieDetailsViewState) {
        viewState = vodMovieViewState
        vodMovieViewState.title?.let { view?.showTitle(it) }
        renderImage(vodMovieViewState)
        vodMovieViewState.credits?.let { view?.showCredits(it) }
        view?.showOverview(vodMovieViewState.overview)
        vodMovieViewState.extraInfo?.let { view?.showCertificate(it) }
            ?: view?.hideCertificate()
        // A rating of exactly 0f counts as missing and hides the user rating.
        vodMovieViewState.rating
            ?.takeIf { it != 0f }
            ?.let { view?.showUserRating(it) }
            ?: view?.hideUserRating()
        vodMovieViewState.progressPercent?.let { view?.showRating(it.toFloat()) }
            ?: view?.hideRating()
        if (vodMovieViewState.isWatchable) {
            view?.showPurchased()
        } else {
            view?.hidePurchased()
        }
        vodMovieViewState.rentFromPrice?.let { view?.showGenre(it) }
            ?: view?.hideGenre()
        vodMovieViewState.buyFromPrice?.let { view?.showLanguage(it, vodMovieViewState.isBuyButtonHighlighted) }
            ?: view?.hideLanguage()
        if (vodMovieViewState.isWatchable || vodMovieViewState.isTrailerAvailable) {
            view?.showOwnedBadge()
        }
        // Trailer visibility comes from the movie model rather than the view state, and this
        // method only hides the trailer, never re-shows it.
        if (vodMovie.trailerToken == null) {
            view?.hideTrailer()
        }
        if (vodMovieViewState.isInWatchList) {
            view?.showWatchlistAdded()
        } else {
            view?.showWatchlistRemoved()
        }

        // The people row is shown only when the factory returns at least one person; an empty list
        // leaves the view untouched.
        creditsFactory.createPeople(vodMovieViewState.vodCredits).let { people ->
            if (people.isNotEmpty()) {
                view?.showPeople(people)
            }
        }
        vodMovieViewState.brandLogo?.let { view?.showDescription(it) }
        vodMovieViewState.brandStatement?.let { view?.showCopyright(it) }
        updateButtonState(vodMovieViewState)
    }

    /**
     * Only the portrait and landscape styles draw an image; any other style, or a null URL for the
     * chosen style, draws nothing.
     */
    private fun renderImage(vodMovieViewState: MovieDetailsViewState) {
        when (vodMovieViewState.moviePosterStyle) {
            ImageStyle.PORTRAIT ->
                vodMovieViewState.moviePosterUrl?.let { view?.showPortraitImage(it) }

            ImageStyle.LANDSCAPE ->
                vodMovieViewState.landscapeImageUrl?.let { view?.showLandscapeImage(it) }

            else -> Unit
        }
    }

    /**
     * Several matching terms open a chooser, exactly one skips straight to confirmation, and none
     * does nothing; for example, a catalog with two EST terms opens the chooser on a buy click.
     */
    private fun presentOrderOptions(vodType: VodType) {
        val options = OrderOptionsUtils.getOrderOptions(vodMovie.termsCatalog, vodType)
        when {
            options.size > 1 -> {
                val orderOptionsViewState = OrderOptionsViewState(
                    vodMovie.title ?: "",
                    options,
                    viewState?.backgroundImageUrl,
                    viewState?.brandLogo,
                    viewState?.brandStatement
                )
                view?.showOrderOptions(orderOptionsViewState, vodType)
            }
            options.size == 1 -> presentOrderConfirmation(options.first())
        }
    }

    fun presentOrderConfirmation(orderOptionViewState: OrderOptionViewState) {
        // Returns silently when the catalog is null or has no term of the option's type; the first
        // matching term supplies the disclaimer.
        val selectedTerm = vodMovie.termsCatalog?.find { it.vodType == orderOptionViewState.vodType } ?: return
        view?.showOrderConfirmation(OrderConfirmationViewState(vodMovie.title ?: "", selectedTerm.disclaimer, orderOptionViewState, viewState?.backgroundImageUrl, viewState?.brandLogo, viewState?.brandStatement))
    }

    private fun updateButtonState(vodMovieViewState: MovieDetailsViewState) {
        movieUiStateProvider.updateState(vodMovieViewState)
        view?.showButtonState(movieUiStateProvider.state)
    }

    private fun resumePendingPlay() {
        // Plays only when a play is pending and a status has arrived; clearing the flag afterwards
        // stops later status emissions from starting playback again.
        if (playPending && vodStatus != null) {
            play()
            playPending = false
        }
    }

    fun attachView(view: MovieDetailsView) {
        this.view = view

        // Both streams subscribe on the io scheduler and deliver on the main thread, and both join
        // disposables so that clearView stops them.
        vodMovieDetailsViewStateRepository.observeViewState(vodMovie)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribeSafely {
                inWatchlist = it.isInWatchList
                renderViewState(it)
            }.addTo(disposables)

        vodStatusRepository.getVodStatus(vodMovie.id, TeasableType.VOD_MOVIE)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribeSafely {
                vodStatus = it.firstOrNull()

                resumePendingPlay()
            }.addTo(disposables)
    }

    fun onRefresh() {
        view?.showLoading()
    }

    fun orderOption(orderOptionViewState: OrderOptionViewState) {
        // Does nothing when the catalog is null or when no term id matches the option.
        OrderOptionsUtils.getTermId(vodMovie.termsCatalog ?: return, orderOptionViewState)?.let { termId ->
            vodOrderUseCase.execute(VodOrderUseCase.Request.VodOrderPurchaseRequest(vodMovie.id, termId))
                .observeOn(RxSchedulers.mainThread())
                .subscribe({
                    pendingOrderOption = null
                    val title = vodMovie.title ?: ""
                    if (orderOptionViewState.vodType == VodType.EST) {
                        view?.showPurchaseSuccess(title, orderOptionViewState.term.name, orderOptionViewState.price)
                    } else {
                        // Seconds become whole hours by truncation: 172800 s gives 48.0 and then
                        // 48, 5400 s gives 1.5 and then 1, and a null period gives 0.
                        val hours = (it.rentalPeriodInSeconds ?: 0L).toFloat() / 3600

                        view?.showRentalConfirmed(title, orderOptionViewState.term.name, orderOptionViewState.price, hours.toInt())
                    }
                }, {
                    pendingOrderOption = orderOptionViewState
                    view?.showOrderError()
                }).addTo(disposables)
        }
    }

    fun retryPendingOrder() {
        pendingOrderOption?.let { orderOption(it) }
    }

    fun clearView() {
        // clear, unlike dispose, leaves the container usable, so a later attachView can add new
        // subscriptions.
        disposables.clear()
        view = null
    }

    /**
     * The override is set before updateButtonState so BUY wins over the derived state; a view
     * state must already be rendered, or the !! throws.
     */
    fun onBuyClicked() {
        movieUiStateProvider.setOverrideState(VodButtonState.BUY)

        presentOrderOptions(VodType.EST)
        updateButtonState(viewState!!)
    }

    fun onRentClicked() {
        movieUiStateProvider.setOverrideState(VodButtonState.RENT)

        presentOrderOptions(VodType.TVOD)
        updateButtonState(viewState!!)
    }

    fun onPlayClicked() {
        // Accessible content plays at once. Otherwise the owned-content warning is shown if its
        // flag is set, and only when neither holds does the button fall back to the trailer.
        if (vodSubscriptionUtils.isAccessible(vodMovie, vodStatus)) {
            view?.startPlayback(vodMovie, vodStatus, vodSubscriptionUtils.resolveTerm(vodMovie.termsCatalog))
        } else if (viewState?.isShowOnlyOwnedContentWarning == true) {
            view?.showPlayable()
        } else {
            view?.openTrailer(vodTrailerInfoFactory.crateFromVodMovie(vodMovie))
        }
    }

    fun onTrailerClicked() {
        movieUiStateProvider.setOverrideState(VodButtonState.TRAILER)

        view?.openTrailer(vodTrailerInfoFactory.crateFromVodMovie(vodMovie))
    }

    /**
     * The override pins the button to BOOKMARK. The add or remove result is ignored, and the
     * displayed watchlist state follows the next details emission.
     */
    fun toggleWatchlist() {
        movieUiStateProvider.setOverrideState(VodButtonState.BOOKMARK)

        (if (inWatchlist) {
            removeFromWatchListUseCase.execute(RemoveFromWatchListUseCase.RemoveFromWatchListRequest(vodMovie.id, TeasableType.VOD_MOVIE))
        } else {
            addToWatchListUseCase.execute(AddToWatchListUseCase.AddToWatchListRequest(vodMovie.id, TeasableType.VOD_MOVIE))
        }).subscribeIgnoringResult().addTo(disposables)
    }

    /**
     * Unlike onPlayClicked, this skips the accessibility check and starts playback with whatever
     * status is cached, which may be null.
     */
    fun play() {

        movieUiStateProvider.setOverrideState(VodButtonState.PLAY)
        view?.startPlayback(vodMovie, vodStatus, vodSubscriptionUtils.resolveTerm(vodMovie.termsCatalog))
    }
}

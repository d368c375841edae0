/*
 * Presents hub pages to a HubPageView: it shows or hides the empty state and the recordings count,
 * hides items the user removed, loads a banner ad after each page is shown, records series and
 * sends page-open tracking. The state it keeps is the ad flag, the last ad, the ad screen state
 * and the set of removed item ids. setShowAds(true) must come before showHubPage for any ad to
 * load, and updateAdScreenViewState reloads only once an ad has arrived.
 */
package com.lanvonex.core.component.hub

import am.c_2
import android.annotation.SuppressLint
import analytics.events.PageOpenEvent
import com.lanvonex.android.coremodule.util.SimpleTimer
import com.lanvonex.core.component.ads.AdTypeModel
import com.lanvonex.core.component.ads.AdsByTypeProvider
import com.lanvonex.core.component.hub.hubcontent.HubContent
import com.lanvonex.core.component.hub.item.HubItemViewState
import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.epg.UpdateUpgInteractor
import com.lanvonex.core.model.ProgramBottomSheetData
import loadhub.LoadHubUseCase
import localrecording.CancelLocalRecordingUseCase
import navigation.NavigationEnabled
import recording.RecordSeriesInfo
import recording.RecordingViewState
import recordinginfo.GetRecordingInfoUseCase
import recordingusecase.CancelRecordingUseCase
import recordingusecase.RecordNpvrEpisodeUseCase
import recording.RecordSeriesUseCase
import recordingusecase.RemoveSeriesRecordingUseCase
import recordingusecase.UnDeleteRecordingUseCase
import app.player.ads.ReplayAdPolicy
import rx.withDefaultOptions
import app.scheduler.SchedulerProvider
import app.hub.listener.TeaserActionTracker
import tracker.ZTracker
import ui.ZapiExceptionFactory
import vod.series.VodSeriesRepository
import xl.w_2

class HubPresenter(
    logTeaserActionUseCase: TeaserActionTracker,
    private val recordSeriesUseCase: RecordSeriesUseCase,
    private val zapiExceptionFactory: ZapiExceptionFactory,
    private val highlightsAdsUseCase: AdsByTypeProvider,
    recordNpvrEpisodeUseCase: RecordNpvrEpisodeUseCase,
    cancelLocalRecordingUseCase: CancelLocalRecordingUseCase,
    removeSeriesRecordingUseCase: RemoveSeriesRecordingUseCase,
    unDeleteRecordingCase: UnDeleteRecordingUseCase,
    cancelRecordingUseCase: CancelRecordingUseCase,
    getRecordingInfoUseCase: GetRecordingInfoUseCase,
    loadHubUseCase: LoadHubUseCase,
    updateUpgInteractor: UpdateUpgInteractor,
    epgRepository: EpgRepository,
    vodSeriesRepository: VodSeriesRepository,
    navigationEnabled: NavigationEnabled,
    replayAdHelper: ReplayAdPolicy,
    private val zTracker: ZTracker
) : BaseHubPresenter<HubPageView>(
    logTeaserActionUseCase,
    recordNpvrEpisodeUseCase,
    cancelLocalRecordingUseCase,
    removeSeriesRecordingUseCase,
    unDeleteRecordingCase,
    cancelRecordingUseCase,
    getRecordingInfoUseCase,
    zapiExceptionFactory,
    SimpleTimer(),
    updateUpgInteractor,
    epgRepository,
    vodSeriesRepository,
    navigationEnabled,
    replayAdHelper
) {

    /**
     * Off by default; loadAd does nothing until setShowAds(true).
     */
    private var showAds = false
    /**
     * Last ad delivered by the ad stream; non-null means a banner was shown and can be reloaded
     * when the screen state changes.
     */
    private var ad: AdTypeModel? = null
    /**
     * Decides billboard versus medium rectangle ads; compared with == in updateAdScreenViewState.
     */
    private var adScreenViewState = AdScreenViewState()
    /**
     * Ids hidden by removeItem; nothing here clears them, so they keep applying to every later
     * page shown.
     */
    private val removedItemIds: MutableSet<String> = mutableSetOf()

    /**
     * Current ad subscription; the previous one gets D() before a new one is stored, and again in
     * onDetach.
     */
    private var subscription: c_2? = null

    /**
     * With ads enabled, picks the ad type from the current screen state, keeps only the newest
     * subscription, and stores each delivered ad before showing it as a banner.
     */
    private fun loadAd() {
        if (showAds) {
            val observable: w_2<AdTypeModel> =
                getAdObservable().x(SchedulerProvider.mainThread())
            subscription?.D()
            subscription = c_2(observable.withDefaultOptions({ ad ->
                this.ad = ad
                view?.showAdsBanner(ad)
            }))
        }
    }

    /**
     * The when is exhaustive over the sealed Hub with no else, so a new subclass will not compile
     * until it is added here; drill-down and generic hubs map to null.
     */
    private fun toScreen(hub: Hub): PageOpenEvent? {
        return when (hub) {
            is HighlightsHub -> PageOpenEvent.HighlightsPage
            is RecordingsHubScreen -> PageOpenEvent.RecordingsPage
            is VodHub -> PageOpenEvent.VodPage
            is StartPageScreen -> PageOpenEvent.StartPage
            is DrillDownScreen, is HubScreen -> null
        }
    }

    /**
     * Billboard when the screen state asks for it, otherwise a medium rectangle.
     */
    private fun getAdObservable(): w_2<AdTypeModel> =
        when {
            adScreenViewState.showBillboard ->
                highlightsAdsUseCase.getAdsForType(AdsByTypeProvider.AdType.BillBoard)
            else ->
                highlightsAdsUseCase.getAdsForType(AdsByTypeProvider.AdType.MedRect)
        }

    /**
     * The returned info is not used; the view only learns that recording was activated.
     */
    private fun onRecordSeriesSuccess(recordSeriesInfo: RecordSeriesInfo?) {
        view?.onSeriesRecordingActivated()
    }

    private fun onRecordSeriesError(
        title: String,
        contentId: Long,
        trackingReferenceLabel: String,
        error: Throwable
    ) {
        // Only 409 and 428 get their own handling; any other code shows the playlist failure.
        val zapiException = zapiExceptionFactory.create(error)
        when (zapiException.errorCode) {
            // 409 carries the number of episodes that would be recorded
            409 -> {
                // For example a 409 whose num_to_record is 12 opens the dialog with 12 plus the
                // same title, id and label.
                view?.showDeleteRecordingDialog(
                    zapiException.getParameter("num_to_record").toInt(),
                    title,
                    contentId,
                    trackingReferenceLabel
                )
            }
            428 -> {
                view?.showSeriesRecordingPreconditionFailed()
            }
            else -> {
                view?.onPlaylistFailed()
            }
        }
    }

    /**
     * Empty body with no super call, so nothing in the base onStart runs for this presenter.
     */
    @SuppressLint("MissingSuperCall")
    override fun onStart() {
    }

    fun setShowAds(showAds: Boolean) {
        this.showAds = showAds
    }

    /**
     * Only series recording is handled here, unforced, with the teaser's program id and title;
     * every other action goes to the base presenter.
     */
    override fun onBottomSheetAction(
        bottomSheetActionItem: RecordingViewState.RecordingAction,
        programBottomSheetData: ProgramBottomSheetData
    ) {
        when (bottomSheetActionItem) {
            RecordingViewState.RecordingAction.RECORD_SERIES -> {
                recordSeries(
                    programBottomSheetData.programTeaser.programId,
                    programBottomSheetData.programTeaser.title,
                    false,
                    programBottomSheetData.trackingReferenceLabel
                )
            }
            else -> {
                super.onBottomSheetAction(bottomSheetActionItem, programBottomSheetData)
            }
        }
    }

    fun updateAdScreenViewState(adScreenViewState: AdScreenViewState) {
        // An equal state triggers no reload.
        if (adScreenViewState == this.adScreenViewState) {
            return
        }
        this.adScreenViewState = adScreenViewState
        // Reloads only if an ad already arrived: that ad goes to showAds, is cleared, then one of
        // the type for the new state is requested. Before the first ad, the new state is just
        // stored for the next loadAd.
        ad?.let {
            view?.showAds(it)
            ad = null
            loadAd()
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Besides the base cleanup, the ad subscription also gets D().
        subscription?.D()
    }

    /**
     * Only records the id; the items change on the next showHubPage or filterRemovedItems call.
     */
    fun removeItem(hubItemId: String) {
        removedItemIds.add(hubItemId)
    }

    /**
     * Unlike showHubPage, the recordings count is always hidden, removed ids are not applied and
     * no ad is loaded.
     */
    fun showHubContent(hubContent: HubContent) {
        if (hubContent.displayEmptyState) {
            view?.showEmpty()
        } else {
            view?.hideEmpty()
        }
        view?.hideNumberOfRecordings()
        view?.showHubContent(hubContent)
    }

    fun showHubPage(hubPage: HubPage) {
        if (hubPage.displayEmptyState) {
            view?.showEmpty()
        } else {
            view?.hideEmpty()
        }

        // For example items a, b and c with b removed shows a and c.
        val viewStates = hubPage.hubItemViewStates.filter { !removedItemIds.contains(it.id) }

        view?.showItems(viewStates)
        if (hubPage.numberOfRecordingsEnabled) {
            view?.showNumberOfRecordings()
        } else {
            view?.hideNumberOfRecordings()
        }

        // Every page shown requests a new ad, replacing the stored subscription.
        loadAd()
    }

    /**
     * Mutates and returns the same list; for each removed id only the first item with that id is
     * taken out.
     */
    fun filterRemovedItems(hubItemViewStates: MutableList<HubItemViewState>): List<HubItemViewState> {
        removedItemIds.forEach { id ->
            val element = hubItemViewStates.find { it.id == id }
            if (element != null) {
                hubItemViewStates.remove(element)
            }
        }
        return hubItemViewStates
    }

    fun recordSeries(
        seriesRecordingId: Long,
        title: String,
        force: Boolean,
        trackingReferenceLabel: String
    ) {
        // Result and error handlers both run through the main-thread scheduler passed to x, then
        // feed the success and error methods above.
        val disposable = recordSeriesUseCase
            .execute(
                RecordSeriesUseCase.Params.ForProgram(
                    seriesRecordingId,
                    force,
                    trackingReferenceLabel
                )
            )
            .x(SchedulerProvider.mainThread())
            .F(
                { recordSeriesInfo ->
                    onRecordSeriesSuccess(recordSeriesInfo)
                },
                { error ->
                    onRecordSeriesError(title, seriesRecordingId, trackingReferenceLabel, error)
                }
            )
        // Hands the disposable to jm.a_2.a together with the base presenter's disposables.
        jm.a_2.a(disposable, disposables)
    }

    /**
     * Sends nothing for hubs that toScreen maps to null.
     */
    fun trackHubView(hub: Hub) {
        toScreen(hub)?.let { zTracker.track(it) }
    }
}

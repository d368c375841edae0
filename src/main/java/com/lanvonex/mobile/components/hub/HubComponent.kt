/*
 * Wires the hub screen's fragments by hand. HubComponentImpl takes a HubModule for the hub's own
 * objects and a Graph for the bindings it shares with the wider fragment graph. Its two inject
 * methods assign every field those fragments need. The HubPageProvider is created once per
 * component and shared, while each call to loadHubUseCase builds a new page repository, data
 * source and mapper around it. Field assignment happens only when inject is called, so a
 * fragment's fields are unset until then.
 */
package com.lanvonex.mobile.components.hub

import ai.HubToggleSwitchPresenter
import com.lanvonex.android.coremodule.util.SimpleTimer
import com.lanvonex.core.component.hub.submenu.SubmenuPresenter
import com.lanvonex.core.component.hub.subnavigation.SubNavigationPresenter
import com.lanvonex.core.component.hub.subnavigation.SubNavigationRepository
import com.lanvonex.core.component.hub.subnavigation.SubNavigationZapiSource
import hub.submenu.HubSubMenuFragment
import hubfactory.HubContentFactory
import ads.ui.DialogHelper
import ads.ui.PublisherAdManager
import ads.ui.SnackbarHelper
import app.config2.AppPrefs
import app.hub.listener.TeaserActionTracker
import app.player.ads.ReplayAdPolicy
import com.lanvonex.core.component.ads.AdsByTypeProvider
import com.lanvonex.core.component.hub.HubPageMapper
import com.lanvonex.core.component.hub.HubViewStateFactory
import com.lanvonex.core.component.hub.PageZapiDataSource
import com.lanvonex.core.component.hub.teaser.collection.TeaserCollectionPresenterFactory
import com.lanvonex.core.component.recording.recordingnumber.RecordingNumberPresenter
import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.epg.UpdateUpgInteractor
import com.lanvonex.core.service.retrofit.ZapiInterface
import com.lanvonex.core.util.ProgramDateFormatter
import com.lanvonex.mobile.components.hub.marquee.presenter.MarqueePresenterFactory
import loadhub.LoadHubUseCase
import localrecording.CancelLocalRecordingUseCase
import mm.a_2
import navigation.NavigationEnabled
import packagemanager.PackageManagerWrapper
import presenters.RecordingPresenter
import presenters.TimeProgressPresenter
import provider.LocalBroadcastProvider
import provider.ToastProvider
import recordinginfo.GetRecordingInfoUseCase
import recordingusecase.CancelRecordingUseCase
import recordingusecase.RecordNpvrEpisodeUseCase
import recordingusecase.RecordSeriesUseCase
import recordingusecase.RemoveSeriesRecordingUseCase
import recordingusecase.UnDeleteRecordingUseCase
import session.SessionManager
import tracker.ZTracker
import tracking.TrackingLabelFactory
import tracking2.TrackingDispatcher
import ui.ZapiExceptionFactory
import vod.series.VodSeriesRepository

/**
 * The hub screen's subcomponent of the fragment graph, built from a [HubModule].
 */
interface HubComponent {
    /**
     * There is one inject method for each fragment type that this component serves.
     */
    fun inject(hubFragment: HubFragment)
    fun inject(hubSubMenuFragment: HubSubMenuFragment)
}

/**
 * [HubComponent] as Dagger generates a subcomponent: the hub's own bindings come from its
 * [HubModule], the others from the fragment graph that builds it.
 */
class HubComponentImpl(private val hubModule: HubModule, private val graph: Graph) : HubComponent {

    /** The bindings that the hub screen takes from the fragment graph. */
    interface Graph {
        /**
         * Each property is read at injection time; none is cached in the component.
         */
        val teaserActionTracker: TeaserActionTracker
        val recordSeriesUseCase: RecordSeriesUseCase
        val zapiExceptionFactory: ZapiExceptionFactory
        val adsByTypeProvider: AdsByTypeProvider
        val recordNpvrEpisodeUseCase: RecordNpvrEpisodeUseCase
        val cancelLocalRecordingUseCase: CancelLocalRecordingUseCase
        val removeSeriesRecordingUseCase: RemoveSeriesRecordingUseCase
        val unDeleteRecordingUseCase: UnDeleteRecordingUseCase
        val cancelRecordingUseCase: CancelRecordingUseCase
        val getRecordingInfoUseCase: GetRecordingInfoUseCase
        val updateUpgInteractor: UpdateUpgInteractor
        val epgRepository: EpgRepository
        val vodSeriesRepository: VodSeriesRepository
        val navigationEnabled: NavigationEnabled
        val replayAdPolicy: ReplayAdPolicy
        val zTracker: ZTracker
        val zapiInterface: ZapiInterface
        val sessionManager: SessionManager
        val timeProgressPresenterProvider: a_2<TimeProgressPresenter>
        val recordingPresenterProvider: a_2<RecordingPresenter>
        val programDateFormatter: ProgramDateFormatter
        val teaserCollectionPresenterFactory: TeaserCollectionPresenterFactory
        val marqueePresenterFactory: MarqueePresenterFactory
        val publisherAdManagerProvider: a_2<PublisherAdManager>
        val recordingNumberPresenterProvider: a_2<RecordingNumberPresenter>
        val dialogHelper: DialogHelper
        val snackbarHelper: SnackbarHelper
        val appPrefs: AppPrefs
        val trackingDispatcher: TrackingDispatcher
        val trackingLabelFactory: TrackingLabelFactory
        val localBroadcastProvider: LocalBroadcastProvider
        val toastProvider: ToastProvider
        val packageManagerWrapper: PackageManagerWrapper
    }

    /**
     * Lazy, so the provider is built on first use and then shared by every loadHubUseCase call,
     * and so by both fragments' injections.
     */
    private val hubPageProvider: HubPageProvider by lazy { hubModule.provideHubPageProvider() }

    private fun loadHubUseCase(): LoadHubUseCase {
        // The view-state factory reaches the shared page provider through the tab-navigation
        // factory.
        val hubViewStateFactory = HubViewStateFactory(hubModule.provideTabNavigationViewStateFactory(hubPageProvider))
        // A new data source and mapper are made on every call. Only the page provider and the
        // graph's objects are shared between calls.
        val hubPageRepository = hubModule.provideHubPageRepository(
            hubPageProvider,
            PageZapiDataSource(graph.zapiInterface, graph.sessionManager),
            HubPageMapper(hubViewStateFactory),
            graph.zapiExceptionFactory
        )
        return LoadHubUseCase(hubPageRepository)
    }

    override fun inject(hubFragment: HubFragment) {
        // Calls loadHubUseCase() again, so each injected HubFragment gets its own repository
        // chain.
        hubFragment.hubPresenter = hubModule.provideHubPresenter(
            graph.teaserActionTracker,
            graph.recordSeriesUseCase,
            graph.zapiExceptionFactory,
            graph.adsByTypeProvider,
            graph.recordNpvrEpisodeUseCase,
            graph.cancelLocalRecordingUseCase,
            graph.removeSeriesRecordingUseCase,
            graph.unDeleteRecordingUseCase,
            graph.cancelRecordingUseCase,
            graph.getRecordingInfoUseCase,
            loadHubUseCase(),
            graph.updateUpgInteractor,
            graph.epgRepository,
            graph.vodSeriesRepository,
            graph.navigationEnabled,
            graph.replayAdPolicy,
            graph.zTracker
        )
        // The factory receives the provider objects themselves rather than instances taken from
        // them.
        hubFragment.hubItemViewHolderFactory = hubModule.provideHubItemViewHolderFactory(
            graph.timeProgressPresenterProvider,
            graph.recordingPresenterProvider,
            graph.programDateFormatter,
            graph.teaserCollectionPresenterFactory,
            graph.marqueePresenterFactory,
            graph.publisherAdManagerProvider
        )
        // Unlike the providers passed to the factory above, this presenter is fetched once here,
        // so the fragment keeps a single instance.
        hubFragment.recordingNumberViewPresenter = graph.recordingNumberPresenterProvider.get()
        hubFragment.alertDialogProvider = graph.dialogHelper
        hubFragment.snackBarProvider = graph.snackbarHelper
        hubFragment.appPrefs = graph.appPrefs
        // The same session manager is also handed to the page data source in loadHubUseCase.
        hubFragment.zSessionManager = graph.sessionManager
        hubFragment.trackingHelper = graph.trackingDispatcher
        hubFragment.trackingLabelFactory = graph.trackingLabelFactory
        hubFragment.localBroadcastManagerProvider = graph.localBroadcastProvider
        hubFragment.toastProvider = graph.toastProvider
        hubFragment.packageManagerWrapper = graph.packageManagerWrapper
    }

    override fun inject(hubSubMenuFragment: HubSubMenuFragment) {
        // Each injection builds a new sub-navigation repository chain and a new SimpleTimer.
        hubSubMenuFragment.hubItemSubNavigationViewPresenter = SubNavigationPresenter(
            SubNavigationRepository(SubNavigationZapiSource(graph.zapiInterface)), SimpleTimer(), graph.trackingDispatcher
        )
        // A new presenter built with no dependencies.
        hubSubMenuFragment.hubToggleSwitchPresenter = HubToggleSwitchPresenter()
        // Gets its own LoadHubUseCase, separate from the HubFragment's, but built over the same
        // hub page provider.
        hubSubMenuFragment.hubSubMenuPresenter = SubmenuPresenter(loadHubUseCase(), HubContentFactory())
    }
}

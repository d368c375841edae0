/*
 * Builds the hub screen's dependencies around the one Hub passed into the constructor, which is
 * the module's only state. HubPageProvider wraps that hub. The graph hands a provider back into
 * provideHubPageRepository and provideTabNavigationViewStateFactory, so the page repository and
 * the tab navigation state come from one hub. The presenter and the item view holder factory take
 * nothing from the hub: their providers only forward the graph's arguments to constructors.
 * provideHubPageProvider makes a new HubPageProvider on every call, while provideHub always
 * returns the same instance.
 */
package com.lanvonex.mobile.components.hub

import ads.ui.PublisherAdManager
import app.hub.listener.TeaserActionTracker
import app.player.ads.ReplayAdPolicy
import com.lanvonex.core.component.ads.AdsByTypeProvider
import com.lanvonex.core.component.hub.Hub
import com.lanvonex.core.component.hub.HubPageMapper
import com.lanvonex.core.component.hub.HubPageRepository
import com.lanvonex.core.component.hub.HubPresenter
import com.lanvonex.core.component.hub.PageZapiDataSource
import com.lanvonex.core.component.hub.TabNavigationViewStateFactory
import com.lanvonex.core.component.hub.teaser.collection.TeaserCollectionPresenterFactory
import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.epg.UpdateUpgInteractor
import com.lanvonex.core.util.ProgramDateFormatter
import com.lanvonex.mobile.components.hub.marquee.presenter.MarqueePresenterFactory
import loadhub.LoadHubUseCase
import localrecording.CancelLocalRecordingUseCase
import mm.a_2
import navigation.NavigationEnabled
import presenters.RecordingPresenter
import presenters.TimeProgressPresenter
import recordinginfo.GetRecordingInfoUseCase
import recordingusecase.CancelRecordingUseCase
import recordingusecase.RecordNpvrEpisodeUseCase
import recordingusecase.RecordSeriesUseCase
import recordingusecase.RemoveSeriesRecordingUseCase
import recordingusecase.UnDeleteRecordingUseCase
import tracker.ZTracker
import ui.ZapiExceptionFactory
import vod.series.VodSeriesRepository

/**
 * What the hub screen's graph takes from the hub it shows: its presenter and its row holders.
 */
class HubModule(private val hub: Hub) {
    /**
     * Returns the constructor's instance unchanged, so every consumer of Hub in this graph sees
     * the same object.
     */
    fun provideHub(): Hub = hub

    /**
     * Makes a fresh wrapper per call. Whether two callers share one depends on how the graph
     * caches this result, not on this method.
     */
    fun provideHubPageProvider(): HubPageProvider = HubPageProvider(hub)

    /**
     * Works on whichever HubPageProvider the graph supplies. createHubPage receives the remote
     * data source, the mapper and the exception factory, so the repository's loading, mapping and
     * error translation all come from these three arguments.
     */
    fun provideHubPageRepository(
        hubPageProvider: HubPageProvider,
        pageZapiDataSource: PageZapiDataSource,
        hubPageMapper: HubPageMapper,
        zapiExceptionFactory: ZapiExceptionFactory
    ): HubPageRepository = hubPageProvider.createHubPage(pageZapiDataSource, hubPageMapper, zapiExceptionFactory)

    /**
     * The tab navigation view state factory is the provider's page store, so it is tied to the
     * same hub as the page repository.
     */
    fun provideTabNavigationViewStateFactory(hubPageProvider: HubPageProvider): TabNavigationViewStateFactory =
        hubPageProvider.createPageStore()

    /**
     * Forwards all seventeen dependencies positionally, in the order they are declared here.
     * Adding or removing a HubPresenter dependency means changing both this parameter list and the
     * call below in the same position.
     */
    fun provideHubPresenter(
        teaserActionTracker: TeaserActionTracker,
        recordSeriesUseCase: RecordSeriesUseCase,
        zapiExceptionFactory: ZapiExceptionFactory,
        adsByTypeProvider: AdsByTypeProvider,
        recordNpvrEpisodeUseCase: RecordNpvrEpisodeUseCase,
        cancelLocalRecordingUseCase: CancelLocalRecordingUseCase,
        removeSeriesRecordingUseCase: RemoveSeriesRecordingUseCase,
        unDeleteRecordingUseCase: UnDeleteRecordingUseCase,
        cancelRecordingUseCase: CancelRecordingUseCase,
        getRecordingInfoUseCase: GetRecordingInfoUseCase,
        loadHubUseCase: LoadHubUseCase,
        updateUpgInteractor: UpdateUpgInteractor,
        epgRepository: EpgRepository,
        vodSeriesRepository: VodSeriesRepository,
        navigationEnabled: NavigationEnabled,
        replayAdPolicy: ReplayAdPolicy,
        zTracker: ZTracker
    ): HubPresenter = HubPresenter(
        teaserActionTracker,
        recordSeriesUseCase,
        zapiExceptionFactory,
        adsByTypeProvider,
        recordNpvrEpisodeUseCase,
        cancelLocalRecordingUseCase,
        removeSeriesRecordingUseCase,
        unDeleteRecordingUseCase,
        cancelRecordingUseCase,
        getRecordingInfoUseCase,
        loadHubUseCase,
        updateUpgInteractor,
        epgRepository,
        vodSeriesRepository,
        navigationEnabled,
        replayAdPolicy,
        zTracker
    )

    /**
     * Passes the six arguments through unchanged and in order. The three a_2-wrapped ones reach
     * HubItemViewHolderFactory still wrapped, not resolved here.
     */
    fun provideHubItemViewHolderFactory(
        liveProgressTimeViewPresenterProvider: a_2<TimeProgressPresenter>,
        recordingStatusLiveIconViewPresenterProvider: a_2<RecordingPresenter>,
        dateFormatHelper: ProgramDateFormatter,
        teaserCollectionPresenterFactory: TeaserCollectionPresenterFactory,
        marqueePresenterFactory: MarqueePresenterFactory,
        adViewBuilderProvider: a_2<PublisherAdManager>
    ): HubItemViewHolderFactory = HubItemViewHolderFactory(
        liveProgressTimeViewPresenterProvider,
        recordingStatusLiveIconViewPresenterProvider,
        dateFormatHelper,
        teaserCollectionPresenterFactory,
        marqueePresenterFactory,
        adViewBuilderProvider
    )
}

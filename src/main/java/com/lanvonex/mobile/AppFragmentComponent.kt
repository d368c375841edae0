/*
 * Wires the main screen's fragments, the player, the hub and series scopes and the shop from three
 * sources: core-graph objects kept as shared fields, session-graph objects such as Retrofit and
 * the string resolver, and objects built here. Construction starts work at once. The init block
 * feeds the playlist store from the backend's playlists and syncs the channel list, and a
 * successful sync schedules the EPG update and refreshes the now-playing data every hour. Shared
 * objects are plain vals, or lazies built on first read. dialogHelper, snackbarHelper,
 * youthPinPresenter and the lambdas handed to a_2 construct new objects instead.
 */
package com.lanvonex.mobile

import com.lanvonex.core.player.LocalStreamPlayer
import ads.ui.PlaybackFactory
import ads.ui.IconFactoryProvider
import ads.ui.IntentFactoryProvider
import ads.ui.UriFactoryProvider
import orchestration.PlaybackOrchestrator
import mobilerecording.MobileRecordingPresenter
import com.lanvonex.mobile.components.mediaplayer.MobileVideoControllerPresenter
import com.lanvonex.mobile.components.mediaplayer.MobilePlayerControls
import com.lanvonex.mobile.components.bottomsheet.MediaTrackSheetView
import com.lanvonex.mobile.components.bottomsheet.MediaBottomSheetPresenter
import com.lanvonex.core.component.language.GetLanguageNameUseCase
import com.lanvonex.core.component.language.LanguageNameMediaTrackMapper
import system.LocalBroadcastSender
import helpers.PlaybackTimeFormatter
import ads.ui.ColorFormatter
import ads.ui.DefaultIntervals
import ads.ui.CurrentProgramHolder
import app.player.ads.AdBreakMapper
import com.lanvonex.core.views.gt12.PlayableAdController
import com.lanvonex.core.views.gt12.AdPlayableUpdater
import com.lanvonex.core.views.gt12.AdBreakExpiryChecker
import com.lanvonex.core.views.gt12.ResetScheduleUseCase
import com.lanvonex.core.views.gt12.AdditionalAdsUseCase
import com.lanvonex.core.views.gt12.FindCurrentAdBreakUseCase
import com.lanvonex.core.views.gt12.FastForwardRestriction
import com.lanvonex.core.views.gt12.CheckFastForwardUseCase
import com.lanvonex.core.views.gt12.ResetAdditionalAdsUseCase
import com.lanvonex.core.views.gt12.AdBreakFilter
import id.BridgeChecker
import ads.ui.AdRequestBuilderProvider
import ads.ui.DialogHelper
import ads.ui.LocaleFormatter
import ads.ui.PublisherAdManager
import ads.ui.SnackbarHelper
import ads.ui.SnackbarHelperProvider
import android.app.Activity
import app.config2.AppPrefs
import app.drilldown.DrillDownFragment
import app.hub.series.SeriesComponent
import app.hub.series.SeriesComponentImpl
import app.search.SearchResultsAdapter
import app.search.SearchResultsFragment
import app.iab.IabModule
import app.di2.MobileModule
import app.di2.FragmentActivityModule
import app.di2.ProvideContextFactory
import app.di2.ProvideFragmentManagerFactory
import app.di2.ProvideOverlayHelperFactory
import app.di2.ProvideAppCompatDialogBuilderFactory
import app.di2.ProvideBottomSheetFactory
import app.di2.ProvideBottomSheetManagerFactory
import app.di2.ProvideProgramBottomSheetBuilderFactory
import searchpresenter.SearchPresenter
import app.drilldown.RecordSeriesPresenter
import app.hub.filter.SortAndFilterOptionsDialog
import app.hub.listener.TeaserActionTracker
import app.injection.ProgramInfoHelper
import app.injection.ZapiImageUrlFactory
import app.injection2.VodConfig
import app.injection2.VodSource
import app.injection2.VodStatusRepository
import app.player.ads.ReplayAdPolicy
import bottomsheet.BottomSheetPresenter
import connectivity.ConnectivityProvider
import channels.ChannelData
import channels.ChannelField
import channels.ChannelInfoProviderImpl
import channels.ChannelListStore
import com.google.gson.Gson
import com.lanvonex.android.coremodule.util.AndroidOs
import com.lanvonex.android.coremodule.util.PixelConverter
import com.lanvonex.android.coremodule.util.SimpleTimer
import com.lanvonex.core.component.ads.AdsByTypeProvider
import com.lanvonex.core.component.ads.AdsRepository
import com.lanvonex.core.component.ads.DeviceAdsProvider
import com.lanvonex.core.component.channel.ChannelListSync
import com.lanvonex.core.component.hub.teaser.collection.LocalRecordingTeaserMapper
import com.lanvonex.core.component.hub.teaser.collection.RecordingTeaserCollection
import com.lanvonex.core.component.hub.teaser.collection.SeriesRecordingStatusCollector
import com.lanvonex.core.component.hub.teaser.collection.TeaserCollectionFactory
import com.lanvonex.core.component.hub.teaser.collection.TeaserCollectionPresenterFactory
import com.lanvonex.core.component.hub.teaser.collection.TeaserCollectionTitleMapper
import com.lanvonex.core.component.hub.teaser.collection.TeaserCollectionZapiDataSource
import com.lanvonex.core.component.recording.recordingnumber.RecordingNumberPresenter
import com.lanvonex.core.component.recording.recordingnumber.RecordingNumberRepository
import com.lanvonex.core.dagger.application.DaggerAppComponent
import com.lanvonex.core.dagger.application.SessionComponent
import com.lanvonex.core.epg.EpgDbDataSource
import com.lanvonex.core.epg.EpgEntityMapper
import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.epg.EpgDataFactory
import com.lanvonex.core.epg.EpgUpdateInteractor
import com.lanvonex.core.epg.UpdateEpgUseCase
import com.lanvonex.core.epg.UpdateUpgInteractor
import com.lanvonex.core.epg.ZapiEpgDataSource
import com.lanvonex.core.epg.ZapiEpgInterface
import com.lanvonex.core.model.DeviceIdentifier
import com.lanvonex.core.room.LanvonexRoomDatabase
import com.lanvonex.core.service.retrofit.ZapiClient
import com.lanvonex.core.util.ProgramDateFormatter
import com.lanvonex.mobile.components.channel.list.ChannelListPresenterImpl
import com.lanvonex.mobile.components.common.bottomsheet.BottomSheetFragment
import com.lanvonex.mobile.components.guide.GuideFragment
import com.lanvonex.mobile.components.guide.GuideTabPresenter
import com.lanvonex.mobile.components.guide.GuideTabsFragment
import com.lanvonex.mobile.components.hub.HubComponent
import com.lanvonex.mobile.components.hub.HubComponentImpl
import com.lanvonex.mobile.components.hub.HubModule
import com.lanvonex.mobile.components.hub.RecordingsUpsellFragment
import com.lanvonex.mobile.components.hub.hubcontent.HubContentFragment
import com.lanvonex.mobile.fragments.MobilePlayerFragment
import com.lanvonex.mobile.components.hub.marquee.presenter.MarqueePresenterFactory
import externalapp.ExternalAppDialogFragment
import externalapp.ExternalAppDialogPresenter
import factory.ProviderTeaserFactory
import factory.TeaserModelFactory
import g6.e_2
import ie.OfflineMetadataStore
import injection.FragmentComponent
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.mobile.components.detail.DetailFragment
import com.lanvonex.mobile.components.detail.DetailPresenter
import program.detail.ProgramDetailFragmentFactory
import data.ProgramStore
import com.lanvonex.core.service.FavoritesService
import reminder.ReminderRepository
import util.BuildConfigProvider
import controls.PlaybackController
import com.lanvonex.core.player.ChannelPlayerListener
import details.TrackDetailsUseCase
import com.lanvonex.core.model.watchintent.WatchIntentParamsValidator
import com.lanvonex.core.model.watchintent.WatchIntentParamsFactory
import com.lanvonex.core.epg.UpdateEpgInteractor
import content.ConnectedContentUseCase
import external.ExternalContentActionUseCase
import watch.NonLiveProgressPercentUseCase
import watch.WatchButtonsStateUseCase
import com.lanvonex.core.component.hub.vod.movie.details.MovieDetailsPresenter
import com.lanvonex.core.component.hub.vod.movie.details.MovieUiStateProvider
import com.lanvonex.core.component.hub.vod.movie.details.VodMovieDetailsInteractor
import com.lanvonex.core.component.hub.vod.movie.details.VodMovieDetailsViewStateFactory
import com.lanvonex.core.model.VodTrailerInfo_Factory_Factory
import com.lanvonex.mobile.components.hub.vod.movie.details.VodMovieDetailFragment
import credits.CreditsFactory
import app.vod.series.VodSeriesDetailFragment
import com.lanvonex.core.component.hub.vod.series.details.VodSeriesDetailsPresenter
import order.VodOrderUseCase
import subscription.VodSubscriptionUtils
import watchlist.AddToWatchListUseCase
import watchlist.RemoveFromWatchListUseCase
import watchlist.VodWatchListRepository
import lc.SeasonTracker
import ld.IsSeriesRecordingActiveUseCase
import localrecording.CancelLocalRecordingUseCase
import localstorage.LocalStorageUsageStore
import logging.Logger
import mm.a_2
import navigation.NavigationEnabled
import packagemanager.PackageManagerWrapper
import presenters.RecordingPresenter
import presenters.TimeProgressPresenter
import provider.ChannelsDataProvider
import provider.RecordingsDataProvider
import provider.LocalBroadcastProvider
import recording.CancelRecordingUseCase
import recording.Recording
import recording.Request
import com.lanvonex.core.lpvr.localrecording.data.OfflineLocalRecordingBuilderFactory
import marquee.MarqueeViewType
import recording.RecordNpvrEpisodeUseCase
import recording.RecordSeriesUseCase
import recording.RecordedTvSeriesRepository
import recording.PlaylistStore
import recording.RecordingCache
import recording.RecordingDataSource
import recording.RecordingRepository
import recording.RecordingViewStateProvider
import recording.RemoveSeriesRecordingUseCase
import recording.UnDeleteRecordingUseCase
import recordinginfo.GetRecordingInfoUseCase
import settings.RecordingSettings
import toast.ToastProvider
import tracking.ZTracker
import tracking2.TrackingDispatcher
import tracking2.TrackingObjectFactory
import ui.ZapiExceptionFactory
import usecase.LoadMarqueeTeaserViewStateUseCase
import vod.VodApi
import vod.series.VodSeriesRepository
import zapi.VodZapiApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import settings.Variant
import settings.StreamSettingsCache
import playercontrols.StreamInfoViewStateProvider
import com.lanvonex.core.component.channel.ChannelLogoUriFactory
import pin.PinInputStateProvider
import pin.YouthPinPresenter
import com.lanvonex.core.pin.PinManagerFactory
import com.lanvonex.core.pin.PinStore
import pinservice.PinClient
import app.account.api.AccountPinApi
import com.lanvonex.mobile.views.ProgramEndPresenter
import providers.TimeProvider
import javax.inject.Provider
import api.WatchService
import app.stream.VodEpisodeStream.VodEpisodeStreamFactory
import app.stream.VodMovieStream.VodMovieStreamFactory
import app.stream.AvodPlayable
import app.stream.LivePlayable
import app.stream.LocalRecordingPlayable
import app.stream.LpvrTimeshiftPlayable
import app.stream.RecordingStream
import app.stream.ReplayStream
import app.stream.TimeshiftStream
import app.stream.VodTrailerStream
import com.lanvonex.core.model.watchintent.WatchIntentFactory_Factory
import app.config2.ResumeUseCase
import com.lanvonex.core.component.ads.AdsPresenter
import com.lanvonex.core.component.channel.RestoreSelectedChannelUseCase
import com.lanvonex.core.component.language.LanguageNamesUseCase
import com.lanvonex.core.model.watchintent.WatchIntentFactory
import com.lanvonex.core.player.PlayerHostPresenter
import com.lanvonex.core.views.PlayerPresenter
import com.lanvonex.mobile.views.zapping.ChannelListSelector
import com.lanvonex.mobile.views.zapping.PlayerDataSourceSelector
import com.lanvonex.mobile.views.zapping.PlayerSourceSelectors
import com.lanvonex.mobile.views.zapping.StreamInfoViewStateFactory
import playercontrols.PlayerControlViewStateProvider
import playercontrols.PlayerControlsBuilder
import streaming.LogStreamReceivedEventUseCase
import tracking2.TrackingBatcher

/**
 * The main screen's fragment component, built once per app by AppInjection from the session graph;
 * the bindings that need the shown activity (dialogs, snackbars, ad views) take it from [activity].
 */
class AppFragmentComponent(
    private val app: MobileApp,
    private val session: SessionComponent,
    private val core: DaggerAppComponent,
    private val activity: () -> Activity
) : FragmentComponent, HubComponentImpl.Graph, SeriesComponentImpl.Graph {

    private val gson = Gson()
    /**
     * The session's Retrofit. Each retrofit.create below makes a client for one interface
     * (VodZapiApi, VodApi, AccountPinApi, WatchService); VodApi's client is made once and shared.
     */
    private val retrofit = session.retrofit
    private val zapiClient = core.zapiClient
    private val recordingDataSource = core.recordingDataSource
    /**
     * One cache shared by the playlist store, the recording use cases, the recording teasers and
     * every recording logic built below, so all of them hold the same cache instance.
     */
    private val recordingCache = core.recordingCache
    private val collectionCache = core.watchSettings
    private val channelListStore = core.channelListStore
    /**
     * checkNotNull makes construction fail with IllegalStateException if the core graph has no
     * provider. This is the instance that the guide watch refreshes and the guide presenter reads.
     */
    private val channelsDataProvider = checkNotNull(core.channelsDataProvider)
    private val recordedTvSeriesRepository = core.recordedTvSeriesRepository
    private val programInfoHelper = core.programInfoHelper
    private val recordingViewStateProvider = core.recordingViewStateProvider
    private val zapiImageUrlFactory = core.zapiImageUrlFactory
    /**
     * One store shared by every RecordingNumberPresenter that recordingNumberPresenterProvider
     * builds.
     */
    private val localStorageUsageStore = LocalStorageUsageStore()
    /**
     * One module instance, handed to every Provide* factory call below.
     */
    private val mobileModule = MobileModule()

    override val zapiExceptionFactory = core.zapiExceptionFactory
    override val zTracker = core.zTracker
    /**
     * Wraps the core zTracker; the drill-down presenter takes it.
     */
    override val teaserActionTracker = TeaserActionTracker(zTracker)
    override val appPrefs = core.appPrefs
    override val trackingDispatcher = core.trackingDispatcher
    override val trackingLabelFactory = TrackingObjectFactory()
    override val zapiInterface = session.zapiInterface
    override val sessionManager = session.sessionManager

    private val recordingRepository = core.recordingRepository

    /**
     * Filled by the playlist subscription in init with each playlist the zapi client sends; it
     * reads the same data source and cache as the recording use cases.
     */
    private val playlistStore = PlaylistStore(recordingDataSource, recordingCache)

    /**
     * refresh() only delegates to recordingRepository.refreshPlaylistAfter(); the guide's channel
     * list presenter takes this object.
     */
    private val recordingsDataProvider = object : RecordingsDataProvider {
        override fun refresh() = recordingRepository.refreshPlaylistAfter()
    }

    /**
     * Resolved during construction, not on first use. updateEpgUseCase below needs both of these
     * lazies, and updateUpgInteractor, a plain val further down, reads updateEpgUseCase while the
     * graph is being built.
     */
    private val epgDbDataSource by lazy { core.epgRepository }
    private val zapiEpgDataSource by lazy { core.epgCache }
    private val updateEpgUseCase by lazy {
        com.lanvonex.core.epg.EpgUpdateDepsFactory.provideInstance(sessionManager, zapiEpgDataSource, epgDbDataSource, core.localBroadcastProvider)
    }

    /**
     * Kotlin runs property initializers and init blocks in source order, so this block runs after
     * every property above it and before those below. Everything it touches directly (zapiClient,
     * playlistStore, recordingRepository, zapiInterface, channelListStore) is declared above;
     * moving one of them below would leave it unset here.
     */
    init {
        // Each playlist that the backend sends fills the local store of recordings; the first is asked for now.
        zapiClient.observePlaylist()
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe({ playlistStore.replaceWith(it) }, { Logger.d("AppFragmentComponent", "Playlist not stored: ${it.message}") })
        recordingRepository.refreshPlaylistAfter()
        // Syncs the channel list into channelListStore. The first of the two lambdas at the end of
        // the chain calls updateEpgThenChannels. The second only logs the error's message, so it
        // schedules no EPG update and starts no guide watch.
        ChannelListSync(zapiInterface, channelListStore, ChannelData.Factory())
            .sync()
            .H(km.a_2.c())
            .x(zl.a_2.a())
            .F({ updateEpgThenChannels() }, { Logger.d("AppFragmentComponent", "Channel list not loaded: ${it.message}") })
    }

    /**
     * Hands the synced channel list on, schedules the EPG update (EpgUpdateWorker, from the current
     * hour to three hours on) and hands the list on again whenever the stored guide's programmes on
     * now change, so that the list pairs each channel with what is on now from the database.
     */
    private fun updateEpgThenChannels() {
        // Refreshes the same provider that the guide's channel list presenter reads, before any
        // guide data is watched.
        channelsDataProvider.refresh()
        core.epgUpdateScheduler.scheduleUpdate()
        watchShowsOnNow()
        // The first tick comes one hour after this subscription, then one every hour. Each tick
        // replaces the guide watch with one for the new current time, because observeShowsAt is
        // given DateTime.now() once, at subscription. A watch begun at time t looks at what is on
        // at t; the tick at t plus 3,600,000 ms disposes it and watches t plus one hour.
        io.reactivex.Observable.interval(HOUR_MILLIS, HOUR_MILLIS, java.util.concurrent.TimeUnit.MILLISECONDS)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ watchShowsOnNow() }, { Logger.d("AppFragmentComponent", "Stored guide not watched: ${it.message}") })
    }

    /**
     * Holds the one live guide watch; watchShowsOnNow disposes it before replacing it, so ticks
     * never pile up watches.
     */
    private var showsOnNowWatch: io.reactivex.disposables.Disposable? = null

    private fun watchShowsOnNow() {
        // Disposed first, so the watch for the old time stops refreshing the channels.
        showsOnNowWatch?.dispose()
        // Emissions without programmes are filtered out, so an empty stored guide for the current
        // time refreshes nothing. Each non-empty emission refreshes the provider and re-sends the
        // store's channels on the main thread.
        showsOnNowWatch = epgDbDataSource.observeShowsAt(org.joda.time.DateTime.now())
            .filter { it.isNotEmpty() }
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
                channelsDataProvider.refresh()
                // The player's channel list (ChannelListSelector) reads the programmes on now when the store's channels come.
                channelListStore.channels.value?.let { channelListStore.channels.onNext(it) }
            }, { Logger.d("AppFragmentComponent", "Stored guide not read: ${it.message}") })
    }

    /**
     * These recording use cases all take the core recordingRepository and recordingCache, so they
     * act on the same repository and cache instances.
     */
    override val recordSeriesUseCase = RecordSeriesUseCase(recordingRepository, recordingCache)
    override val adsByTypeProvider = AdsByTypeProvider(AdsRepository(zapiInterface))
    override val recordNpvrEpisodeUseCase = RecordNpvrEpisodeUseCase(recordingRepository, recordingDataSource, recordingCache)
    override val cancelLocalRecordingUseCase = CancelLocalRecordingUseCase(collectionCache)
    override val removeSeriesRecordingUseCase = RemoveSeriesRecordingUseCase(recordingRepository)
    override val unDeleteRecordingUseCase = UnDeleteRecordingUseCase(recordingRepository, recordingCache)
    override val cancelRecordingUseCase = CancelRecordingUseCase(recordingRepository, recordingCache)
    override val getRecordingInfoUseCase = GetRecordingInfoUseCase(recordingDataSource)
    /**
     * Built at construction and reads updateEpgUseCase, which resolves that lazy and both EPG
     * sources it uses.
     */
    override val updateUpgInteractor = UpdateUpgInteractor(EpgUpdateInteractor(updateEpgUseCase, kotlinx.coroutines.g1_2.b()))
    /**
     * Resolved on first read. The guide, drill-down, details, player and detailsPresenter all get
     * this one repository.
     */
    override val epgRepository: EpgRepository by lazy { core.epgDataRepository }
    /** The programme lookup that the programme details screen's factory takes (EpgDataFactory, as the generated graph builds it). */
    val programInfoFetcherProvider = EpgDataFactory.create(a_2 { epgRepository })
    /**
     * The VOD series repository, with its own VodZapiApi client; drill-down and the VOD series
     * screen share it.
     */
    override val vodSeriesRepository = VodSeriesRepository(retrofit.create(VodZapiApi::class.java))
    override val navigationEnabled = core.navigationEnabled
    override val replayAdPolicy = ReplayAdPolicy()
    override val programDateFormatter = core.coreUtils
    /**
     * The lambda builds a new presenter with its own SimpleTimer each time it runs; the recording
     * presenter lambda below does the same.
     */
    override val timeProgressPresenterProvider = a_2 { TimeProgressPresenter(SimpleTimer(), programDateFormatter) }
    override val recordingPresenterProvider = a_2 { RecordingPresenter(SimpleTimer(), recordingViewStateProvider) }

    /**
     * One VodApi client behind the watch list repository and behind every VodOrderUseCase made in
     * the movie, series and season injections.
     */
    private val vodApi = retrofit.create(VodApi::class.java)
    private val vodStatusRepository = core.vodStatusRepository
    private val vodWatchListRepository = VodWatchListRepository(vodApi)
    /**
     * One instance, shared by the movie details view state factory and MovieDetailsPresenter.
     */
    private val vodSubscriptionUtils = VodSubscriptionUtils()
    /**
     * Shared by the teaser model factory and by every movie details interactor, so hub teasers and
     * movie screens use the same factory instance.
     */
    private val vodMovieDetailsViewStateFactory = VodMovieDetailsViewStateFactory(
        zapiImageUrlFactory, session.stringResolver, programDateFormatter, vodSubscriptionUtils, session.appSettings
    )

    /**
     * One teaser collection factory behind both the hub's teaser collection presenters and the
     * marquee's view state use case.
     */
    private val teaserCollectionFactory = TeaserCollectionFactory(
        a_2 { com.lanvonex.core.component.hub.teaser.collection.CollectionRepositoryFactory.newInstance(zapiInterface, sessionManager) },
        TeaserModelFactory(vodMovieDetailsViewStateFactory, externalcontent.ExternalAppLauncher(app)),
        channelListStore,
        RecordingTeaserCollection(recordingDataSource, core.watchManager, collectionCache),
        SeriesRecordingStatusCollector(IsSeriesRecordingActiveUseCase(recordedTvSeriesRepository)),
        vodStatusRepository,
        core.progressRepository,
        collectionCache,
        LocalRecordingTeaserMapper(),
        ProviderTeaserFactory(),
        session.appSettings
    )

    /**
     * The SimpleTimer and SeasonTracker are built once here, so every presenter this factory makes
     * uses the same ones.
     */
    override val teaserCollectionPresenterFactory = TeaserCollectionPresenterFactory(
        teaserCollectionFactory, SimpleTimer(), trackingDispatcher, SeasonTracker(recordingRepository),
        TeaserCollectionTitleMapper(session.stringResolver), OfflineMetadataStore()
    )
    override val marqueePresenterFactory = MarqueePresenterFactory(LoadMarqueeTeaserViewStateUseCase(teaserCollectionFactory))
    /**
     * The inner Provider calls activity() and casts it to FragmentActivity only when it is asked
     * for the overlay helper, so building this needs no activity but that call does. The cast
     * throws ClassCastException if the current activity is not a FragmentActivity. The guide tabs,
     * the branding-day AdsPresenter and detailsPresenter all share this object.
     */
    override val publisherAdManagerProvider = a_2 {
        ads.ui.ThemeFactory.newInstance(
            Provider { FragmentActivityModule(activity() as androidx.fragment.app.FragmentActivity).let { ProvideOverlayHelperFactory.provideOverlayHelper(it, ProvideContextFactory.provideContext(it)) } }, app.resources, PixelConverter(app), trackingDispatcher, ads.ui.CatalogFactory.newInstance()
        )
    }
    /**
     * Each presenter gets a new RecordingNumberRepository, but all of them share
     * localStorageUsageStore.
     */
    override val recordingNumberPresenterProvider = a_2 {
        RecordingNumberPresenter(
            RecordingNumberRepository(recordingDataSource, sessionManager, appPrefs), session.stringResolver,
            session.appSettings, localStorageUsageStore
        )
    }
    /**
     * A getter, so every read builds a new DialogHelper, and each inject method's
     * alertDialogProvider gets its own. The activity is read only when the dialog builder lambda
     * runs, so reading this property needs no activity.
     */
    override val dialogHelper: DialogHelper
        get() = DialogHelper(session.appSettings, a_2 { ProvideAppCompatDialogBuilderFactory.provideAppCompatDialogBuilder(mobileModule, activity()) }, session.stringResolver, core.zTracker)
    override val toastProvider = core.toastProvider
    /**
     * A getter that calls activity() on every read, unlike dialogHelper. Each inject method that
     * sets snackBarProvider therefore needs activity() to answer at injection time, and the helper
     * it gets is bound to that activity.
     */
    override val snackbarHelper: SnackbarHelper
        get() = SnackbarHelperProvider.provideInstance(activity(), session.stringResolver, app.resources, zapiInterface, toastProvider)
    override val localBroadcastProvider = core.localBroadcastProvider
    /**
     * One wrapper over the app's package manager, used by every fragment.
     */
    override val packageManagerWrapper = PackageManagerWrapper(app)

    /**
     * A new hub component for each call, with this graph as the Graph it takes shared objects
     * from.
     */
    override fun plus(hubModule: HubModule): HubComponent = HubComponentImpl(hubModule, this)

    // A series' screen (SeriesFragment and its season pages): its scope over this graph's objects.
    override fun plus(seriesModule: com.lanvonex.core.component.hub.series.SeriesModule): SeriesComponent =
        SeriesComponentImpl(seriesModule, this)
    /**
     * Each run builds a new series service over the session's zapi interface.
     */
    override val seriesServiceProvider = a_2 { com.lanvonex.core.component.hub.series.SeriesServiceFactory.newInstance(zapiInterface) }
    /**
     * Reads channelField, a lazy declared further down, only when the lambda runs, which is after
     * construction.
     */
    override val seriesHubModelProvider = a_2 {
        com.lanvonex.core.component.hub.series.SeriesHubPresenterFactory.newInstance(
            sessionManager, session.stringResolver, programInfoHelper, com.lanvonex.android.coremodule.util.AndroidOs(),
            app.resources, zapiImageUrlFactory, com.lanvonex.core.component.channel.ChannelFactory.newInstance(sessionManager, core.channelInfoProvider), channelField
        )
    }
    /**
     * An anonymous adapter that implements rd.ChannelsDataSource by delegating every
     * channels.ChannelsDataSource member to channelListStore, so the series scope reads the same
     * channel store under its own interface type.
     */
    override val seriesChannelsDataSourceProvider = a_2<rd.ChannelsDataSource> { object : rd.ChannelsDataSource, channels.ChannelsDataSource by channelListStore {} }
    override val recordingTeaserCollectionProvider = a_2 { RecordingTeaserCollection(recordingDataSource, core.watchManager, collectionCache) }
    /**
     * The same adapter pattern: core.progressRepository answers every progress.ProgressRepository
     * member behind the id.ProgressRepository type.
     */
    override val seriesProgressRepositoryProvider = a_2<id.ProgressRepository> { object : id.ProgressRepository, progress.ProgressRepository by core.progressRepository {} }
    override val seriesRecordingActiveUseCaseProvider = a_2 { IsSeriesRecordingActiveUseCase(recordedTvSeriesRepository) }
    override val seasonTrackerProvider = a_2 { SeasonTracker(recordingRepository) }
    /**
     * Getters that return the shared repository and cache instances.
     */
    override val seriesRecordingRepository get() = recordingRepository
    override val seriesRecordingCache get() = recordingCache


    /**
     * The hub content gets the shared presenter factories and formatter. Only the sort-and-filter
     * lambda builds a new dialog each time it runs, and alertDialogProvider is a new DialogHelper.
     */
    override fun inject(hubContentFragment: HubContentFragment) {
        hubContentFragment.teaserCollectionPresenterFactory = teaserCollectionPresenterFactory
        hubContentFragment.liveProgressTimeViewPresenterProvider = timeProgressPresenterProvider
        hubContentFragment.recordingStatusLiveIconPresenterProvider = recordingPresenterProvider
        hubContentFragment.zapiImageUrlFactory = zapiImageUrlFactory
        hubContentFragment.filterAndSortOptionsDialogProvider = a_2 { SortAndFilterOptionsDialog() }
        hubContentFragment.alertDialogProvider = dialogHelper
        hubContentFragment.dateFormatHelper = programDateFormatter
        hubContentFragment.toastProvider = toastProvider
    }

    /**
     * A new BottomSheetPresenter for each fragment instance.
     */
    override fun inject(bottomSheetFragment: BottomSheetFragment) {
        bottomSheetFragment.bottomSheetPresenter = BottomSheetPresenter()
    }

    override fun inject(externalAppDialogFragment: ExternalAppDialogFragment) {
        // A new presenter and DeviceIdentifier on each injection, sharing the graph's image URL
        // factory.
        externalAppDialogFragment.externalAppDialogPresenter = ExternalAppDialogPresenter(zapiImageUrlFactory, DeviceIdentifier(app))
        externalAppDialogFragment.imageUrlFactory = zapiImageUrlFactory
    }

    override fun inject(recordingsUpsellFragment: RecordingsUpsellFragment) {}

    override fun inject(drillDownFragment: DrillDownFragment) {
        // A new presenter for each drill-down, built from the shared use cases, repositories and
        // ad policy; it is the only presenter here that takes teaserActionTracker.
        drillDownFragment.drillDownPresenter = RecordSeriesPresenter(
            teaserActionTracker, recordSeriesUseCase, zapiExceptionFactory, recordNpvrEpisodeUseCase,
            cancelLocalRecordingUseCase, removeSeriesRecordingUseCase, unDeleteRecordingUseCase, cancelRecordingUseCase,
            getRecordingInfoUseCase, updateUpgInteractor, epgRepository, vodSeriesRepository, navigationEnabled, replayAdPolicy
        )
        drillDownFragment.trackingLabelFactory = trackingLabelFactory
        drillDownFragment.trackingHelper = trackingDispatcher
        drillDownFragment.alertDialogProvider = dialogHelper
        // Reading snackbarHelper calls activity() now, so activity() must answer while drill-down
        // is being injected.
        drillDownFragment.snackBarProvider = snackbarHelper
        drillDownFragment.toastProvider = toastProvider
        drillDownFragment.packageManagerWrapper = packageManagerWrapper
    }

    override fun inject(guideTabsFragment: GuideTabsFragment) {
        // Builds its own AdsRepository for device ads, separate from the one inside
        // adsByTypeProvider.
        guideTabsFragment.guideTabFragmentPresenter =
            GuideTabPresenter(DeviceAdsProvider(AdsRepository(zapiInterface)), sessionManager, zTracker)
        guideTabsFragment.publisherAdViewBuilderProvider = publisherAdManagerProvider
    }

    override fun inject(guideFragment: GuideFragment) {
        // The presenter reads the same channelsDataProvider that updateEpgThenChannels and
        // watchShowsOnNow refresh, and the same recordingsDataProvider.
        guideFragment.channelListPresenter = ChannelListPresenterImpl(
            channelsDataProvider, ConnectivityProvider(session.networkState), epgRepository, recordingsDataProvider,
            ChannelField(ChannelInfoProviderImpl(session.networkState))
        )
        guideFragment.programDateFormatter = programDateFormatter
        guideFragment.alertDialogProvider = dialogHelper
    }

    override fun inject(vodMovieDetailFragment: VodMovieDetailFragment) {
        // A new presenter for each movie screen. The interactor, order use case and watch-list use
        // cases share vodStatusRepository and vodWatchListRepository with every other VOD screen.
        vodMovieDetailFragment.vodMovieDetailPresenter = MovieDetailsPresenter(
            VodMovieDetailsInteractor(
                vodMovieDetailsViewStateFactory,
                vodStatusRepository, vodWatchListRepository
            ),
            vodStatusRepository, AddToWatchListUseCase(vodWatchListRepository), RemoveFromWatchListUseCase(vodWatchListRepository),
            VodOrderUseCase(vodApi, vodStatusRepository), VodTrailerInfo_Factory_Factory.newInstance(), MovieUiStateProvider(), vodSubscriptionUtils,
            CreditsFactory()
        )
        vodMovieDetailFragment.alertDialogProvider = dialogHelper
        vodMovieDetailFragment.toastProvider = toastProvider
    }

    override fun inject(vodSeriesDetailFragment: VodSeriesDetailFragment) {
        // Shares the series repository with drill-down and makes a new order use case.
        vodSeriesDetailFragment.presenter = VodSeriesDetailsPresenter(
            vodSeriesRepository, zapiImageUrlFactory, vodWatchListRepository, VodOrderUseCase(vodApi, vodStatusRepository)
        )
        vodSeriesDetailFragment.alertDialogProvider = dialogHelper
        vodSeriesDetailFragment.toastProvider = toastProvider
    }

    /** A VOD season page: its presenter, with VodSeasonFactory's season model and VodEpisodeStateModule's episode state. */
    override fun inject(seasonEvents: season.SeasonEvents) {
        // A new season model for each season page, built with a new ad.VodSubscriptionUtils on
        // every injection.
        val vodSeasonModel = com.lanvonex.core.component.hub.vod.series.season.VodSeasonFactory.newInstance(
            zapiImageUrlFactory, app.resources, programDateFormatter, ad.VodSubscriptionUtils(), session.appSettings
        )
        // The episode state comes from VodEpisodeStateModule, over that season model and the
        // shared status repository.
        seasonEvents.presenter = com.lanvonex.core.component.hub.vod.series.season.VodSeasonPresenter(
            vod.VodEpisodeStateModule().createEpisodeState(vodSeasonModel, vodStatusRepository), vodStatusRepository,
            com.lanvonex.core.component.hub.vod.series.details.ContentOrderFactory(app.resources),
            VodOrderUseCase(vodApi, vodStatusRepository), xc.GetSeasonIdUseCase()
        )
        seasonEvents.alertDialogProvider = dialogHelper
        seasonEvents.toastProvider = toastProvider
    }

    /** The one record of what is being watched, shared by the player and the screens that show it. */
    private val watchManager = core.watchManager

    /** The PIN state the player and its PIN prompt share. */
    private val pinInputStateProvider = core.pinInputStateProvider

    /** The youth-protection PIN prompt's presenter; its PIN check (PinManagerFactory) keeps the account's lock. */
    private val pinStore = PinStore()
    /**
     * A getter: every read builds a new presenter and a new PinClient. All of them share
     * pinInputStateProvider and pinStore, and the watch intent factory's CheckPinUseCase uses the
     * same pinStore, so the prompt and the watch checks work on one store.
     */
    val youthPinPresenter: YouthPinPresenter
        get() = YouthPinPresenter(
            pinInputStateProvider,
            PinManagerFactory.newInstance(pinStore, PinClient(retrofit.create(AccountPinApi::class.java), zapiExceptionFactory)),
            session.stringResolver, zTracker
        )

    /** The player's shared parts, built once when the player is first shown. */
    private val channelField by lazy { checkNotNull(core.channelField) }
    /**
     * Built on first read, which the player injection performs. One factory then serves both
     * playerHostPresenter and the player fragment. Its first read also resolves channelField,
     * which throws IllegalStateException if the core graph has none.
     */
    private val watchIntentFactory by lazy {
        // Through the graph's WatchIntentFactory_Factory; the timeshift streams keep their DRM licence in the app's files.
        WatchIntentFactory_Factory.newInstance(
            channelListStore, session.networkState, com.lanvonex.core.model.watchintent.StreamTypeResolver(),
            WatchIntentParamsValidator(channelListStore, channelField, session.networkState), zapiInterface, retrofit.create(WatchService::class.java),
            LivePlayable.LivePlayableFactory(), RecordingStream.RecordingStreamFactory(), ReplayStream.ReplayStreamFactory(),
            TimeshiftStream.TimeshiftStreamFactory(drm.LpvrTimeshiftDrmLicenceIdCache(java.io.File(app.filesDir, "lpvr_timeshift_licence"))),
            AvodPlayable.AvodPlayableFactory(), VodTrailerStream.VodTrailerStreamFactory(),
            VodMovieStreamFactory(vodStatusRepository, com.lanvonex.core.model.vod.VodMovieInfoFactory_Factory.newInstance()),
            VodEpisodeStreamFactory(vodStatusRepository), LocalRecordingPlayable.LocalRecordingPlayableFactory(),
            com.lanvonex.core.system.drm.WatchRequestDrmCapabilities(), core.playbackConfigProvider, zapiImageUrlFactory, channelField,
            core.downloadDataSource, core.coreModuleUtil, session.appSettings, core.lpvrStorageManager,
            LpvrTimeshiftPlayable.LpvrTimeshiftPlayableFactory(), disk.DiskInfo(), memory.MemoryDuration(),
            com.lanvonex.core.pin.CheckPinUseCase(pinStore, PinClient(retrofit.create(AccountPinApi::class.java), zapiExceptionFactory)),
            core.progressRepository, sessionManager,
            com.lanvonex.core.views.gt12.GetChannelAdsUseCase(
                com.lanvonex.core.views.gt12.ChannelDetailsRepository(sessionManager, zapiInterface), com.lanvonex.core.views.gt12.FastForwardAllowedUseCase(),
                com.lanvonex.core.views.gt12.VastAdLookup(), com.lanvonex.core.views.gt12.GetPauseAdUseCase(), core.adIdHolder
            ),
            com.lanvonex.core.views.gt12.GetPauseAdUseCase(), core.adIdHolder
        )
    }
    private val playerHostPresenter by lazy {
        // The cast throws ClassCastException unless the app's jalneNixComponent is an
        // AppCastComponent; the player injection and the casting check in playerSourceSelectors
        // make the same cast.
        val cast = app.jalneNixComponent as AppCastComponent
        PlayerHostPresenter(
            watchManager, watchIntentFactory, cast.castWrapper, ResumeUseCase(watchManager),
            RestoreSelectedChannelUseCase(appPrefs), trackingDispatcher, tracking2.EventReporterFactory.newInstance(trackingDispatcher),
            LanguageNamesUseCase(), LogStreamReceivedEventUseCase(zTracker, epgRepository), replayAdPolicy
        )
    }
    /**
     * One selector, shared by both PlayerDataSourceSelectors below.
     */
    private val channelListSelector by lazy {
        ChannelListSelector(appPrefs, session.networkState, channelField, channelListStore, epgDbDataSource)
    }
    /**
     * Built once, on the first player or full cast controller injection. isCasting is a lambda, so
     * it asks the cast coordinator on every call and sees cast sessions started after this object
     * was built.
     */
    private val playerSourceSelectors by lazy {
        PlayerSourceSelectors(PlayerDataSourceSelector(channelListSelector), PlayerDataSourceSelector(channelListSelector))
            .apply { isCasting = { (app.jalneNixComponent as AppCastComponent).castCoordinator.isCasting() } }
    }
    /**
     * One provider shared by the player's controls, its stream info, the full cast controller and
     * every video controller presenter.
     */
    private val streamInfoViewStateProvider = StreamInfoViewStateProvider()
    /**
     * Shared by the control view state provider and every video controller presenter.
     */
    private val playerControlsBuilder = PlayerControlsBuilder()

    override fun inject(searchResultsFragment: SearchResultsFragment) {
        // A new search presenter for each results fragment.
        searchResultsFragment.searchPresenter = SearchPresenter(zapiInterface)
        searchResultsFragment.appNavigator = ads.ui.LocaleFormatterProvider.provideInstance(app.resources, AndroidOs())
        searchResultsFragment.appSettings = session.appSettings
        searchResultsFragment.alertDialogProvider = dialogHelper
        searchResultsFragment.searchResultsListAdapter = SearchResultsAdapter()
        searchResultsFragment.remoteConfig = ChannelField(ChannelInfoProviderImpl(session.networkState))
    }

    /** The shop: its page through the presenter, purchases through IabModule's executors (the billing stand-in). */
    override fun inject(shopWebViewFragment: shop.ShopWebViewFragment) {
        // Read at injection, so a null core cookie store makes this throw IllegalStateException;
        // the presenter and the fragment get the same store.
        val cookieStore = checkNotNull(core.cookieStore)
        // A new purchase executor on each shop injection; its notifier does nothing but log the
        // SKU, whether or not the purchase went through.
        val purchaseExecutor = IabModule.createIabExecutor(app, variant.VariantProvider(app), object : notifier.PurchaseNotifierAssistant {
            override fun onPurchased(sku: String) = Logger.d("Shop", "$sku purchased")
            override fun onNotPurchased(sku: String) = Logger.d("Shop", "$sku not purchased")
        })
        // The channels job scheduler gets a new ChannelListSync that writes into the same
        // channelListStore as the sync started in init.
        shopWebViewFragment.presenter = shop.ShopWebPresenter(session.stringResolver, session.appSettings, sessionManager,
            ads.ui.UriFactory(), deeplink.DeepLinkBuilder(session.stringResolver), cookieStore,
            com.lanvonex.core.service.retrofit.DefaultApiService(session.zapiSessionService, sessionManager, zapiExceptionFactory),
            trackingDispatcher, com.lanvonex.core.component.channel.ChannelsJobScheduler(ChannelListSync(zapiInterface, channelListStore, ChannelData.Factory())),
            core.epgUpdateScheduler, purchaseExecutor, zTracker)
        shopWebViewFragment.navigationHelper = dialogHelper
        shopWebViewFragment.cookieStoreProvider = cookieStore
        shopWebViewFragment.appConfig = toastProvider
    }

    /** A programme's details: its presenter, with the programme's recording logic built by its factory. */
    override fun inject(detailFragment: DetailFragment) {
        // Built for each details fragment with that fragment's childFragmentManager, which throws
        // IllegalStateException when the fragment is not attached to a host, so this injection
        // must come after attach. The full cast controller and the player build the same recording
        // logic with the same arguments.
        val recordingLogic = ProgramDetailFragmentFactory.newInstance(
            recordingDataSource, data.EpgRepository(epgDbDataSource, zapiEpgDataSource, programInfoHelper, channelListStore),
            recordingCache, ProgramStore(), detailFragment.childFragmentManager, session.stringResolver, programInfoHelper,
            channelListStore, ProvideProgramBottomSheetBuilderFactory.provideProgramBottomSheetBuilder(mobileModule), FavoritesService(zapiInterface), collectionCache,
            recordingViewStateProvider, watchManager, zapiExceptionFactory, channelField, broadcast.LocalBroadcastProvider(app),
            recordingRepository, ChannelLogoUriFactory(sessionManager), detailsPlaybackController, ReminderRepository(),
            programInfoFetcherProvider.get(), sessionManager, BuildConfigProvider(app), session.appSettings
        )
        // Takes the recording logic above, detailsPlaybackController to restart playback, and a
        // new EPG update interactor over the shared updateEpgUseCase.
        detailFragment.presenter = DetailPresenter(
            recordingLogic, sessionManager, programInfoHelper, resource.StringProvider(app), TrackDetailsUseCase(trackingDispatcher),
            dialogHelper, channels.ChannelsDataProvider(channelListStore), ChannelData.Factory(), WatchIntentParamsValidator(channelListStore, channelField, session.networkState),
            epgRepository, com.lanvonex.core.model.watchintent.WatchIntentParamsFactory_Factory.newInstance(), programDateFormatter, zapiImageUrlFactory, ChannelLogoUriFactory(sessionManager),
            channelField, CreditsFactory(), UpdateEpgInteractor(EpgUpdateInteractor(updateEpgUseCase, kotlinx.coroutines.g1_2.b())),
            ConnectedContentUseCase(), ExternalContentActionUseCase(), NonLiveProgressPercentUseCase(programInfoHelper),
            WatchButtonsStateUseCase(programInfoHelper), repository.ProgressRepository(core.progressRepository), replayAdPolicy
        )
        detailFragment.alertDialogProvider = dialogHelper
        detailFragment.toastProvider = toastProvider
        detailFragment.stringResolver = session.stringResolver
    }

    /** The full cast controller: the cast selector's channel cards, each with the recording logic of its programme. */
    override fun inject(fullCastControllerDialogFragment: com.lanvonex.mobile.views.fullcastcontroller.FullCastControllerDialogFragment) {
        val fragment = fullCastControllerDialogFragment
        // Shares playerSourceSelectors with the player, so both use the one channel list selector.
        fragment.zappingFacade = playerSourceSelectors
        fragment.zapiImageUrlFactory = zapiImageUrlFactory
        fragment.pinInputStateProvider = pinInputStateProvider
        // A new youth PIN presenter, over the shared PIN store.
        fragment.pinPresenter = youthPinPresenter
        fragment.toastProvider = toastProvider
        // Calls activity() during this injection.
        fragment.snackBarProvider = snackbarHelper
        fragment.programBaseInfoMapper = StreamInfoViewStateFactory(streamInfoViewStateProvider, channelsDataProvider, ChannelLogoUriFactory(sessionManager))
        // Each run of this lambda builds new recording logic for the dialog, using the dialog's
        // childFragmentManager at that moment.
        fragment.mobileRecordingPresenterProvider = a_2 {
            ProgramDetailFragmentFactory.newInstance(
                recordingDataSource, data.EpgRepository(epgDbDataSource, zapiEpgDataSource, programInfoHelper, channelListStore),
                recordingCache, ProgramStore(), fragment.childFragmentManager, session.stringResolver, programInfoHelper,
                channelListStore, ProvideProgramBottomSheetBuilderFactory.provideProgramBottomSheetBuilder(mobileModule), FavoritesService(zapiInterface), collectionCache,
                recordingViewStateProvider, watchManager, zapiExceptionFactory, channelField, broadcast.LocalBroadcastProvider(app),
                recordingRepository, ChannelLogoUriFactory(sessionManager), detailsPlaybackController, ReminderRepository(),
                programInfoFetcherProvider.get(), sessionManager, BuildConfigProvider(app), session.appSettings
            )
        }
        fragment.androidOSProvider = AndroidOs()
        fragment.simpleTimer = SimpleTimer()
        fragment.zapiService = watchManager
        fragment.alertDialogProvider = dialogHelper
    }

    /** What is playing starts again on its channel, as after a recording of it was cancelled from the details. */
    private val detailsPlaybackController = object : PlaybackController {
        override fun restartPlayback() {
            // Takes the current channel's cid or, failing that, the recording's cid when the
            // current playable is a RecordingStream; with neither, it returns without playing.
            // Playback restarts only if the current activity implements ChannelPlayerListener, and
            // it passes Tracking.Screen.DETAILS as the source.
            val cid = watchManager.currentChannel()?.cid ?: (watchManager.currentPlayable() as? RecordingStream)?.recordingInfo?.cid ?: return
            (activity() as? ChannelPlayerListener)?.playChannel(cid, Tracking.Screen.DETAILS)
        }
    }

    /** The player's fields that the app's existing objects give; the player's own presenters and providers join them as their parts build. */
    override fun inject(mobilePlayerFragment: MobilePlayerFragment) {
        mobilePlayerFragment.watchManager = watchManager
        mobilePlayerFragment.epgRepository = epgRepository
        mobilePlayerFragment.programInfoHelper = programInfoHelper
        mobilePlayerFragment.alertDialogProvider = dialogHelper
        mobilePlayerFragment.toastProvider = toastProvider
        mobilePlayerFragment.trackingHelper = trackingDispatcher
        mobilePlayerFragment.zapiImageUrlFactory = zapiImageUrlFactory
        mobilePlayerFragment.androidOSProvider = AndroidOs()
        mobilePlayerFragment.variant = Variant()
        mobilePlayerFragment.snackBarProvider = snackbarHelper
        mobilePlayerFragment.streamSettingsCache = StreamSettingsCache()
        mobilePlayerFragment.connectivityProvider = session.networkState
        mobilePlayerFragment.stringProvider = session.stringResolver
        mobilePlayerFragment.channelsDataProvider = channels.ChannelsDataProvider(channelListStore)
        mobilePlayerFragment.channelsDataSource = channelListStore
        // The same cast as in playerHostPresenter: a component that is not an AppCastComponent
        // makes this injection throw ClassCastException.
        val cast = app.jalneNixComponent as AppCastComponent
        mobilePlayerFragment.castHelper = cast.castHelper
        mobilePlayerFragment.jalnenixManager = cast.jalnenixManager
        mobilePlayerFragment.castCoordinator = cast.castCoordinator
        mobilePlayerFragment.castWrapper = cast.castWrapper
        mobilePlayerFragment.jalnenixOnboardingPresenter = cast.easycastOnboardingPresenter
        mobilePlayerFragment.playerControlStreamInfoViewStateProvider = streamInfoViewStateProvider
        // The first player injection builds playerHostPresenter, watchIntentFactory and
        // playerSourceSelectors, and later injections reuse them. PlayerPresenter below, with its
        // own SimpleTimer, is new every time.
        mobilePlayerFragment.playerHostPresenter = playerHostPresenter
        mobilePlayerFragment.playerViewPresenter = PlayerPresenter(watchManager, SimpleTimer(), appPrefs, channelField)
        mobilePlayerFragment.watchIntentFactory = watchIntentFactory
        mobilePlayerFragment.zappingFacade = playerSourceSelectors
        mobilePlayerFragment.programBaseInfoMapper = StreamInfoViewStateFactory(
            streamInfoViewStateProvider, channelsDataProvider, ChannelLogoUriFactory(sessionManager)
        )
        mobilePlayerFragment.playerControlViewStateProvider = PlayerControlViewStateProvider(playerControlsBuilder)
        // A new AdsPresenter on each injection, sharing publisherAdManagerProvider and the cast
        // component's castManager.
        mobilePlayerFragment.brandingDayAdPresenter = AdsPresenter(
            app.resources, AdsRepository(zapiInterface), watchManager, sessionManager, publisherAdManagerProvider,
            PixelConverter(app), cast.castManager
        )
        mobilePlayerFragment.channelLogoUriFactory = ChannelLogoUriFactory(sessionManager)
        mobilePlayerFragment.pinInputStateProvider = pinInputStateProvider
        // Each get() reads the youthPinPresenter getter, so the player receives a new presenter
        // every time.
        mobilePlayerFragment.youthPinPresenterProvider = Provider { youthPinPresenter }
        mobilePlayerFragment.mobilePlayerPresenter = ProgramEndPresenter(epgRepository, TimeProvider())
        // The local player (the core graph's ExoStreamPlayer), the view's and the orchestrator's.
        com.lanvonex.core.player.PlayerInjector.injectQueue(mobilePlayerFragment, core.playerControl)
        // Wraps the same core playerControl that the picture-in-picture provider is built on.
        mobilePlayerFragment.localPlayer = LocalStreamPlayer(core.playerControl)
        mobilePlayerFragment.pictureInPictureProvider = PlaybackFactory.newInstance(
            AndroidOs(), core.playerControl, appPrefs, session.stringResolver, IconFactoryProvider.newIconFactory(),
            IntentFactoryProvider.provideInstance(UriFactoryProvider.createUriFactory()), app.packageManager
        )
        // The lambda returns the fragment's activity at the moment it is called;
        // Fragment.getActivity() gives null while the fragment is detached.
        mobilePlayerFragment.playbackOrchestrator = PlaybackOrchestrator(
            core.playerController, cast.castCoordinator, cast.castHelper, cast.jalnenixManager, appPrefs
        ) { mobilePlayerFragment.activity }
        // The player's recording presenter takes the same arguments as the details recording
        // logic, with the player fragment's childFragmentManager.
        mobilePlayerFragment.mobileRecordingPresenter = MobileRecordingPresenter(
            recordingDataSource, data.EpgRepository(epgDbDataSource, zapiEpgDataSource, programInfoHelper, channelListStore),
            recordingCache, ProgramStore(), mobilePlayerFragment.childFragmentManager, session.stringResolver, programInfoHelper,
            channelListStore, ProvideProgramBottomSheetBuilderFactory.provideProgramBottomSheetBuilder(mobileModule), FavoritesService(zapiInterface), collectionCache,
            recordingViewStateProvider, watchManager, zapiExceptionFactory, channelField, broadcast.LocalBroadcastProvider(app),
            recordingRepository, ChannelLogoUriFactory(sessionManager), detailsPlaybackController, ReminderRepository(),
            programInfoFetcherProvider.get(), sessionManager, BuildConfigProvider(app), session.appSettings
        )
        // Each run builds a new video controller presenter with a new PlayableAdController and its
        // use cases, plus a new media track sheet lambda for this fragment; the controls builder,
        // stream info provider and EPG repository stay shared.
        mobilePlayerFragment.mobileVideoControllerPresenterProvider = a_2 {
            MobileVideoControllerPresenter(
                MobilePlayerControls(app), LocalBroadcastSender(app), programInfoHelper, system.TimeProvider(),
                PlaybackTimeFormatter(), mediaTrackSheetProvider(mobilePlayerFragment), playerControlsBuilder,
                streamInfoViewStateProvider, ColorFormatter(app, session.stringResolver), cast.castCoordinator, epgRepository, zapiImageUrlFactory,
                ChannelLogoUriFactory(sessionManager), DefaultIntervals, AdBreakMapper(), PlayableAdController(
                    AdPlayableUpdater(), AdBreakExpiryChecker(), ResetScheduleUseCase(), AdditionalAdsUseCase(com.lanvonex.core.views.gt12.TrackingUrlBuilder()),
                    FindCurrentAdBreakUseCase(), SimpleTimer(), zTracker, FastForwardRestriction(), CheckFastForwardUseCase(),
                    ResetAdditionalAdsUseCase(), AdBreakFilter(), core.adMarkerCheck
                ), session.stringResolver, zTracker, FastForwardRestriction(), core.adMarkerCheck, core.adMarkersResolver,
                BridgeChecker(), ads.ui.ReceiverFactory.newInstance(), core.deviceIdentifier
            )
        }
    }

    /** The player's audio and subtitle sheet (a new one each time it opens), shown over the player's activity. */
    private fun mediaTrackSheetProvider(fragment: MobilePlayerFragment) = a_2<MediaTrackSheetView> {
        // Runs when a sheet is wanted. requireActivity() throws IllegalStateException if the
        // player fragment is not attached at that moment. Each run builds a new sheet, presenter
        // and bottom sheet manager over a FragmentActivityModule of that activity.
        ProvideBottomSheetFactory.provideBottomSheet(mobileModule, MediaBottomSheetPresenter(
            ProvideBottomSheetManagerFactory.provideBottomSheetManager(mobileModule, ProvideFragmentManagerFactory.provideFragmentManager(FragmentActivityModule(fragment.requireActivity()))),
            GetLanguageNameUseCase(LanguageNamesUseCase()), LanguageNameMediaTrackMapper(), session.stringResolver, zTracker
        ))
    }

    /** The main screen's mini details beside the player (a new presenter each time, as the generated graph builds it). */
    fun detailsPresenter() = com.lanvonex.mobile.components.detail.DetailsPresenter(
        app.resources, watchManager, com.lanvonex.mobile.components.detail.MiniDetailRepository(epgRepository), sessionManager,
        publisherAdManagerProvider, AdsRepository(zapiInterface), core.castManager,
        com.lanvonex.mobile.components.detail.DetailsFragmentFactory()
    )
}

/**
 * One hour in milliseconds (60 × 60 × 1000 = 3,600,000), used as both the first delay and the
 * period of the guide watch refresh.
 */
private const val HOUR_MILLIS = 3_600_000L

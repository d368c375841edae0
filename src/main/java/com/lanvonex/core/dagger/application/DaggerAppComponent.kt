/*
 * Builds every object that AppComponent hands out, in three kinds: values read through from the
 * app, the session graph or the network graph on each access; objects made once on first read
 * through by lazy; and a few made eagerly when the graph is constructed. Most lazily made objects
 * feed one another, so the first read of a service such as playerControl can build a long chain of
 * tracking, telemetry and EPG objects. The cast members are all read through the app's
 * JalneNixComponent.
 */
package com.lanvonex.core.dagger.application

import com.lanvonex.core.player.ExoStreamPlayer
import app.User
import ads.ui.UriFactory
import com.lanvonex.core.component.ads.AdReporter
import app.player.ads.AdBreakMapper
import app.player.ads.AdPolicy
import com.lanvonex.core.player.telemetry.TelemetryReporter
import com.lanvonex.core.player.telemetry.TelemetryUploadWorkerFactory
import shared.PlayerVersionProvider
import player.controller.PlayerControllerFactory
import config.PlaybackReporter
import android.app.Application
import android.content.ContentResolver
import android.content.res.Resources
import androidx.work.WorkManager
import ads.flags.AdMarkerCheck
import ads.flags.AdMarkersResolver
import ads.flags.Gt12AdMarkersFlag
import ads.flags.Gt12FeatureFlag
import ads.ui.AdIdHolder
import ads.ui.CookieStore
import ads.ui.CookieStoreFactory
import ads.ui.ZapiUrlProvider
import android.webkit.CookieManager
import app.injection.SessionCleaner
import app.injection.SessionCleanerFactory
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import ads.ui.CurrentProgramHolder
import ads.ui.NetworkState
import ads.ui.StringResolver
import api.WatchService

import app.banner.BannerProvider
import app.board.BoardProvider
import app.bridge.BridgeTracker
import app.buildconfig.BuildConfigProvider
import app.cast3.CastWrapper
import app.channel.ChannelField
import app.channel.ChannelInfoProvider
import app.channels.ChannelsDataProvider
import com.lanvonex.mobile.AppInjection
import app.components.AccountComponent
import app.components.GuideComponent
import app.components.HomeComponent
import app.components.ImageComponent
import app.components.ViewComponent
import app.config2.AppPrefs
import app.config2.AppSettings
import app.config2.SettingsProvider
import app.download.DownloadDataSource
import app.events.EventProvider
import app.info.InfoProvider
import app.injection.CoreUtilFactory
import app.injection.CacheFactory
import app.diagnostics.ConnectivityInfoProvider
import app.diagnostics.DeviceInfoProvider
import app.diagnostics.SessionInfoProvider
import app.diagnostics.WatchManagerHolder
import app.injection.DevSettingsHelper
import app.injection.InjectionHelper
import app.injection.LoginSessionManager
import app.injection.ProgramInfoHelper
import app.injection.ResourcesFactory
import app.injection2.VodConfig
import app.injection2.AggregateProvider
import app.injection2.DependencyProvider
import app.injection.SsoSessionFactory
import app.injection2.VodStatusRepository
import app.lists.ListProvider
import app.lpvr.LpvrStorageManager
import app.media.MediaHelper
import app.messaging.LocalBroadcastProvider
import app.messaging.ToastProvider
import app.pin.PinInputStateProvider
import app.playback.PlaybackConfigProvider
import app.progress.ProgressProvider
import app.vod.VodZapiApi
import app.ztracker.ZTracker
import channels.ChannelListStore
import com.google.gson.Gson
import com.lanvonex.android.coremodule.util.AndroidOs
import com.lanvonex.android.coremodule.util.AppLogger
import com.lanvonex.android.coremodule.util.DeviceFeatures
import com.lanvonex.core.component.language.LanguageManager
import com.lanvonex.core.epg.DaggerEpgComponent
import com.lanvonex.core.epg.EpgComponent
import com.lanvonex.core.epg.EpgDbDataSource
import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.epg.EpgUpdateScheduler
import com.lanvonex.core.epg.VideoInfoFactory
import com.lanvonex.core.epg.WorkerFactory
import com.lanvonex.core.epg.ZapiEpgInterface
import com.lanvonex.core.model.DeviceIdentifier
import com.lanvonex.core.pin.PinComponent
import com.lanvonex.core.player.PlayerControl
import com.lanvonex.core.room.LanvonexRoomDatabase
import com.lanvonex.core.service.ZapiService
import com.lanvonex.core.service.retrofit.WatchManager
import com.lanvonex.core.service.retrofit.ZapiClient
import com.lanvonex.core.service.retrofit.ZapiInterface
import com.lanvonex.core.system.drm.DrmComponent
import com.lanvonex.core.util.ProgramDateFormatter
import com.lanvonex.core.views.VpView
import com.lanvonex.mobile.AppCastComponent
import com.lanvonex.mobile.MobileApp
import com.lanvonex.mobile.views.zapping.StreamInfoViewStateFactory
import com.lanvonex.ssomanager.SsoManager
import epg.guide.EpgRepository as GuideRepository
import jalnenix.CastCoordinator
import jalnenix.CastManager
import jalnenix.JalneNixComponent
import kotlinx.coroutines.Dispatchers
import navigation.NavigationEnabled
import okhttp3.OkHttpClient
import player.controller.PlayerController
import playback.config.DefaultPlaybackConfigProvider
import progress.ProgressStore
import recording.RecordedTvSeriesRepository
import recording.Recording
import recording.Request
import marquee.MarqueeViewType
import com.lanvonex.core.lpvr.localrecording.data.OfflineLocalRecordingBuilderFactory
import recording.RecordingDataSource
import recording.RecordingRepository
import session.SessionManager
import settings.RecordingSettings
import tracking2.TrackingBatcher
import tracking2.TrackingDispatcher
import vod.VodApi
import zapi.ZapiExceptionFactory

/**
 * The core graph (CoreComponent and the core AppComponent) as Dagger would generate it: one object
 * per binding, made on first use the way AppModule's providers and the graph's factories (`newInstance`)
 * make them, on the session and network graphs that the app builds first.
 */
class DaggerAppComponent(
    private val app: MobileApp,
    private val session: SessionComponent,
    private val network: NetworkComponent
) : AppComponent {

    override fun injectAppComponent(app: app.config2.App?) {}

    override fun injectMobileApp(mobileApp: MobileApp?) {}

    override fun injectVpView(vpView: VpView?) {}

    override fun injectZapiService(zapiService: ZapiService?) {}

    /** The application-wide providers (AppModule) that this graph's objects are made through. */
    val appModule = AppModule(app)
    /**
     * Must stay below appModule: property initializers run top to bottom, and appModule would
     * still be null here otherwise. This one Gson is shared by zapiExceptionFactory and epgCache.
     */
    private val gson: Gson = appModule.provideGson()
    /**
     * Casts on every read; if the app's JalneNixComponent is null or not an AppCastComponent, each
     * cast member and playerController throw when read.
     */
    private val cast get() = app.jalneNixComponent as AppCastComponent

    /**
     * These get() properties are not cached, so each read returns what the app or session holds at
     * that moment.
     */
    override val application: Application get() = app
    override val resources: Resources get() = app.resources
    override val contentResolver: ContentResolver get() = app.contentResolver
    /**
     * Made once, on first read, like every by lazy property here; Kotlin's default lazy is
     * synchronized, so concurrent first reads still build one object.
     */
    override val appPrefs by lazy { AppPrefs(app) }
    /**
     * Reads the same session.appSettings that watchSettings is built with.
     */
    override val variant: AppSettings get() = session.appSettings
    override val sessionManager: SessionManager get() = session.sessionManager
    override val stringResolver: StringResolver get() = session.stringResolver
    override val networkState: NetworkState get() = session.networkState
    /** The session's Retrofit as RetrofitModule's services take it. */
    private val retrofit by lazy { retrofit2.r_2(session.retrofit) }
    /**
     * Made eagerly and shared by retrofitService and watchService, which are both built on the
     * wrapped retrofit.
     */
    private val retrofitModule = RetrofitModule()
    /**
     * Used by recordingRepository and by the player's AdReporter.
     */
    override val retrofitService: ZapiInterface by lazy { RetrofitServiceFactory.provideRetrofitService(retrofitModule, retrofit) }
    /**
     * Read from the network graph each time; bridgeTracker, cookieStore and the player's
     * BufferManager take it when they are first built.
     */
    override val okHttpClient: OkHttpClient get() = network.okHttpClient
    override val devSettingsHelper: DevSettingsHelper by lazy { ContextServiceFactory.provideWithContext(appModule, app) }
    /**
     * Also passed to the Adjust tracker and to telemetryReporter.
     */
    override val deviceIdentifier by lazy { DeviceIdentifier(app) }
    override val deviceFeatures: DeviceFeatures by lazy {
        // Builds the Google API availability check from appModule first and passes it in with the
        // app.
        ServicesUtilFactory.proxyProvideServicesUtil(appModule, app, GoogleApiAvailabilityFactory.proxyProvideGoogleApiAvailability(appModule))
    }
    override val coreModuleUtil: AndroidOs by lazy { appModule.provideFormatter() }
    /**
     * Its first read also creates appPrefs.
     */
    override val appLogger: AppLogger? by lazy { appModule.provideNetworkStatus(appPrefs, variant) }
    override val buildConfigProvider by lazy { BuildConfigProvider(app) }
    /**
     * Depends on coreModuleUtil, and is shared by coreUtils and the player that playerModule
     * creates.
     */
    override val localeProvider by lazy { ads.ui.LocaleFormatterProvider.provideInstance(app.resources, coreModuleUtil) }
    /**
     * Built on the app, stringResolver and localeProvider, so its first read also builds
     * localeProvider and coreModuleUtil.
     */
    override val coreUtils: ProgramDateFormatter by lazy { CoreUtilFactory.newInstance(app, stringResolver, localeProvider) }
    override val zapiExceptionFactory: ZapiExceptionFactory by lazy { GsonConverterFactory.provideConverter(NetworkModule(), gson) }
    /**
     * One ZAPI client for the graph, shared by recordedTvSeriesRepository and recordingRepository.
     */
    override val zapiClient by lazy { ZapiClient(session.zapiSessionService, sessionManager, session.zapiInterface) }
    /**
     * Created straight on the session's Retrofit, not on the wrapped one that retrofitService and
     * watchService use.
     */
    override val vodZapiApi: VodZapiApi by lazy { session.retrofit.create(VodZapiApi::class.java) }
    override val watchService: WatchService by lazy { RetrofitApiFactory.provideRetrofitApi(retrofitModule, retrofit) }
    /**
     * Navigation is enabled, fixed at true.
     */
    override val navigationEnabled by lazy { NavigationEnabled(true) }

    /** The image URLs of the ZAPI (ResourcesFactory). */
    val zapiImageUrlFactory by lazy { ResourcesFactory.newInstance(sessionManager, networkState, app.resources) }

    /** The channel list as the channel sync stores it; the EPG repository's channel source. */
    val channelListStore by lazy { ChannelListStore() }
    /**
     * Wraps the same channelListStore that epgDataRepository and the Google Analytics tracker
     * read, so all three work on one channel list.
     */
    override val channelsDataProvider: ChannelsDataProvider? by lazy { ChannelsDataProvider(channelListStore) }
    /**
     * Starts a chain: channelField is made from this, and programInfoHelper from channelField with
     * the session and the strings.
     */
    override val channelInfoProvider: ChannelInfoProvider by lazy { appModule.provideRecordingDataSource(networkState) }
    override val channelField: ChannelField? by lazy { appModule.provideRecordingService(channelInfoProvider) }
    override val programInfoHelper: ProgramInfoHelper by lazy { appModule.provideConfigRepository(sessionManager, stringResolver, channelField) }

    /** The app's Room database, as AppModule.provideRoomDatabase builds it. */
    private val database: LanvonexRoomDatabase by lazy { appModule.provideRoomDatabase(app) }
    /**
     * Its first read creates the Room database through appModule and takes its EPG DAO.
     */
    override val epgRepository: EpgDbDataSource by lazy {
        ProvideEpgRepositoryFactory.provideInstance(
            appModule, EpgDaoFactory.provideEpgDao(appModule, database), com.lanvonex.core.epg.EpgChannelsFactory.provideInstance()
        )
    }
    override val epgCache by lazy {
        // The network EPG store has its own ZapiEpgInterface made on the session's Retrofit, with
        // the shared Gson.
        com.lanvonex.core.epg.EpgStoreFactory.provideInstance(session.retrofit.create(ZapiEpgInterface::class.java), sessionManager, gson)
    }
    /**
     * Combines the local EPG store, the network store, programInfoHelper and the channel list;
     * playerControl's EpgSource reads it.
     */
    override val epgDataRepository: EpgRepository by lazy { EpgFactory.provideEpg(appModule, epgRepository, epgCache, programInfoHelper, channelListStore) }
    override val guideRepository by lazy {
        // Built on the same local and network EPG stores as epgDataRepository, and is given
        // Dispatchers.IO.
        GuideRepository(epgRepository, epgCache, VideoInfoFactory.provideInstance(appPrefs), Dispatchers.IO)
    }
    override val workManager: WorkManager by lazy { WorkManagerFactory.provideWorkManager(appModule, app) }

    /** The EPG update's scheduler (WorkerFactory), on this graph's WorkManager. */
    val epgUpdateScheduler: EpgUpdateScheduler by lazy { WorkerFactory.provideInstance(WorkManagerFactory.provideWorkManager(appModule, app)) }
    /**
     * A get(): each read builds a new EpgComponent on this graph, so a caller that needs one
     * instance must keep it.
     */
    override val epgComponent: EpgComponent get() = DaggerEpgComponent.builder().appComponent(this).build()

    override val localBroadcastProvider by lazy { LocalBroadcastProvider(app) }
    /**
     * Reads zTracker, which is declared below; lazy makes the forward reference work, since
     * zTracker is made only when this is first built.
     */
    override val toastProvider: ToastProvider by lazy { ads.ui.ToastPresenter(app, stringResolver, zTracker) }
    /**
     * Taken from AppInjection, not built by this graph.
     */
    override val zTracker: analytics.ZTracker by lazy { AppInjection.zTracker() }
    /** The session's values that the reporters send (TrackingConfigFactory). */
    private val sessionTrackingValues by lazy { tracking2.TrackingConfigFactory.newInstance(sessionManager, appPrefs) }

    /** The reporters as AppModule.provideTrackers gives them: Adjust, Braze and Google Analytics. */
    override val trackingDispatcher by lazy {
        // All three trackers share one sessionTrackingValues; the Google Analytics one also takes
        // channelListStore and recordingDataSource, so the first read builds those too.
        tracking2.EventSetFactory.newInstance(TrackersSetFactory.provideTrackers(
            appModule,
            tracking2.AdjustTrackingFactory.newInstance(app, deviceIdentifier, sessionTrackingValues, variant, appPrefs),
            tracking2.NotificationHandlerFactory.newInstance(
                tracking2.BrazeTrackerFactory.newInstance(app, stringResolver, variant), sessionTrackingValues, variant
            ),
            tracking2.GoogleAnalyticsTrackingFactory.newInstance(
                tracking2.GoogleAnalyticsHelperFactory.newInstance(app), FirebaseAnalyticsFactory.provideFirebaseAnalytics(appModule, app),
                sessionTrackingValues, variant, appPrefs, channelListStore, recordingDataSource
            )
        ))
    }
    /**
     * Made from the single trackingDispatcher.
     */
    override val trackingBatcher: TrackingBatcher by lazy { tracking2.EventReporterFactory.newInstance(trackingDispatcher) }

    /** The in-app messaging bridge's tracker (AppModule.provideTrackingBridge): its events go to the ZAPI address, kept in memory when they can't be sent. */
    override val bridgeTracker: BridgeTracker by lazy {
        // Its first read also builds watchManager, and with it telemetryReporter, because the
        // event factory wraps watchManager.
        appModule.provideTrackingBridge(
            appModule.provideConnectionStatus(connectivity.ConnectivityMonitor()),
            com.lanvonex.core.tracking.bridge.BridgeOffStateListener(),
            com.lanvonex.core.tracking.bridge.TrackingEventFactory(
                ConnectivityInfoProvider(networkState), WatchManagerHolder(watchManager),
                DeviceInfoProvider(app, appPrefs, buildConfigProvider), SessionInfoProvider(sessionManager)
            ),
            time.TimeProvider(),
            com.lanvonex.core.tracking.bridge.data.BridgeTrackerRepositoryImpl(
                okHttpClient, zapiUrlProvider, com.lanvonex.core.tracking.bridge.data.InMemoryBridgeTrackerDataSource()
            ),
            CacheFactory.newInstance(appPrefs, app)
        )
    }

    /**
     * Made from the app's ContentResolver; recordingRepository and the Google Analytics tracker
     * share it.
     */
    override val recordingDataSource: RecordingDataSource by lazy { appModule.provideContentResolverWrapper(app.contentResolver) }
    /**
     * Shared only with recordingViewStateProvider in this graph.
     */
    val recordingCache by lazy { data.RecordingStore() }
    override val watchSettings by lazy {
        // Built with new Recording and Request objects, the default marquee type and the session's
        // AppSettings.
        cache.CollectionCache(
            Recording(), Request(), MarqueeViewType.DEFAULT, OfflineLocalRecordingBuilderFactory.newInstance(),
            recording.File(app), sessionManager, session.appSettings
        )
    }
    /**
     * Built on zapiClient, and passed on only to recordingRepository.
     */
    val recordedTvSeriesRepository by lazy { RecordedTvSeriesRepository(zapiClient) }
    override val recordingViewStateProvider by lazy {
        // Takes a new RecordingSettings and the shared recordingCache.
        appModule.provideSyncManager(sessionManager, programInfoHelper, RecordingSettings(), recordingCache)
    }
    override val recordingRepository: RecordingRepository by lazy {
        // Combines the ZAPI client, the Retrofit service, the content-resolver data source and the
        // tracking dispatcher; its first read builds each of them.
        recordings.RecordingRepository(
            zapiClient, retrofitService, appPrefs, recordingDataSource, zapiExceptionFactory, sessionManager,
            trackingDispatcher, recordedTvSeriesRepository
        )
    }
    override val vodStatusRepository by lazy {
        // The VOD status source is built on a VodApi made on the session's Retrofit, with a new
        // VodConfig.
        AggregateProvider.provideInstance(
            DependencyProvider.provideInstance(session.retrofit.create(VodApi::class.java)), VodConfig(), sessionManager
        )
    }
    /**
     * One ProgressStore, which playerControl's EpgSource also reads.
     */
    override val progressRepository: ProgressStore by lazy { ProgressStore() }
    override val playbackConfigProvider: PlaybackConfigProvider by lazy { DefaultPlaybackConfigProvider() }
    /**
     * One WatchManager on telemetryReporter, the same reporter that playerControl gets.
     */
    override val watchManager by lazy { WatchManager(telemetryReporter) }
    override val pinInputStateProvider by lazy { PinInputStateProvider() }
    override val adIdHolder: AdIdHolder by lazy { appModule.provideClock() }
    override val playbackProvider: CurrentProgramHolder by lazy { ads.ui.ReceiverFactory.newInstance() }

    /**
     * The graph sets no gt12 ad-marker flag, so each replay or recording's own state decides its
     * markers; the ad rules themselves (ad breaks, pause ads) are on.
     */
    override val adMarkersResolver by lazy { AdMarkersResolver(Gt12AdMarkersFlag(null)) }
    /**
     * playerControl receives this one check twice, directly and inside its AdPolicy, so both
     * follow the same flag.
     */
    override val adMarkerCheck by lazy { AdMarkerCheck(Gt12FeatureFlag(true)) }

    /**
     * Built from the variant, deviceFeatures and the app, so its first read also builds
     * deviceFeatures.
     */
    override val ssoManager: SsoManager by lazy { SsoManagerFactory.provideSsoManager(appModule, variant, deviceFeatures, app) }
    /**
     * ssoManager sits inside a lambda, so building this does not build the SSO manager; it is read
     * only when that lambda runs.
     */
    override val loginSessionManager: LoginSessionManager by lazy { SsoSessionFactory.newInstance(variant, qk.a_2 { ssoManager }) }

    /**
     * Read through from the app each time; may be null.
     */
    override val jalneNixComponent: JalneNixComponent? get() = app.jalneNixComponent
    /**
     * Wraps the cast component's preferences in a new jalnenix.AppPrefs on every read.
     */
    override val castPrefs get() = jalnenix.AppPrefs(cast.castPrefs)
    override val castManager: CastManager get() = cast.castManager
    override val castCoordinator: CastCoordinator get() = cast.castCoordinator
    override val castWrapper: CastWrapper get() = cast.castWrapper

    /**
     * The local player (AppModule.providePlayer's ExoStreamPlayer), one for the app, so that the
     * player view, picture-in-picture and the player controller drive the same player.
     */
    private val playerModule by lazy { PlayerModule(app) }
    override val playerControl: PlayerControl by lazy {
        // Its first read builds the graph services it lists, among them trackingDispatcher,
        // telemetryReporter, epgDataRepository and retrofitService, plus new helper objects; the
        // one playerModule gives both the player and the adaptive track selection factory.
        PlayerFactory.proxyProvidePlayer(
            appModule, app, User(), trackingDispatcher, com.lanvonex.core.player.PlaybackFactory(),
            com.lanvonex.core.prefs.Preferences(app), appPrefs, networkState, com.lanvonex.core.player.StreamResolver(app),
            com.lanvonex.core.player.BufferManager(okHttpClient, providers.TimeProvider()), playerModule.createPlayer(localeProvider),
            license.LicenseManager(), ads.ui.UriFactoryProvider.createUriFactory(), variant, AdReporter(retrofitService),
            com.lanvonex.core.player.PlayerConfig(), com.lanvonex.core.player.PlayerEvents(), telemetryReporter,
            com.lanvonex.core.player.buffer.BufferConfig(), epgdata.EpgSource(epgDataRepository, progressRepository),
            com.lanvonex.core.player.PlayerController(app, playerModule.createAdaptiveTrackSelectionFactory()),
            com.lanvonex.core.player.PlayerAdapter(zTracker), AdBreakMapper(), drm.DrmManager(),
            zTracker, adMarkerCheck, AdPolicy(adMarkerCheck)
        )
    }

    /** The local player's telemetry (TelemetryUploadWorkerFactory), uploaded through WorkManager. */
    val telemetryReporter: TelemetryReporter by lazy {
        // Built at most once, whether watchManager or playerControl reads it first.
        TelemetryUploadWorkerFactory.newInstance(
            app, PlayerVersionProvider(), coreModuleUtil, deviceIdentifier, variant, providers.TimeProvider(),
            WorkManagerFactory.provideWorkManager(appModule, app), sessionManager, networkState
        )
    }

    override val playerController: PlayerController by lazy {
        // Needs the cast component for castHelper and castCoordinator, so it throws when read
        // without an AppCastComponent.
        PlayerControllerFactory.newInstance(watchManager, cast.castHelper, playerControl, appPrefs, cast.castCoordinator, PlaybackReporter())
    }

    override val zappingComponent: StreamInfoViewStateFactory? get() = null
    /** The ZAPI address (the base URL setting first), as the session graph asks it. */
    val zapiUrlProvider: ZapiUrlProvider get() = session.zapiUrlProvider
    override val cookieStore: CookieStore? by lazy {
        // Takes the Android CookieManager singleton, the same one that sessionCleaner takes.
        CookieStoreFactory.newInstance(okHttpClient, zapiUrlProvider, CookieManager.getInstance(), variant, coreModuleUtil, appPrefs)
    }
    /** The cookies that the network stack keeps for the backend. */
    val cookieJar: PersistentCookieJar get() = network.cookieJar
    val sessionCleaner: SessionCleaner by lazy {
        // Built from appPrefs, the ZAPI address and the Android CookieManager.
        SessionCleanerFactory.newInstance(appPrefs, app, zapiUrlProvider, CookieManager.getInstance())
    }

    /**
     * This and the providers below take no arguments and are each made once on first read.
     */
    override val languageManager by lazy { LanguageManager() }
    override val downloadDataSource by lazy { DownloadDataSource() }
    override val mediaHelper by lazy { MediaHelper() }
    override val injectionHelper by lazy { InjectionHelper() }
    override val listProvider by lazy { ListProvider() }
    override val bannerProvider by lazy { BannerProvider() }
    override val progressProvider by lazy { ProgressProvider() }
    override val eventProvider by lazy { EventProvider() }
    override val boardProvider by lazy { BoardProvider() }
    override val lpvrStorageManager by lazy { LpvrStorageManager() }
    override val infoProvider by lazy { InfoProvider() }
    override val settingsProvider by lazy { SettingsProvider() }
    /**
     * Made when the graph is constructed, unlike the lazy properties above.
     */
    override val drmComponent: DrmComponent = object : DrmComponent {}
    override val accountComponent: AccountComponent = object : AccountComponent {}
    override val imageComponent: ImageComponent = object : ImageComponent {}
    override val guideComponent: GuideComponent = object : GuideComponent {}
    override val viewComponent: ViewComponent = object : ViewComponent {}
    override val homeComponent: HomeComponent = object : HomeComponent {}
    override val pinComponent: PinComponent = object : PinComponent {}
}

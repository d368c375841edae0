package com.lanvonex.mobile

import ads.ui.AdIdHolder
import app.sso.google.GoogleSsoResultMapper
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.lanvonex.ssomanager.SsoConfig
import com.lanvonex.ssomanager.SsoProviderType
import com.lanvonex.ssomanager.provider.google.GoogleSsoProvider
import io.reactivex.subjects.PublishSubject
import ssoprovider.ActivityResult
import ads.ui.AndroidNetworkState
import analytics.events.TrackerRegistry
import app.useragent.UserAgentBuilder
import com.lanvonex.core.model.DeviceIdentifier
import com.lanvonex.ztracker.elvavia.ad.AdTracker
import com.lanvonex.ztracker.elvavia.pa.LorsaRexTracker
import com.lanvonex.core.dagger.application.AdTrackerModule
import com.lanvonex.core.dagger.application.AdSessionFactory
import com.lanvonex.core.dagger.application.AdTrackerFactory
import com.lanvonex.core.dagger.application.AdTrackingFactory
import com.lanvonex.core.dagger.application.BooleanFlagFactory
import com.lanvonex.core.dagger.application.EventSenderFactory
import com.lanvonex.core.dagger.application.FeatureFlagFactory
import com.lanvonex.core.dagger.application.PaTrackerFactory
import com.lanvonex.core.dagger.application.PaTrackerModule
import com.lanvonex.core.dagger.application.GsonConverterFactory
import com.lanvonex.core.dagger.application.HttpServiceFactory
import com.lanvonex.core.dagger.application.ProvideHttpClientFactory
import com.lanvonex.core.dagger.application.ProvideRequestInterceptorFactory
import com.lanvonex.core.dagger.application.RetrofitModule
import com.lanvonex.core.dagger.application.TrackingManagerFactory
import com.lanvonex.core.dagger.application.TrackerModule
import ads.ui.HtmlTextFormatter
import ads.ui.LocaleFormatter
import ads.ui.NetworkState
import ads.ui.StringResolver
import ads.ui.StringResolverProvider
import ads.ui.SessionProviderFactory
import ads.ui.ZapiUrlProvider
import app.config2.AppPrefs
import app.config2.AppSettings
import app.config.ConfigStore
import app.config.ConfigLoader
import com.lanvonex.core.dagger.application.VariantModule
import app.injection.DevSettingsHelper
import app.injection.LoginSessionManager
import app.logging.DisabledCrashlyticsLogger
import buildconfig.BuildConfigProvider
import com.google.gson.Gson
import com.lanvonex.in_app_messaging.data.InAppMessageConfig
import com.lanvonex.in_app_messaging.manager.InAppMessagingManagerImpl
import kotlinx.coroutines.Dispatchers
import messaging.AccountActionTypeProvider
import com.lanvonex.android.coremodule.util.AndroidOs
import com.lanvonex.android.coremodule.util.DeviceFeatures
import com.lanvonex.core.component.hub.HubFactory
import com.lanvonex.core.component.login.ForgotPasswordPresenter
import com.lanvonex.core.component.login.SsoLoginPresenter
import com.lanvonex.core.dagger.application.DaggerAppComponent
import com.lanvonex.core.dagger.application.NetworkComponent
import com.lanvonex.core.dagger.application.NetworkModule
import com.lanvonex.core.dagger.application.ProvideSocketFactoryFactory
import com.lanvonex.core.dagger.application.UiBindingFactory
import com.lanvonex.core.dagger.application.UserAgentBuilderFactory
import com.lanvonex.core.dagger.application.SessionComponent
import com.lanvonex.core.service.retrofit.DefaultApiService
import com.lanvonex.core.service.retrofit.ApiClient
import com.lanvonex.core.service.retrofit.ZapiSessionService
import com.lanvonex.ssomanager.SsoManager
import com.sak.player.R
import drawer.DrawerMenuFactory
import hub.HubLoader
import injection.FragmentComponent
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import resource.StringProvider as ResourceStringProvider
import routing.ContentRouter
import session.FeatureFlag
import session.SessionManager
import analytics.ZTracker
import ui.ZapiExceptionFactory
import java.lang.ref.WeakReference
import zapi.ZapiBaseUrl
import app.di2.AppModule
import app.di2.FragmentActivityModule
import app.di2.ProvideCrossgradingFactory
import app.di2.ProvideInAppMessagingDataFactory
import app.di2.ProvideInAppMessagingSettingsFactory
import app.di2.ProvideRotationLockControllerFactory
import app.di2.ProvideShopFactory
import app.di2.ProvideDataServiceFactory
import app.injection.ApiEndpointProvider
import app.di2.ProvideShopSyncFactory

/**
 * Builds the application's components and fills MobileApp's injected fields.
 */
object AppInjection {

    /**
     * The app preference that holds the ZAPI base URL (AppPrefs.getZapiBaseUrl); ZapiUrlProvider takes
     * it before the environment's address.
     */
    const val ZAPI_BASE_URL = "zapi_base_url"

    /**
     * The app preference that holds the trackers' upload base URL (each tracker adds its endpoint's
     * name); without it the trackers upload to the ZAPI base URL's "events/".
     */
    const val TRACKER_BASE_URL = "tracker_base_url"

    /** The scopes of the Google token that the backend's SSO login takes. */
    private const val GOOGLE_SCOPES = "oauth2:profile email"

    private var coreComponent: DaggerAppComponent? = null
    private var zTracker: ZTracker? = null
    private lateinit var app: MobileApp
    private var networkComponent: NetworkComponent? = null
    private var sessionComponent: SessionComponent? = null
    private var fragmentComponent: FragmentComponent? = null
    private var appComponent: AppActivityComponent? = null
    private var mainActivity = WeakReference<MobileActivity>(null)

    /**
     * Google sign-in: the activity that shows Google's sign-in screen (set by the login screen) and
     * the results that screen hands back (OnboardingActivity.onActivityResult), for GoogleSsoProvider.
     */
    lateinit var ssoConfig: SsoConfig
    var ssoResults: PublishSubject<ActivityResult> = PublishSubject.create()

    /**
     * Built on first use, so the base URL setting is read when the session graph is first needed.
     */
    private fun buildNetworkComponent(): NetworkComponent {
        val module = NetworkModule()
        val jar = module.createCookieJar(app)
        val client = module.createOkHttpClient(
            app, jar, ProvideSocketFactoryFactory.provideInstance(module),
            UiBindingFactory.provideInstance(module, GsonConverterFactory.provideConverter(module, Gson())),
            module.createInternetConnectionInterceptor(),
            UserAgentBuilderFactory.provideUserAgentBuilder(module, BuildConfigProvider(app)), BuildConfigProvider(app),
            DevSettingsHelper()
        )
        return object : NetworkComponent {
            override val okHttpClient: OkHttpClient = client
            override val cookieJar: PersistentCookieJar = jar
        }
    }

    private fun buildSessionComponent(): SessionComponent {
        val client = okhttp3.a0_2(networkComponent().okHttpClient.newBuilder())
        // AppModule.provideStartupManager gives the store: the bundled tenant config (ConfigLoader) is stored first.
        val configStore = com.lanvonex.core.dagger.application.ProvidePreferencesFactory.provideInstance(
            com.lanvonex.core.dagger.application.AppModule(app), app, ConfigLoader(app)
        )
        val settings = VariantModule().createVariant(AppPrefs(app), configStore, DevSettingsHelper())
        val urlProvider = SessionProviderFactory.newInstance(settings, AppPrefs(app))
        // As RetrofitModule's factories give them: the ZAPI address, the session manager and the
        // ZAPI's Retrofit on it.
        val retrofitModule = RetrofitModule()
        val zapiBaseUrl = ProvideRequestInterceptorFactory.provideInstance(retrofitModule, urlProvider)
        val manager = ProvideHttpClientFactory.provideInstance(retrofitModule, app, FeatureFlag(true), zapiBaseUrl, client)
            .apply { init() }
        val retrofit = HttpServiceFactory.provideHttpService(retrofitModule, client, urlProvider).retrofit
        val service = retrofit.create(ZapiSessionService::class.java)
        val zapi = retrofit.create(ApiClient::class.java)
        val apiService = DefaultApiService(service, manager, GsonConverterFactory.provideConverter(NetworkModule(), Gson()))
        val network = AndroidNetworkState(app).apply { refresh() }
        val resolver = StringResolverProvider.provideInstance(
            app.resources, ads.ui.LocaleFormatterProvider.provideInstance(app.resources, AndroidOs()), manager
        )
        return object : SessionComponent {
            override val sessionManager: SessionManager = manager
            override val stringResolver: StringResolver = resolver
            override val appSettings: AppSettings = settings
            override val networkState: NetworkState = network
            override val zapiInterface: ApiClient = zapi
            override val zapiSessionService: ZapiSessionService = service
            override val retrofit: Retrofit = retrofit
            override val zapiUrlProvider: ZapiUrlProvider = urlProvider

            override fun ssoLoginPresenter(): SsoLoginPresenter {
                val google = GoogleSsoProvider(ssoConfig, GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail().build(), GOOGLE_SCOPES, ssoResults, GoogleSsoResultMapper())
                val sso = SsoManager(mapOf(SsoProviderType.Google to google))
                val ssoManager = qk.a_2 { sso }
                return SsoLoginPresenter(
                    LoginSessionManager(settings, ssoManager), resolver, manager, apiService, network, settings,
                    DeviceFeatures(app), HtmlTextFormatter(), DisabledCrashlyticsLogger(), ssoManager,
                    zTracker(), coreComponent().trackingDispatcher
                )
            }

            override fun forgotPasswordPresenter() = ForgotPasswordPresenter(resolver, network, apiService)
        }
    }

    fun inject(app: MobileApp) {
        this.app = app
        networkComponent = null
        sessionComponent = null
        fragmentComponent = null
        appComponent = null
        zTracker = null
        coreComponent = null
        app.notifications = StringProvider(app)
        ssoConfig = SsoConfig(app)
        ssoResults = PublishSubject.create()
        // The events name their trackers from the registry: the playback (PA) and ad trackers,
        // which the ZTracker holds once built (see buildZTracker).
        TrackerRegistry.setPlaybackTrackers(LorsaRexTracker::class)
        TrackerRegistry.setAdTrackers(AdTracker::class)
        app.jalneNixComponent = AppCastComponent(app)
    }

    /**
     * The main screen whose dialogs and snackbars the fragment component hands on; set before the
     * system restores a rebuilt screen's fragments, which take them as they attach.
     */
    fun showing(activity: MobileActivity) {
        mainActivity = WeakReference(activity)
    }

    /**
     * Fills the main screen's fields that the generated graph does not build yet; the fragment
     * component takes its dialogs' and snackbars' activity from the last one filled.
     */
    fun inject(activity: MobileActivity) {
        mainActivity = WeakReference(activity)
        activity.drawerMenuFactory = DrawerMenuFactory()
        activity.contentRouter = ContentRouter()
        activity.deepLinkParser = deeplink.DeepLinkParser(deeplink.DeepLinkBuilder(sessionComponent().stringResolver))
        activity.deepLinkRouter = deeplink.DeepLinkRouter()
        activity.deepLinkRouter.epgRepository = coreComponent().epgDataRepository
        activity.hubLoader = HubLoader(HubFactory(sessionComponent().sessionManager, ResourceStringProvider(app)))
        // The app graph's modules (app.di2): the store's purchases handed over to the account.
        val appModule = AppModule()
        activity.shopSyncManager = ProvideShopSyncFactory.provideShopSync(
            appModule, ProvideCrossgradingFactory.provideCrossgrading(appModule, app),
            ProvideShopFactory.provideShop(appModule, ProvideDataServiceFactory.provideDataService(
                appModule, ApiEndpointProvider(sessionComponent().retrofit), sessionComponent().zapiInterface))
        )
        // FragmentActivityModule's action types and message config; the manager reports through the core
        // graph's ZTracker (its trackers) and bridge tracker.
        val activityModule = FragmentActivityModule(activity)
        activity.inAppMessagingManager = InAppMessagingManagerImpl(
            activity, ProvideInAppMessagingDataFactory.provideInAppMessagingData(activityModule, sessionComponent().appSettings),
            coreComponent().zTracker,
            ProvideInAppMessagingSettingsFactory.provideInAppMessagingSettings(activityModule, DevSettingsHelper()),
            coreComponent().bridgeTracker,
            Dispatchers.Main
        )
        // The accelerometer's readings turn the player full screen.
        activity.rotationLockController = ProvideRotationLockControllerFactory.provideRotationLockController(appModule, activity)
        // The mini details beside the player (the generated graph's detailsPresenter()).
        activity.detailsPresenter = (fragmentComponent() as AppFragmentComponent).detailsPresenter()
        // The interstitial at the start (the generated graph's adPresenter()).
        activity.adPresenter = com.lanvonex.mobile.ads.AdPresenter(sessionComponent().sessionManager, sessionComponent().zapiInterface)
    }

    /** The ad id of the current playback, shared by the ad lookups and the pause ad. */
    val adIdHolder by lazy { AdIdHolder() }

    /** The core graph, built on first use on the session and network graphs. */
    fun coreComponent(): DaggerAppComponent = coreComponent
        ?: DaggerAppComponent(app, sessionComponent(), networkComponent()).also { coreComponent = it }

    /**
     * The screens' tracker, handing the events to the app's trackers; built on first use, so the
     * trackers' base URL setting is read then.
     */
    fun zTracker(): ZTracker = zTracker ?: buildZTracker().also { zTracker = it }

    /**
     * As the graph builds them: the ad tracker (AdTrackerModule through BooleanFlagFactory,
     * AdSessionFactory, AdTrackerFactory and AdTrackingFactory) and the playback (PA) tracker
     * (PaTrackerModule through FeatureFlagFactory, EventSenderFactory, PaTrackerFactory and
     * TrackingManagerFactory), started, in the ZTracker; each uploads to its endpoint setting.
     */
    private fun buildZTracker(): ZTracker {
        val settings = sessionComponent().appSettings
        val buildConfig = BuildConfigProvider(app)
        val devSettings = DevSettingsHelper()
        val sessionManager = sessionComponent().sessionManager
        val logger = TrackerModule.createTrackerLogger(devSettings)
        val adModule = AdTrackerModule()
        val adEnabled = BooleanFlagFactory.provideBooleanFlag(adModule, buildConfig, devSettings, settings)
        val adConfig = AdTrackerFactory.provideAdTracker(
            adModule, adEnabled, buildConfig, AdSessionFactory.provideAdSession(adModule, settings), devSettings, logger
        )
        val adEndpoint = trackerEndpoint("ad_events")
        val adTracker = AdTrackingFactory.provideAdTracking(adModule, app) { adConfig(it); it.endpoint = adEndpoint }
        adTracker.start()
        val paModule = PaTrackerModule()
        val paEnabled = FeatureFlagFactory.provideFlag(paModule, buildConfig, devSettings, settings)
        val paParams = EventSenderFactory.proxyProvideEventSender(
            paModule, buildConfig, settings, DeviceIdentifier(app), UserAgentBuilderFactory.provideUserAgentBuilder(NetworkModule(), buildConfig), AppPrefs(app), sessionManager
        )
        val paConfig = PaTrackerFactory.providePaTracker(paModule, paEnabled, buildConfig, paParams, devSettings, logger)
        val paEndpoint = trackerEndpoint("pa_events")
        val paTracker = TrackingManagerFactory.proxyProvideTrackingManager(
            paModule, app, { paConfig(it); it.endpoint = paEndpoint }, sessionManager
        )
        paTracker.start()
        return TrackerModule.createZTracker(adEnabled, paEnabled, setOf(adTracker, paTracker), logger)
    }

    /** A tracker's upload endpoint on the trackers' base URL setting (see [TRACKER_BASE_URL]). */
    private fun trackerEndpoint(name: String): String {
        val base = AppPrefs(app).getString(TRACKER_BASE_URL)
            ?: (sessionComponent().zapiUrlProvider.defaultZapiUrl.toString() + "events/")
        return base + name
    }

    /** The cast graph: the app's cast device choice and connection state. */
    fun castComponent(): AppCastComponent = app.jalneNixComponent as AppCastComponent

    /** The main screen's fragment component, built on first use from the session graph. */
    fun fragmentComponent(): FragmentComponent = fragmentComponent
        ?: AppFragmentComponent(app, sessionComponent(), coreComponent()) { checkNotNull(mainActivity.get()) }.also { fragmentComponent = it }

    /** Signed out: the next account's screens get a fragment graph of their own (its watch list). */
    fun signedOut() {
        fragmentComponent = null
        appComponent = null
    }

    /** The app graph (app.di2.AppComponent) over the core and fragment graphs, built on first use. */
    fun appComponent(): AppActivityComponent = appComponent
        ?: AppActivityComponent(coreComponent()) { fragmentComponent() as AppFragmentComponent }.also { appComponent = it }

    fun sessionComponent(): SessionComponent = sessionComponent ?: buildSessionComponent().also { sessionComponent = it }

    fun networkComponent(): NetworkComponent = networkComponent ?: buildNetworkComponent().also { networkComponent = it }
}

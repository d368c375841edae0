/*
 * Builds an activity-level object graph on top of a parent AppComponent and uses it to fill the
 * fields of activities and fragments. Builder.build checks that a FragmentActivityModule and an
 * AppComponent were given and creates default ApplicationModule and MobileModule objects. The
 * private constructor then runs initialize once, which assigns every Provider field in dependency
 * order. Providers wrapped in DoubleCheck keep one object for the life of the component, the
 * Navigator provider caches through SingleCheck, and every other provider builds a new object on
 * each get. Private helper methods build short-lived objects on each call. The inject methods pass
 * those objects, parent objects and cached ones to MembersInjector setters in a fixed order, and
 * most public getters forward to the parent after a null check.
 */
package app.di2;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.LayoutInflater;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.lanvonex.core.dagger.application.AppComponent;
import com.lanvonex.core.epg.EpgDataSource;
import com.lanvonex.core.epg.EpgLoader_Factory;
import com.lanvonex.core.model.watchintent.VodEpisodeWatchIntentParamsFactory;
import com.lanvonex.core.model.watchintent.VodMovieWatchIntentParamsFactory;
import com.lanvonex.core.player.PlayerControl;
import com.lanvonex.core.service.ZapiService;
import com.lanvonex.core.service.retrofit.ZapiInterface;
import com.lanvonex.mobile.MobileActivity;
import com.lanvonex.mobile.components.common.bottomsheet.ProgramBottomSheetDialogFragment;
import com.lanvonex.mobile.components.detail.DetailsActivity;
import com.lanvonex.mobile.components.login.LoginFragment;
import com.lanvonex.mobile.components.login.OnboardingActivity;
import com.lanvonex.mobile.fragments.NavigationDrawerFragment;

import common.AppUpdateChecker;
import common.AppUpdateChecker_Factory;
import common.DialogFactory;
import common.DialogFactory_Factory;
import common.DrawerItemFormatter;
import common.ErrorHandler;
import common.ErrorHandler_Factory;
import common.StringRepository;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

import navigation.NavigationHelper;
import navigation.Navigator;

import session.SessionRepository;
import session.SessionRepository_Factory;

/**
 * One instance exists per Builder.build call. The Provider fields are assigned only in initialize
 * and the module fields only in the constructor, so no state changes after construction.
 */
public final class DaggerApplicationComponent implements ActivityComponent {
    /**
     * Wraps the parent's ContentResolver and fetches it again on each get. Its only consumer is
     * channelContentResolverProvider.
     */
    private Provider<ContentResolver> contentResolverProvider;
    /**
     * Reads the parent's EpgRepository. Only epgLoaderProvider is built from it;
     * injectMobileActivity and miniDetailRepository call appComponent.epgRepository() directly
     * instead.
     */
    private Provider<com.lanvonex.core.epg.EpgRepository> epgRepositoryProvider;
    /**
     * Unscoped, so each get builds a new ContentUriBuilder from a fresh UriFormatter and a fresh
     * ContentParser.
     */
    private Provider<common.ContentUriBuilder> contentUriBuilderProvider;
    /**
     * Unscoped EpgLoader. StreamResolver and MediaViewPresenter each get their own loader, and
     * both wrap the same parent EpgRepository.
     */
    private Provider<com.lanvonex.core.epg.EpgLoader> epgLoaderProvider;
    private Provider<content.ChannelContentResolver> channelContentResolverProvider;
    /**
     * Unscoped StreamResolver that combines the user session, LpvrConfig, an EpgLoader and a
     * StreamQuality. PlaybackStarter is its only consumer.
     */
    private Provider<streams.StreamResolver> streamResolverProvider;
    private Provider<com.lanvonex.core.epg.EpgCache> epgCacheProvider;
    private Provider<playback.PlaybackStarter> playbackStarterProvider;
    /**
     * DoubleCheck-wrapped, so every ZappingRepository built here shares the one ZappingDataSource
     * created on the first get.
     */
    private Provider<com.lanvonex.mobile.views.zapping.ZappingDataSource> zappingDataSourceProvider;
    private Provider<recordings.RecordingPlayer> recordingPlayerProvider;
    private Provider<com.lanvonex.mobile.views.zapping.ZappingRepository> zappingRepositoryProvider;
    private Provider<playback.PlaybackStopper> playbackStopperProvider;
    /**
     * DoubleCheck-wrapped. zappingManager() and the cast controller fragment receive the same
     * ZappingManager for as long as this component lives.
     */
    private Provider<com.lanvonex.mobile.views.zapping.ZappingManager> zappingManagerProvider;
    private Provider<crash.CrashReporter> crashReporterProvider;
    /**
     * DoubleCheck-wrapped. The FragmentManager the module returns on the first get is kept and
     * reused for every later consumer, including each new MediaViewPresenter.
     */
    private Provider<FragmentManager> fragmentManagerProvider;
    /**
     * Unscoped. Each get builds a new MediaViewPresenter from 24 providers.
     * FullCastControllerDialogFragment receives the provider itself rather than an instance.
     */
    private Provider<mediaview.MediaViewPresenter> mediaViewPresenterProvider;
    private Provider<com.lanvonex.mobile.components.bottomsheet.BottomSheetNavigator> bottomSheetNavigatorProvider;
    private Provider<com.lanvonex.core.component.language.LanguageManager> languageManagerProvider;
    private Provider<common.LocaleResolver> localeResolverProvider;
    private Provider<audio.AudioLanguageResolver> audioLanguageResolverProvider;
    private Provider<com.lanvonex.core.component.language.LanguageNameMapper> languageNameMapperProvider;
    private Provider<com.lanvonex.core.component.language.LanguageSettings> languageSettingsProvider;
    private Provider<logging.Logger> loggerProvider;
    private Provider<com.lanvonex.mobile.components.bottomsheet.MediaBottomSheetPresenter> mediaBottomSheetPresenterProvider;
    /**
     * Unscoped provider that wraps MediaBottomSheetPresenter through mobileModule.
     * videoControllerPresenter passes the provider itself onward, so its consumer decides when
     * presenters are made.
     */
    private Provider<bottomsheet.BottomSheetPresenter> bottomSheetPresenterProvider;
    private Provider<channels.ChannelListRepository> channelListRepositoryProvider;
    /**
     * SingleCheck-wrapped. It caches the first Navigator without locking, so two threads making
     * the first call at the same time could each build one. After that, every get returns the
     * cached object.
     */
    private Provider<Navigator> navigatorProvider;
    private Provider<reviews.ReviewPrompt> reviewPromptProvider;
    private Provider<appupdate.AppUpdateManager> appUpdateManagerProvider;
    private Provider<com.lanvonex.android.coremodule.util.DeviceFeatures> deviceFeaturesProvider;
    private Provider<display.UiModeDetector> uiModeDetectorProvider;
    /**
     * Unscoped. DetailsPresenter receives the provider, so each get on it builds a new
     * AppUpdateChecker.
     */
    private Provider<AppUpdateChecker> appUpdateCheckerProvider;
    private Provider<com.lanvonex.android.iab.crossgrading.CrossgradingManager> crossgradingManagerProvider;
    private Provider<navigation.DeepLinkHandler> deepLinkHandlerProvider;
    private Provider<shop.ShopRepository> shopRepositoryProvider;
    private Provider<shopbilling.ShopBilling> shopBillingProvider;
    /**
     * DoubleCheck-wrapped, and so are its crossgrading and billing inputs. The first get creates
     * the whole shop chain once.
     */
    private Provider<com.lanvonex.mobile.components.shop.sync.ShopSyncManager> shopSyncManagerProvider;
    private Provider<navigation.MenuItemsLoader> menuItemsLoaderProvider;
    /**
     * DoubleCheck-wrapped Context taken from fragmentActivityModule. Most context-based factories
     * in initialize capture this provider, so it is assigned first.
     */
    private Provider<Context> contextProvider;
    /**
     * DoubleCheck-wrapped. The presenter and the MenuItemsLoader it was built with survive for the
     * component's lifetime.
     */
    private Provider<com.lanvonex.mobile.fragments.NavigationDrawerPresenter> navigationDrawerPresenterProvider;
    /**
     * Unscoped provider of an androidx.appcompat.app.d_2.a_2. Each EventTracker receives the
     * provider itself, not a built object.
     */
    private Provider<androidx.appcompat.app.d_2.a_2> dialogBuilderProvider;
    private Provider<com.lanvonex.ssomanager.SsoManager> ssoManagerProvider;
    private Provider<LayoutInflater> layoutInflaterProvider;
    private Provider<session.SessionStore> sessionStoreProvider;
    /**
     * DoubleCheck-wrapped options from fragmentActivityModule. They are read only while
     * googleApiClientProvider is being built.
     */
    private Provider<GoogleSignInOptions> googleSignInOptionsProvider;
    private Provider<ZapiInterface> zapiInterfaceProvider;
    private Provider<base.UserPrefs> userPrefsProvider;
    private Provider<ui.UserSession> userSessionProvider;
    private Provider<com.lanvonex.android.coremodule.util.AppLogger> appLoggerProvider;
    private Provider<session.AccountStore> accountStoreProvider;
    private Provider<com.google.android.gms.common.api.d_2> googleApiClientProvider;
    /**
     * Unscoped. Each get builds a new SessionRepository from 8 parent-backed providers, so each
     * use case and each MediaViewPresenter holds its own repository object.
     */
    private Provider<SessionRepository> sessionRepositoryProvider;
    private Provider<signin.CredentialsClient> credentialsClientProvider;
    private Provider<usecases.GetChannelsUseCase> getChannelsUseCaseProvider;
    /**
     * DoubleCheck-wrapped Activity from fragmentActivityModule. ErrorHandler is its only consumer.
     */
    private Provider<Activity> activityProvider;
    private Provider<usecases.GetFavoritesUseCase> getFavoritesUseCaseProvider;
    private Provider<StringRepository> stringRepositoryProvider;
    private Provider<usecases.GetProgramUseCase> getProgramUseCaseProvider;
    private Provider<Resources> resourcesProvider;
    private Provider<navigation.NavigationTracker> navigationTrackerProvider;
    private Provider<com.lanvonex.core.service.retrofit.ZapiSessionService> zapiSessionServiceProvider;
    private Provider<ProgramBottomSheetDialogFragment.Navigator> programBottomSheetNavigatorProvider;
    private Provider<config.FeatureConfig> featureConfigProvider;
    private Provider<ZapiService.Starter> zapiServiceStarterProvider;
    /**
     * DoubleCheck-wrapped. errorHandler() and the cast controller fragment share one ErrorHandler
     * per component.
     */
    private Provider<ErrorHandler> errorHandlerProvider;
    private Provider<tracking.Tracker> trackerProvider;
    private Provider<com.lanvonex.android.coremodule.util.AndroidOs> androidOsProvider;
    private Provider<session.SessionPrefs> sessionPrefsProvider;
    private Provider<PlayerControl> playerControlProvider;
    private Provider<com.lanvonex.core.service.retrofit.ZapiErrorHandler> zapiErrorHandlerProvider;
    private Provider<base.AppPrefs> appPrefsProvider;
    private Provider<config.AppConfig> appConfigProvider;
    private Provider<common.TimeFormatter> timeFormatterProvider;
    private Provider<content.ChannelRepository> channelRepositoryProvider;
    private Provider<PackageManager> packageManagerProvider;
    private Provider<com.lanvonex.core.component.channel.ChannelLogoResolver> channelLogoResolverProvider;
    /**
     * DoubleCheck-wrapped. dialogFactory(), and programsManager() on every call, receive the same
     * DialogFactory.
     */
    private Provider<DialogFactory> dialogFactoryProvider;
    private Provider<usecases.GetRecordingsUseCase> getRecordingsUseCaseProvider;
    private Provider<common.ScreenRouter> screenRouterProvider;
    private Provider<lpvr.LpvrRepository> lpvrRepositoryProvider;
    private Provider<content.FavoritesRepository> favoritesRepositoryProvider;
    private Provider<com.lanvonex.lpvr.utils.LpvrConfig> lpvrConfigProvider;
    /**
     * The parent graph. Almost every getter and helper reads from it through
     * Preconditions.checkNotNullFromComponent, which throws NullPointerException if the parent
     * returns null.
     */
    private final AppComponent appComponent;
    /**
     * Kept after initialize so that helpers such as purchaseManager, billingClient and
     * programBottomSheetNavigator can call module methods directly.
     */
    private final MobileModule mobileModule;
    /**
     * Kept for direct module calls made outside initialize, such as packageManager(),
     * appUpdateManager() and the in-app messaging helpers.
     */
    private final FragmentActivityModule fragmentActivityModule;
    /**
     * Kept so that videoControllerPresenter can call the module's provide method on each request.
     */
    private final ApplicationModule applicationModule;

    /**
     * Private, so instances come only from Builder.build, which has already thrown if the
     * FragmentActivityModule or the AppComponent is missing.
     */
    private DaggerApplicationComponent(FragmentActivityModule fragmentActivityModule, ApplicationModule applicationModule,
            MobileModule mobileModule, AppComponent appComponent) {
        this.appComponent = appComponent;
        this.mobileModule = mobileModule;
        this.fragmentActivityModule = fragmentActivityModule;
        this.applicationModule = applicationModule;
        // Runs after the final fields are set. Until initialize returns, every Provider field is
        // null, and any helper or getter that reads one would fail.
        initialize(fragmentActivityModule, applicationModule, mobileModule, appComponent);
    }

    /**
     * Builds a new factory on each call, together with its own VodEpisodeTracker. A null
     * VodWatchRepository from the parent throws NullPointerException here.
     */
    private VodEpisodeWatchIntentParamsFactory vodEpisodeWatchIntentParamsFactory() {
        return new VodEpisodeWatchIntentParamsFactory(vodEpisodeTracker(),
                Preconditions.checkNotNullFromComponent(appComponent.vodWatchRepository()));
    }

    /**
     * A new tracker on each call around the parent's VodTracking. The tracker injected into
     * MobileActivity is therefore a different object from the one inside
     * vodMovieWatchIntentParamsFactory.
     */
    private vodmovie.VodMovieTracker vodMovieTracker() {
        return new vodmovie.VodMovieTracker(Preconditions.checkNotNullFromComponent(appComponent.vodTracking()));
    }

    /**
     * Builds three fresh collaborators per call: a VodMovieTracker, the parent's
     * VodWatchRepository and a new VodMovieParamsFactory.
     */
    private VodMovieWatchIntentParamsFactory vodMovieWatchIntentParamsFactory() {
        return new VodMovieWatchIntentParamsFactory(vodMovieTracker(),
                Preconditions.checkNotNullFromComponent(appComponent.vodWatchRepository()), vodMovieParamsFactory());
    }

    /**
     * A new VodEpisodeTracker on each call. MobileActivity injection builds two of them, one for
     * the field and one inside the episode params factory.
     */
    private vodepisode.VodEpisodeTracker vodEpisodeTracker() {
        return new vodepisode.VodEpisodeTracker(Preconditions.checkNotNullFromComponent(appComponent.vodTracking()));
    }

    /**
     * Each call builds a new TimeProvider, so no clock object is shared with other consumers.
     */
    private ad.VodMovieParamsFactory vodMovieParamsFactory() {
        return new ad.VodMovieParamsFactory(Preconditions.checkNotNullFromComponent(appComponent.appPrefs()),
                new config.TimeProvider());
    }

    /**
     * Assembles a new CastPresenter on each call from a new SimpleTimer, a CastStateMapper, a new
     * DateFormatter and a new CastSessionHelper, plus parent strings and logger.
     */
    private cast.CastPresenter castPresenter() {
        return new cast.CastPresenter(new com.lanvonex.android.coremodule.util.SimpleTimer(),
                cast.CastStateMapper_Factory.newInstance(),
                Preconditions.checkNotNullFromComponent(appComponent.stringRepository()), new common.DateFormatter(),
                Preconditions.checkNotNullFromComponent(appComponent.logger()), castSessionHelper());
    }

    /**
     * Builds a new AdditionalAdsUseCase on each call. findCurrentAdBreakUseCase is its only
     * caller.
     */
    private com.lanvonex.core.views.gt12.AdditionalAdsUseCase additionalAdsUseCase() {
        return new com.lanvonex.core.views.gt12.AdditionalAdsUseCase(new com.lanvonex.core.views.gt12.TrackingUrlBuilder());
    }

    /**
     * Wraps the parent's ZapiInterface. Each DetailsPresenter gets its own AdsRepository.
     */
    private com.lanvonex.core.component.ads.AdsRepository adsRepository() {
        return new com.lanvonex.core.component.ads.AdsRepository(
                Preconditions.checkNotNullFromComponent(appComponent.zapiInterface()));
    }

    /**
     * Uses the DoubleCheck Context, so every OrientationHelper sees the same Context, while the
     * strings and user prefs come from the parent.
     */
    private display.OrientationHelper orientationHelper() {
        return display.OrientationHelper_Factory.newInstance(contextProvider.get(),
                Preconditions.checkNotNullFromComponent(appComponent.stringRepository()),
                Preconditions.checkNotNullFromComponent(appComponent.userPrefs()));
    }

    /**
     * The only way to get a Builder, because its constructor is private.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * A new PrefsStore on each call, built on the component's cached Context.
     */
    private com.lanvonex.core.prefs.PrefsStore prefsStore() {
        return com.lanvonex.core.prefs.PrefsStore_Factory.newInstance(contextProvider.get());
    }

    /**
     * Builds the resolver directly from the parent's two repositories rather than through
     * channelLogoResolverProvider. Both routes read the same parent repositories.
     */
    private com.lanvonex.core.component.channel.ChannelLogoResolver channelLogoResolver() {
        return new com.lanvonex.core.component.channel.ChannelLogoResolver(
                Preconditions.checkNotNullFromComponent(appComponent.channelListRepository()),
                Preconditions.checkNotNullFromComponent(appComponent.channelRepository()));
    }

    /**
     * Receives the parent's androidx.work.x_2, the same value that epgSync() receives.
     */
    private com.lanvonex.core.component.channel.ChannelSyncScheduler channelSyncScheduler() {
        return new com.lanvonex.core.component.channel.ChannelSyncScheduler(
                Preconditions.checkNotNullFromComponent(appComponent.workManager()));
    }

    /**
     * A new ToastHelper on each call. videoControllerPresenter builds one per presenter.
     */
    private common.ToastHelper toastHelper() {
        return new common.ToastHelper(contextProvider.get(),
                Preconditions.checkNotNullFromComponent(appComponent.stringRepository()));
    }

    /**
     * Combines app-state, channel-list and string sources from the parent into a new ContentRouter
     * on each call.
     */
    private routing.ContentRouter contentRouter() {
        return new routing.ContentRouter(Preconditions.checkNotNullFromComponent(appComponent.appStateTracker()),
                Preconditions.checkNotNullFromComponent(appComponent.channelListRepository()),
                Preconditions.checkNotNullFromComponent(appComponent.stringRepository()));
    }

    /**
     * A new parser on each call, configured by the parent's deep-link config.
     */
    private deeplink.DeepLinkParser deepLinkParser() {
        return new deeplink.DeepLinkParser(Preconditions.checkNotNullFromComponent(appComponent.deepLinkConfig()));
    }

    /**
     * A new router on each call. MobileActivity injection creates two: one inside startupManager()
     * and one for its own deepLinkRouter field.
     */
    private deeplink.DeepLinkRouter deepLinkRouter() {
        return new deeplink.DeepLinkRouter(Preconditions.checkNotNullFromComponent(appComponent.stringRepository()));
    }

    /**
     * Builds a new HubFactory for each HubLoader, so loaders never share a factory.
     */
    private hub.HubLoader hubLoader() {
        return new hub.HubLoader(hubFactory());
    }

    private com.lanvonex.core.epg.EpgSync epgSync() {
        return new com.lanvonex.core.epg.EpgSync(Preconditions.checkNotNullFromComponent(appComponent.workManager()));
    }

    /**
     * The Navigator comes from the SingleCheck provider, so it is the same object that
     * injectSearchFragmentMembers puts into the fragment.
     */
    private search.SearchPresenter searchPresenter() {
        return new search.SearchPresenter(navigatorProvider.get(),
                Preconditions.checkNotNullFromComponent(appComponent.playbackSettings()));
    }

    /**
     * Reads the parent's remote features and builds a new helper per call.
     */
    private notifications.NotificationPermissionHelper notificationPermissionHelper() {
        return new notifications.NotificationPermissionHelper(
                Preconditions.checkNotNullFromComponent(appComponent.remoteFeatures()));
    }

    /**
     * Asks mobileModule for a PurchaseManager, passing the parent's Application and a
     * BillingClientWrapper that billingClient() builds fresh for this call.
     */
    private com.lanvonex.android.iab.purchase.PurchaseManager purchaseManager() {
        return ProvidePurchaseManagerFactory.providePurchaseManager(mobileModule,
                Preconditions.checkNotNullFromComponent(appComponent.application()), billingClient());
    }

    /**
     * Combines the parent's channel list and strings. hubLoader() is its only caller.
     */
    private com.lanvonex.core.component.hub.HubFactory hubFactory() {
        return new com.lanvonex.core.component.hub.HubFactory(
                Preconditions.checkNotNullFromComponent(appComponent.channelListRepository()),
                Preconditions.checkNotNullFromComponent(appComponent.stringRepository()));
    }

    /**
     * Delegates to fragmentActivityModule with the parent's in-app message API. Each messaging
     * manager gets its own data source.
     */
    private com.lanvonex.in_app_messaging.data.InAppMessageDataSource inAppMessageDataSource() {
        return ProvideInAppMessageDataSourceFactory.provideInAppMessageDataSource(fragmentActivityModule,
                Preconditions.checkNotNullFromComponent(appComponent.inAppMessageApi()));
    }

    /**
     * Calls actionTypeProvider() and inAppMessageDataSource() once each, so every manager holds
     * new instances of both, alongside the cached Context and the parent's logger and tracker.
     */
    private com.lanvonex.in_app_messaging.manager.InAppMessagingManager inAppMessagingManager() {
        return ProvideInAppMessagingManagerFactory.provideInAppMessagingManager(fragmentActivityModule,
                contextProvider.get(), actionTypeProvider(),
                Preconditions.checkNotNullFromComponent(appComponent.logger()), inAppMessageDataSource(),
                Preconditions.checkNotNullFromComponent(appComponent.inAppMessageTracker()));
    }

    /**
     * Every factory captures the Provider objects passed to it at this moment, so a provider must
     * be assigned before any line that passes it on. A reordered line would hand a null provider
     * to a factory, and that factory would fail on its first get.
     */
    private void initialize(FragmentActivityModule fragmentActivityModule, ApplicationModule applicationModule,
            MobileModule mobileModule, AppComponent appComponent) {
        // First, because the dialog builder, layout inflater, package manager, review prompt,
        // update and crossgrading factories all capture contextProvider.
        contextProvider = DoubleCheck.provider(ProvideContextFactory.create(fragmentActivityModule));
        // Left unscoped. Each get asks mobileModule for a new dialog builder from the cached
        // Context.
        dialogBuilderProvider = ProvideDialogBuilderFactory.create(mobileModule, contextProvider);
        layoutInflaterProvider = DoubleCheck.provider(
                ProvideLayoutInflaterFactory.create(fragmentActivityModule, contextProvider));
        googleSignInOptionsProvider = DoubleCheck.provider(
                ProvideGoogleSignInOptionsFactory.create(fragmentActivityModule));
        // The parent-backed wrappers are plain classes defined below. They hold no state other
        // than appComponent, so they can be built at any point before their first consumer.
        userPrefsProvider = new GetUserPrefsProvider(appComponent);
        appLoggerProvider = new GetAppLoggerProvider(appComponent);
        // Captures googleSignInOptionsProvider, userPrefsProvider and appLoggerProvider, so all
        // three are assigned above this line.
        googleApiClientProvider = DoubleCheck.provider(ProvideGoogleApiClientFactory.create(fragmentActivityModule,
                googleSignInOptionsProvider, userPrefsProvider, appLoggerProvider));
        credentialsClientProvider = DoubleCheck.provider(ProvideCredentialsClientFactory.create(fragmentActivityModule));
        activityProvider = DoubleCheck.provider(ProvideActivityFactory.create(fragmentActivityModule));
        stringRepositoryProvider = new GetStringRepositoryProvider(appComponent);
        resourcesProvider = new GetResourcesProvider(appComponent);
        zapiSessionServiceProvider = new GetZapiSessionServiceProvider(appComponent);
        featureConfigProvider = new GetFeatureConfigProvider(appComponent);
        // ErrorHandler needs the activity, strings, resources, session service and feature config
        // providers. All five are assigned in the lines just before.
        errorHandlerProvider = DoubleCheck.provider(ErrorHandler_Factory.create(activityProvider,
                stringRepositoryProvider, resourcesProvider, zapiSessionServiceProvider, featureConfigProvider));
        androidOsProvider = new GetAndroidOsProvider(appComponent);
        playerControlProvider = new GetPlayerControlProvider(appComponent);
        appPrefsProvider = new GetAppPrefsProvider(appComponent);
        // Each TimeFormatter gets its own Clock from a fresh Clock factory.
        timeFormatterProvider = common.TimeFormatter_Factory.create(common.Clock_Factory.create());
        packageManagerProvider = ProvidePackageManagerFactory.create(fragmentActivityModule, contextProvider);
        // Seven inputs, among them a DialogStyle from its own factory and the unscoped
        // timeFormatterProvider. DoubleCheck means these inputs are resolved only once, on the
        // first get.
        dialogFactoryProvider = DoubleCheck.provider(DialogFactory_Factory.create(androidOsProvider,
                playerControlProvider, appPrefsProvider, stringRepositoryProvider,
                common.DialogStyle_Factory.create(), timeFormatterProvider, packageManagerProvider));
        screenRouterProvider = new GetScreenRouterProvider(appComponent);
        favoritesRepositoryProvider = new GetFavoritesRepositoryProvider(appComponent);
        contentResolverProvider = new GetContentResolverProvider(appComponent);
        // The formatter and parser factories take no inputs, so this provider does not depend on
        // ordering.
        contentUriBuilderProvider = common.ContentUriBuilder_Factory.create(formatting.UriFormatter_Factory.create(),
                content.ContentParser_Factory.create());
        channelContentResolverProvider = content.ChannelContentResolver_Factory.create(contentResolverProvider,
                contentUriBuilderProvider);
        epgCacheProvider = new GetEpgCacheProvider(appComponent);
        // Resolves prefs, router, favorites, channel content and the EPG cache once, on the first
        // get, and keeps the resulting data source.
        zappingDataSourceProvider = DoubleCheck.provider(
                com.lanvonex.mobile.views.zapping.ZappingDataSource_Factory.create(appPrefsProvider,
                        screenRouterProvider, favoritesRepositoryProvider, channelContentResolverProvider,
                        epgCacheProvider));
        // Unscoped wrapper around the shared data source.
        zappingRepositoryProvider = com.lanvonex.mobile.views.zapping.ZappingRepository_Factory.create(
                zappingDataSourceProvider);
        // The same unscoped provider fills both parameters. Any two gets on it give separate
        // ZappingRepository objects, but both wrap the one DoubleCheck ZappingDataSource.
        zappingManagerProvider = DoubleCheck.provider(com.lanvonex.mobile.views.zapping.ZappingManager_Factory.create(
                zappingRepositoryProvider, zappingRepositoryProvider));
        // Resolved once per component, so all later consumers see the FragmentManager that existed
        // at the first get.
        fragmentManagerProvider = DoubleCheck.provider(ProvideFragmentManagerFactory.create(fragmentActivityModule));
        // Unscoped. mobileModule builds a new BottomSheetNavigator around the cached
        // FragmentManager on each get.
        bottomSheetNavigatorProvider = ProvideBottomSheetNavigatorFactory.create(mobileModule, fragmentManagerProvider);
        languageManagerProvider = new GetLanguageManagerProvider(appComponent);
        localeResolverProvider = new GetLocaleResolverProvider(appComponent);
        // Both LanguageNameMapper and LanguageSettings capture this unscoped provider, so each
        // gets a separate AudioLanguageResolver over the same parent LocaleResolver.
        audioLanguageResolverProvider = audio.AudioLanguageResolver_Factory.create(localeResolverProvider);
        languageNameMapperProvider = com.lanvonex.core.component.language.LanguageNameMapper_Factory.create(
                languageManagerProvider, audioLanguageResolverProvider);
        languageSettingsProvider = com.lanvonex.core.component.language.LanguageSettings_Factory.create(
                stringRepositoryProvider, audioLanguageResolverProvider);
        loggerProvider = new GetLoggerProvider(appComponent);
        // Takes five inputs, including the navigator, the language mapper and the settings built
        // just above, so it must follow them.
        mediaBottomSheetPresenterProvider = com.lanvonex.mobile.components.bottomsheet.MediaBottomSheetPresenter_Factory
                .create(bottomSheetNavigatorProvider, languageNameMapperProvider, languageSettingsProvider,
                        stringRepositoryProvider, loggerProvider);
        // Passes the media presenter provider through mobileModule to give the
        // BottomSheetPresenter type used by video controller presenters.
        bottomSheetPresenterProvider = ProvideBottomSheetPresenterFactory.create(mobileModule,
                mediaBottomSheetPresenterProvider);
        channelListRepositoryProvider = new GetChannelListRepositoryProvider(appComponent);
        // Depends on the channel list, screen router and resources wrappers assigned above. See
        // the SingleCheck note on the field.
        navigatorProvider = SingleCheck.provider(navigation.Navigator_Factory.create(channelListRepositoryProvider,
                screenRouterProvider, resourcesProvider));
        // DoubleCheck-wrapped, so MobileActivity injection always receives the same ReviewPrompt
        // from this component.
        reviewPromptProvider = DoubleCheck.provider(ProvideReviewPromptFactory.create(applicationModule, contextProvider));
        // Unscoped. Each AppUpdateChecker gets a new AppUpdateManager from fragmentActivityModule.
        appUpdateManagerProvider = ProvideAppUpdateManagerFactory.create(fragmentActivityModule, contextProvider);
        deviceFeaturesProvider = com.lanvonex.android.coremodule.util.DeviceFeatures_Factory.create(contextProvider);
        uiModeDetectorProvider = new GetUiModeDetectorProvider(appComponent);
        // Each checker also receives its own DeviceFeatures and UpdateStrings, plus the parent's
        // resources and UI mode detector.
        appUpdateCheckerProvider = AppUpdateChecker_Factory.create(appUpdateManagerProvider, resourcesProvider,
                deviceFeaturesProvider, uiModeDetectorProvider, common.UpdateStrings_Factory.create());
        // Resolved once on the first use of the shop chain, from applicationModule and the cached
        // Context.
        crossgradingManagerProvider = DoubleCheck.provider(
                ProvideCrossgradingManagerFactory.create(applicationModule, contextProvider));
        deepLinkHandlerProvider = new GetDeepLinkHandlerProvider(appComponent);
        // Unscoped. Because shopBillingProvider is DoubleCheck-wrapped, only the single
        // ShopBilling ever calls this provider, so one ShopRepository is built.
        shopRepositoryProvider = ProvideShopRepositoryFactory.create(applicationModule, deepLinkHandlerProvider,
                zapiSessionServiceProvider);
        shopBillingProvider = DoubleCheck.provider(ProvideShopBillingFactory.create(applicationModule,
                shopRepositoryProvider));
        // The crossgrading manager and shop billing come from DoubleCheck providers, so this
        // manager and its inputs all exist once per component.
        shopSyncManagerProvider = DoubleCheck.provider(ProvideShopSyncManagerFactory.create(applicationModule,
                crossgradingManagerProvider, shopBillingProvider));
        // Unscoped loader over the parent channel list. The drawer presenter below captures it
        // once.
        menuItemsLoaderProvider = navigation.MenuItemsLoader_Factory.create(channelListRepositoryProvider);
        // A fresh Clock factory is passed here, separate from the one inside
        // timeFormatterProvider.
        navigationDrawerPresenterProvider = DoubleCheck.provider(ProvideNavigationDrawerPresenterFactory.create(
                applicationModule, menuItemsLoaderProvider, common.Clock_Factory.create(), userPrefsProvider));
        ssoManagerProvider = new GetSsoManagerProvider(appComponent);
        sessionStoreProvider = new GetSessionStoreProvider(appComponent);
        zapiInterfaceProvider = new GetZapiInterfaceProvider(appComponent);
        userSessionProvider = new GetUserSessionProvider(appComponent);
        accountStoreProvider = new GetAccountStoreProvider(appComponent);
        // Combines 8 providers. Because it is unscoped, each GetChannels, GetFavorites, GetProgram
        // and GetRecordings use case triggers its own repository build.
        sessionRepositoryProvider = SessionRepository_Factory.create(zapiSessionServiceProvider, zapiInterfaceProvider,
                appPrefsProvider, sessionStoreProvider, userSessionProvider, channelListRepositoryProvider,
                uiModeDetectorProvider, accountStoreProvider);
        getChannelsUseCaseProvider = usecases.GetChannelsUseCase_Factory.create(sessionRepositoryProvider);
        getFavoritesUseCaseProvider = usecases.GetFavoritesUseCase_Factory.create(sessionRepositoryProvider);
        getProgramUseCaseProvider = usecases.GetProgramUseCase_Factory.create(sessionRepositoryProvider,
                uiModeDetectorProvider);
        navigationTrackerProvider = new GetNavigationTrackerProvider(appComponent);
        // Unscoped navigator built by mobileModule on each get. MediaViewPresenter is its only
        // consumer here.
        programBottomSheetNavigatorProvider = ProvideProgramBottomSheetNavigatorFactory.create(mobileModule);
        // Builds a ZapiService.Starter around the cached Context on each get.
        zapiServiceStarterProvider = com.lanvonex.core.service.ZapiServiceStarter_Factory.create(contextProvider);
        trackerProvider = new GetTrackerProvider(appComponent);
        sessionPrefsProvider = new GetSessionPrefsProvider(appComponent);
        zapiErrorHandlerProvider = new GetZapiErrorHandlerProvider(appComponent);
        appConfigProvider = new GetAppConfigProvider(appComponent);
        channelRepositoryProvider = new GetChannelRepositoryProvider(appComponent);
        // Used only by MediaViewPresenter. channelLogoResolver() builds the same type directly for
        // video controller presenters.
        channelLogoResolverProvider = com.lanvonex.core.component.channel.ChannelLogoResolver_Factory.create(
                channelListRepositoryProvider, channelRepositoryProvider);
        getRecordingsUseCaseProvider = usecases.GetRecordingsUseCase_Factory.create(sessionRepositoryProvider,
                userSessionProvider);
        lpvrRepositoryProvider = new GetLpvrRepositoryProvider(appComponent);
        // Each LpvrConfig wraps the parent's LpvrRepository, fetched through its wrapper on each
        // get.
        lpvrConfigProvider = com.lanvonex.lpvr.utils.LpvrConfig_Factory.create(lpvrRepositoryProvider);
        epgRepositoryProvider = new GetEpgRepositoryProvider(appComponent);
        epgLoaderProvider = EpgLoader_Factory.create(epgRepositoryProvider);
        // The stream resolver also takes a new StreamQuality on each get. It must come after
        // lpvrConfigProvider and epgLoaderProvider.
        streamResolverProvider = streams.StreamResolver_Factory.create(userSessionProvider, lpvrConfigProvider,
                epgLoaderProvider, playback.StreamQuality_Factory.create());
        playbackStarterProvider = playback.PlaybackStarter_Factory.create(trackerProvider, streamResolverProvider,
                uiModeDetectorProvider);
        // Combines recordings lookup, playback start and navigation tracking, and must follow
        // getRecordingsUseCaseProvider and playbackStarterProvider.
        recordingPlayerProvider = recordings.RecordingPlayer_Factory.create(getRecordingsUseCaseProvider,
                playbackStarterProvider, navigationTrackerProvider);
        // Shares the tracker and UI-mode providers with PlaybackStarter, but each stopper is a
        // separate object.
        playbackStopperProvider = playback.PlaybackStopper_Factory.create(trackerProvider, uiModeDetectorProvider);
        crashReporterProvider = new GetCrashReporterProvider(appComponent);
        // Assigned last because it captures 24 providers built above. A new presenter, with a new
        // SessionRepository and use cases, is built on each get.
        mediaViewPresenterProvider = mediaview.MediaViewPresenter_Factory.create(sessionStoreProvider,
                getChannelsUseCaseProvider, getFavoritesUseCaseProvider, getProgramUseCaseProvider,
                fragmentManagerProvider, stringRepositoryProvider, navigationTrackerProvider,
                channelContentResolverProvider, programBottomSheetNavigatorProvider, zapiServiceStarterProvider,
                trackerProvider, sessionPrefsProvider, zapiErrorHandlerProvider, userSessionProvider,
                favoritesRepositoryProvider, appConfigProvider, sessionRepositoryProvider, channelLogoResolverProvider,
                recordingPlayerProvider, playbackStopperProvider, epgLoaderProvider, channelListRepositoryProvider,
                crashReporterProvider, userPrefsProvider);
    }

    /**
     * Gives each BottomSheetFragment a new BottomSheetItemFactory and returns the same fragment.
     */
    private com.lanvonex.mobile.components.common.bottomsheet.BottomSheetFragment injectBottomSheetFragmentMembers(
            com.lanvonex.mobile.components.common.bottomsheet.BottomSheetFragment fragment) {
        com.lanvonex.mobile.components.common.bottomsheet.BottomSheetFragment_MembersInjector.injectItemFactory(fragment,
                new sheets.BottomSheetItemFactory());
        return fragment;
    }

    /**
     * Fills the base activity fields first and then the details-specific ones. The parent's
     * AppConfig is fetched twice, once for injectAppConfig and once for injectConfig. If any
     * parent getter returns null, the NullPointerException stops injection partway through.
     */
    private DetailsActivity injectDetailsActivityMembers(DetailsActivity activity) {
        base.BaseActivity_MembersInjector.injectUiModeDetector(activity,
                Preconditions.checkNotNullFromComponent(appComponent.uiModeDetector()));
        base.BaseActivity_MembersInjector.injectAppConfig(activity,
                Preconditions.checkNotNullFromComponent(appComponent.appConfig()));
        // eventTracker() builds a new EventTracker for each activity.
        base.BaseActivity_MembersInjector.injectEventTracker(activity, eventTracker());
        base.BaseActivity_MembersInjector.injectZapiErrorHandler(activity,
                Preconditions.checkNotNullFromComponent(appComponent.zapiErrorHandler()));
        base.BaseActivity_MembersInjector.injectPixelConverter(activity,
                Preconditions.checkNotNullFromComponent(appComponent.pixelConverter()));
        base.BaseActivity_MembersInjector.injectConfig(activity,
                Preconditions.checkNotNullFromComponent(appComponent.appConfig()));
        com.lanvonex.mobile.components.detail.DetailsActivity_MembersInjector.injectScreenRouter(activity,
                Preconditions.checkNotNullFromComponent(appComponent.screenRouter()));
        com.lanvonex.mobile.components.detail.DetailsActivity_MembersInjector.injectAndroidOs(activity,
                Preconditions.checkNotNullFromComponent(appComponent.androidOs()));
        // The activity gets its own DetailsFragmentFactory, separate from the one inside any
        // DetailsPresenter.
        com.lanvonex.mobile.components.detail.DetailsActivity_MembersInjector.injectDetailsFragmentFactory(activity,
                new com.lanvonex.mobile.components.detail.DetailsFragmentFactory());
        return activity;
    }

    /**
     * navigatorProvider.get() runs here and again inside searchPresenter(). Both calls normally
     * return the same cached Navigator.
     */
    private search.SearchFragment injectSearchFragmentMembers(search.SearchFragment fragment) {
        search.SearchFragment_MembersInjector.injectNavigator(fragment, navigatorProvider.get());
        search.SearchFragment_MembersInjector.injectSearchPresenter(fragment, searchPresenter());
        return fragment;
    }

    /**
     * Mixes component-cached objects (ZappingManager, Navigator, ErrorHandler), new objects
     * (CastPresenter, SimpleTimer, EventTracker) and parent objects in one sequence.
     */
    private com.lanvonex.mobile.views.fullcastcontroller.FullCastControllerDialogFragment injectFullCastControllerMembers(
            com.lanvonex.mobile.views.fullcastcontroller.FullCastControllerDialogFragment fragment) {
        com.lanvonex.mobile.views.fullcastcontroller.FullCastControllerDialogFragment_MembersInjector.injectAndroidOs(
                fragment, Preconditions.checkNotNullFromComponent(appComponent.androidOs()));
        com.lanvonex.mobile.views.fullcastcontroller.FullCastControllerDialogFragment_MembersInjector.injectZappingManager(
                fragment, zappingManagerProvider.get());
        com.lanvonex.mobile.views.fullcastcontroller.FullCastControllerDialogFragment_MembersInjector.injectNavigator(
                fragment, navigatorProvider.get());
        com.lanvonex.mobile.views.fullcastcontroller.FullCastControllerDialogFragment_MembersInjector
                .injectZapiErrorHandler(fragment,
                        Preconditions.checkNotNullFromComponent(appComponent.zapiErrorHandler()));
        com.lanvonex.mobile.views.fullcastcontroller.FullCastControllerDialogFragment_MembersInjector.injectCastPresenter(
                fragment, castPresenter());
        com.lanvonex.mobile.views.fullcastcontroller.FullCastControllerDialogFragment_MembersInjector
                .injectZappingSettings(fragment,
                        Preconditions.checkNotNullFromComponent(appComponent.zappingSettings()));
        // Hands over the provider itself, so the fragment can create a new MediaViewPresenter
        // whenever it calls get.
        com.lanvonex.mobile.views.fullcastcontroller.FullCastControllerDialogFragment_MembersInjector
                .injectMediaViewPresenterProvider(fragment, mediaViewPresenterProvider);
        com.lanvonex.mobile.views.fullcastcontroller.FullCastControllerDialogFragment_MembersInjector.injectSimpleTimer(
                fragment, new com.lanvonex.android.coremodule.util.SimpleTimer());
        // The fragment shares the DoubleCheck ErrorHandler with errorHandler() callers.
        com.lanvonex.mobile.views.fullcastcontroller.FullCastControllerDialogFragment_MembersInjector.injectErrorHandler(
                fragment, errorHandlerProvider.get());
        com.lanvonex.mobile.views.fullcastcontroller.FullCastControllerDialogFragment_MembersInjector.injectEventTracker(
                fragment, eventTracker());
        com.lanvonex.mobile.views.fullcastcontroller.FullCastControllerDialogFragment_MembersInjector.injectFeatureConfig(
                fragment, Preconditions.checkNotNullFromComponent(appComponent.featureConfig()));
        com.lanvonex.mobile.views.fullcastcontroller.FullCastControllerDialogFragment_MembersInjector.injectCastManager(
                fragment, Preconditions.checkNotNullFromComponent(appComponent.castManager()));
        return fragment;
    }

    /**
     * Longest sequence. Base activity fields come first, then the MobileActivity ones. If any
     * parent getter returns null, the NullPointerException leaves the later fields unset. The
     * UiModeDetector and AppConfig are each fetched from the parent more than once, for separate
     * fields.
     */
    private MobileActivity injectMobileActivityMembers(MobileActivity activity) {
        base.BaseActivity_MembersInjector.injectUiModeDetector(activity,
                Preconditions.checkNotNullFromComponent(appComponent.uiModeDetector()));
        base.BaseActivity_MembersInjector.injectAppConfig(activity,
                Preconditions.checkNotNullFromComponent(appComponent.appConfig()));
        base.BaseActivity_MembersInjector.injectEventTracker(activity, eventTracker());
        base.BaseActivity_MembersInjector.injectZapiErrorHandler(activity,
                Preconditions.checkNotNullFromComponent(appComponent.zapiErrorHandler()));
        base.BaseActivity_MembersInjector.injectPixelConverter(activity,
                Preconditions.checkNotNullFromComponent(appComponent.pixelConverter()));
        base.BaseActivity_MembersInjector.injectConfig(activity,
                Preconditions.checkNotNullFromComponent(appComponent.appConfig()));
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectZapiSessionService(activity,
                Preconditions.checkNotNullFromComponent(appComponent.zapiSessionService()));
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectDeepLinkHandler(activity,
                Preconditions.checkNotNullFromComponent(appComponent.deepLinkHandler()));
        // startupManager() builds its own DeepLinkRouter, which is separate from the router
        // injected at the deepLinkRouter field further down.
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectStartupManager(activity, startupManager());
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectRecommendationRepository(activity,
                Preconditions.checkNotNullFromComponent(appComponent.recommendationRepository()));
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectCastCoordinator(activity,
                Preconditions.checkNotNullFromComponent(appComponent.castCoordinator()));
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectUiModeDetector(activity,
                Preconditions.checkNotNullFromComponent(appComponent.uiModeDetector()));
        // Each call to purchaseManager() also creates a new BillingClientWrapper through
        // mobileModule.
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectPurchaseManager(activity, purchaseManager());
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectAppPrefs(activity,
                Preconditions.checkNotNullFromComponent(appComponent.appPrefs()));
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectChannelListRepository(activity,
                Preconditions.checkNotNullFromComponent(appComponent.channelListRepository()));
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectPrefsStore(activity, prefsStore());
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectSimpleTimer(activity,
                new com.lanvonex.android.coremodule.util.SimpleTimer());
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectUserPrefs(activity,
                Preconditions.checkNotNullFromComponent(appComponent.userPrefs()));
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectAndroidOs(activity,
                Preconditions.checkNotNullFromComponent(appComponent.androidOs()));
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectEventTracker(activity, eventTracker());
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectConsentManager(activity,
                Preconditions.checkNotNullFromComponent(appComponent.consentManager()));
        // Built with the cached Context, so it sees the same Context as the other context-based
        // helpers here.
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectOrientationHelper(activity, orientationHelper());
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectStringRepository(activity,
                Preconditions.checkNotNullFromComponent(appComponent.stringRepository()));
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectCastSessionManager(activity,
                Preconditions.checkNotNullFromComponent(appComponent.castSessionManager()));
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectFeatureConfig(activity,
                Preconditions.checkNotNullFromComponent(appComponent.featureConfig()));
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectDeepLinkRouter(activity, deepLinkRouter());
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectDeepLinkParser(activity, deepLinkParser());
        // DoubleCheck-wrapped, so repeated injection into activities through this component reuses
        // one ReviewPrompt.
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectReviewPrompt(activity, reviewPromptProvider.get());
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectWatchHistory(activity,
                Preconditions.checkNotNullFromComponent(appComponent.watchHistory()));
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectDrawerMenuFactory(activity,
                new drawer.DrawerMenuFactory());
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectChannelSwitchTracker(activity,
                Preconditions.checkNotNullFromComponent(appComponent.channelSwitchTracker()));
        // detailsPresenter() builds a MiniDetailRepository, an AdsRepository and a
        // DetailsFragmentFactory just for this activity.
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectDetailsPresenter(activity, detailsPresenter());
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectContentRouter(activity, contentRouter());
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectEpgRepository(activity,
                Preconditions.checkNotNullFromComponent(appComponent.epgRepository()));
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectSessionStore(activity,
                Preconditions.checkNotNullFromComponent(appComponent.sessionStore()));
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectTracker(activity,
                Preconditions.checkNotNullFromComponent(appComponent.tracker()));
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectAdPresenter(activity, adPresenter());
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectHubLoader(activity, hubLoader());
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectSystemBarsHelper(activity,
                new display.SystemBarsHelper());
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectProductsRepository(activity,
                Preconditions.checkNotNullFromComponent(appComponent.productsRepository()));
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectChannelSyncScheduler(activity, channelSyncScheduler());
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectEpgSync(activity, epgSync());
        // The first get here creates the crossgrading manager, the shop billing and the shop
        // repository, and keeps them for the rest of the component.
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectShopSyncManager(activity, shopSyncManagerProvider.get());
        // These trackers are independent of the ones built inside the two watch-intent params
        // factories below, so four tracker objects are created in all.
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectVodEpisodeTracker(activity, vodEpisodeTracker());
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectVodMovieTracker(activity, vodMovieTracker());
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectVodMovieWatchIntentParamsFactory(activity,
                vodMovieWatchIntentParamsFactory());
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectVodEpisodeWatchIntentParamsFactory(activity,
                vodEpisodeWatchIntentParamsFactory());
        // A new TokenLogin over the parent's session service and user session.
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectTokenLogin(activity, tokenLogin());
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectShortcutManager(activity, shortcutManager());
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectNotificationPermissionHelper(activity,
                notificationPermissionHelper());
        // Creates the manager with a new ActionTypeProvider and a new InAppMessageDataSource.
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectInAppMessagingManager(activity, inAppMessagingManager());
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectMessageFormatter(activity,
                new messaging.MessageFormatter());
        // mediaSessionController() calls packageManager(), which asks fragmentActivityModule for
        // the PackageManager again instead of going through packageManagerProvider.
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectMediaSessionController(activity,
                mediaSessionController());
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectLogger(activity,
                Preconditions.checkNotNullFromComponent(appComponent.logger()));
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectCastManager(activity,
                Preconditions.checkNotNullFromComponent(appComponent.castManager()));
        com.lanvonex.mobile.MobileActivity_MembersInjector.injectPreviewHelper(activity, new preview.PreviewHelper());
        return activity;
    }

    /**
     * The presenter is the DoubleCheck one. The loader injected below comes from
     * menuItemsLoader(), so it is a different object from the loader inside the presenter.
     */
    private NavigationDrawerFragment injectNavigationDrawerMembers(NavigationDrawerFragment fragment) {
        com.lanvonex.mobile.fragments.NavigationDrawerFragment_MembersInjector.injectPresenter(fragment,
                navigationDrawerPresenterProvider.get());
        com.lanvonex.mobile.fragments.NavigationDrawerFragment_MembersInjector.injectChannelListRepository(fragment,
                Preconditions.checkNotNullFromComponent(appComponent.channelListRepository()));
        com.lanvonex.mobile.fragments.NavigationDrawerFragment_MembersInjector.injectAppPrefs(fragment,
                Preconditions.checkNotNullFromComponent(appComponent.appPrefs()));
        com.lanvonex.mobile.fragments.NavigationDrawerFragment_MembersInjector.injectMenuItemsLoader(fragment,
                menuItemsLoader());
        com.lanvonex.mobile.fragments.NavigationDrawerFragment_MembersInjector.injectDrawerItemFormatter(fragment,
                new DrawerItemFormatter());
        com.lanvonex.mobile.fragments.NavigationDrawerFragment_MembersInjector.injectUserPrefs(fragment,
                Preconditions.checkNotNullFromComponent(appComponent.userPrefs()));
        com.lanvonex.mobile.fragments.NavigationDrawerFragment_MembersInjector.injectSessionStore(fragment,
                Preconditions.checkNotNullFromComponent(appComponent.sessionStore()));
        return fragment;
    }

    /**
     * Fills the base activity fields, then a new login view model and a lazy SsoManager.
     */
    private OnboardingActivity injectOnboardingActivityMembers(OnboardingActivity activity) {
        base.BaseActivity_MembersInjector.injectUiModeDetector(activity,
                Preconditions.checkNotNullFromComponent(appComponent.uiModeDetector()));
        base.BaseActivity_MembersInjector.injectAppConfig(activity,
                Preconditions.checkNotNullFromComponent(appComponent.appConfig()));
        base.BaseActivity_MembersInjector.injectEventTracker(activity, eventTracker());
        base.BaseActivity_MembersInjector.injectZapiErrorHandler(activity,
                Preconditions.checkNotNullFromComponent(appComponent.zapiErrorHandler()));
        base.BaseActivity_MembersInjector.injectPixelConverter(activity,
                Preconditions.checkNotNullFromComponent(appComponent.pixelConverter()));
        base.BaseActivity_MembersInjector.injectConfig(activity,
                Preconditions.checkNotNullFromComponent(appComponent.appConfig()));
        com.lanvonex.mobile.components.login.OnboardingActivity_MembersInjector.injectLoginViewModel(activity,
                loginViewModel());
        // DoubleCheck.lazy defers the parent call until the activity first calls get on the Lazy.
        // The result is then kept inside that Lazy.
        com.lanvonex.mobile.components.login.OnboardingActivity_MembersInjector.injectSsoManager(activity,
                DoubleCheck.lazy(ssoManagerProvider));
        return activity;
    }

    /**
     * Each MobileActivity gets a new AdPresenter over the parent's channel list and ZapiInterface.
     */
    private com.lanvonex.mobile.ads.AdPresenter adPresenter() {
        return new com.lanvonex.mobile.ads.AdPresenter(
                Preconditions.checkNotNullFromComponent(appComponent.channelListRepository()),
                Preconditions.checkNotNullFromComponent(appComponent.zapiInterface()));
    }

    /**
     * Used only by castPresenter(), so each cast presenter has its own helper.
     */
    private cast.CastSessionHelper castSessionHelper() {
        return new cast.CastSessionHelper(Preconditions.checkNotNullFromComponent(appComponent.logger()));
    }

    /**
     * Combines the parent session service and user session into a new TokenLogin on each call.
     */
    private com.lanvonex.core.component.login.TokenLogin tokenLogin() {
        return new com.lanvonex.core.component.login.TokenLogin(
                Preconditions.checkNotNullFromComponent(appComponent.zapiSessionService()),
                Preconditions.checkNotNullFromComponent(appComponent.userSession()));
    }

    /**
     * Built directly from the parent, bypassing menuItemsLoaderProvider.
     */
    private navigation.MenuItemsLoader menuItemsLoader() {
        return new navigation.MenuItemsLoader(
                Preconditions.checkNotNullFromComponent(appComponent.channelListRepository()));
    }

    /**
     * Wraps the parent EpgRepository. Only detailsPresenter() calls it.
     */
    private com.lanvonex.mobile.components.detail.MiniDetailRepository miniDetailRepository() {
        return new com.lanvonex.mobile.components.detail.MiniDetailRepository(
                Preconditions.checkNotNullFromComponent(appComponent.epgRepository()));
    }

    /**
     * Passes appUpdateCheckerProvider itself, so the presenter creates checkers on demand. Its
     * other inputs are built fresh or read from the parent on each call.
     */
    private com.lanvonex.mobile.components.detail.DetailsPresenter detailsPresenter() {
        return new com.lanvonex.mobile.components.detail.DetailsPresenter(
                Preconditions.checkNotNullFromComponent(appComponent.resources()),
                Preconditions.checkNotNullFromComponent(appComponent.zapiErrorHandler()), miniDetailRepository(),
                Preconditions.checkNotNullFromComponent(appComponent.channelListRepository()),
                appUpdateCheckerProvider, adsRepository(),
                Preconditions.checkNotNullFromComponent(appComponent.castSessionManager()),
                new com.lanvonex.mobile.components.detail.DetailsFragmentFactory());
    }

    /**
     * A new MediaPlayerView built on the cached Context for each video controller presenter.
     */
    private com.lanvonex.mobile.components.mediaplayer.MediaPlayerView mediaPlayerView() {
        return new com.lanvonex.mobile.components.mediaplayer.MediaPlayerView(contextProvider.get());
    }

    /**
     * Declared to return Object. LoginViewModel_Factory.newInstance receives parent objects and a
     * new LoginFragment.Callbacks for each call.
     */
    private Object loginViewModel() {
        return com.lanvonex.mobile.components.login.LoginViewModel_Factory.newInstance(
                Preconditions.checkNotNullFromComponent(appComponent.screenRouter()),
                Preconditions.checkNotNullFromComponent(appComponent.channelListRepository()),
                Preconditions.checkNotNullFromComponent(appComponent.zapiSessionService()),
                Preconditions.checkNotNullFromComponent(appComponent.userPrefs()), new LoginFragment.Callbacks(),
                Preconditions.checkNotNullFromComponent(appComponent.androidOs()));
    }

    /**
     * Needs a PackageManager from packageManager(), the cached Context, and parent feature, OS and
     * playback settings.
     */
    private mediasession.MediaSessionController mediaSessionController() {
        return new mediasession.MediaSessionController(contextProvider.get(), packageManager(),
                Preconditions.checkNotNullFromComponent(appComponent.featureConfig()),
                Preconditions.checkNotNullFromComponent(appComponent.androidOs()),
                Preconditions.checkNotNullFromComponent(appComponent.playbackSettings()));
    }

    /**
     * Shares the DoubleCheck DialogFactory and builds a new TimeProvider on each call.
     */
    private programs.ProgramsManager programsManager() {
        return new programs.ProgramsManager(Preconditions.checkNotNullFromComponent(appComponent.navigationTracker()),
                Preconditions.checkNotNullFromComponent(appComponent.stringRepository()), dialogFactoryProvider.get(),
                new config.TimeProvider(), Preconditions.checkNotNullFromComponent(appComponent.adConfig()));
    }

    /**
     * Builds a new ad-break use case from 12 arguments on each call. All but the logger and the ad
     * config are new objects.
     */
    private com.lanvonex.core.views.gt12.FindCurrentAdBreakUseCase findCurrentAdBreakUseCase() {
        return new com.lanvonex.core.views.gt12.FindCurrentAdBreakUseCase(
                new com.lanvonex.core.views.gt12.AdPlayableUpdater(),
                new com.lanvonex.core.views.gt12.AdBreakExpiryChecker(),
                new com.lanvonex.core.views.gt12.ResetScheduleUseCase(), additionalAdsUseCase(),
                new com.lanvonex.core.views.gt12.AdBreakLocator(), new com.lanvonex.android.coremodule.util.SimpleTimer(),
                Preconditions.checkNotNullFromComponent(appComponent.logger()),
                new com.lanvonex.core.views.gt12.FastForwardRestriction(),
                new com.lanvonex.core.views.gt12.CheckFastForwardUseCase(),
                new com.lanvonex.core.views.gt12.ResetAdditionalAdsUseCase(),
                new com.lanvonex.core.views.gt12.AdBreakFilter(),
                Preconditions.checkNotNullFromComponent(appComponent.adConfig()));
    }

    /**
     * Uses StartupManager_Factory.newInstance with the cached Context, three parent sources and a
     * new DeepLinkRouter.
     */
    private startup.StartupManager startupManager() {
        return startup.StartupManager_Factory.newInstance(contextProvider.get(),
                Preconditions.checkNotNullFromComponent(appComponent.appPrefs()),
                Preconditions.checkNotNullFromComponent(appComponent.channelListRepository()),
                Preconditions.checkNotNullFromComponent(appComponent.stringRepository()), deepLinkRouter());
    }

    /**
     * Wraps the parent's LauncherShortcuts in a new ShortcutManager on each call.
     */
    private shortcuts.ShortcutManager shortcutManager() {
        return new shortcuts.ShortcutManager(Preconditions.checkNotNullFromComponent(appComponent.launcherShortcuts()));
    }

    /**
     * A new BillingClientWrapper from mobileModule on each call, seeded with the parent's
     * UserPrefs.
     */
    private billing.BillingClientWrapper billingClient() {
        return ProvideBillingClientFactory.provideBillingClient(mobileModule,
                Preconditions.checkNotNullFromComponent(appComponent.userPrefs()));
    }

    /**
     * Forwarding getters like this one return whatever the parent returns. If the parent returns
     * null, checkNotNullFromComponent throws NullPointerException instead of passing null on.
     */
    @Override
    public base.AppPrefs appPrefs() {
        return Preconditions.checkNotNullFromComponent(appComponent.appPrefs());
    }

    @Override
    public void injectOnboardingActivity(OnboardingActivity activity) {
        // Delegates to the private member-injection routine. The same pattern holds for each
        // public inject method below.
        injectOnboardingActivityMembers(activity);
    }

    @Override
    public tracking.Tracker tracker() {
        return Preconditions.checkNotNullFromComponent(appComponent.tracker());
    }

    @Override
    public void injectDetailsActivity(DetailsActivity activity) {
        injectDetailsActivityMembers(activity);
    }

    @Override
    public base.UserPrefs userPrefs() {
        return Preconditions.checkNotNullFromComponent(appComponent.userPrefs());
    }

    /**
     * Returns the DoubleCheck inflater. The first call fixes the object that every later call
     * returns.
     */
    @Override
    public LayoutInflater layoutInflater() {
        return layoutInflaterProvider.get();
    }

    @Override
    public network.NetworkMonitor networkMonitor() {
        return Preconditions.checkNotNullFromComponent(appComponent.networkMonitor());
    }

    @Override
    public appstate.AppStateTracker appStateTracker() {
        return Preconditions.checkNotNullFromComponent(appComponent.appStateTracker());
    }

    @Override
    public void injectMobileActivity(MobileActivity activity) {
        injectMobileActivityMembers(activity);
    }

    @Override
    public com.lanvonex.core.util.CoreUtils coreUtils() {
        return Preconditions.checkNotNullFromComponent(appComponent.coreUtils());
    }

    /**
     * Not cached. Each call builds a new EventTracker, and each one holds the unscoped dialog
     * builder provider.
     */
    @Override
    public common.EventTracker eventTracker() {
        return new common.EventTracker(Preconditions.checkNotNullFromComponent(appComponent.userPrefs()),
                dialogBuilderProvider, Preconditions.checkNotNullFromComponent(appComponent.stringRepository()),
                Preconditions.checkNotNullFromComponent(appComponent.logger()));
    }

    @Override
    public com.lanvonex.mobile.views.zapping.ZappingSettings zappingSettings() {
        return Preconditions.checkNotNullFromComponent(appComponent.zappingSettings());
    }

    /**
     * Calls the module method directly on each request instead of using packageManagerProvider.
     * Both routes use the same cached Context.
     */
    @Override
    public PackageManager packageManager() {
        return ProvidePackageManagerFactory.providePackageManager(fragmentActivityModule, contextProvider.get());
    }

    @Override
    public com.lanvonex.core.component.language.LanguageManager languageManager() {
        return Preconditions.checkNotNullFromComponent(appComponent.languageManager());
    }

    @Override
    public ErrorHandler errorHandler() {
        // Returns the component's single ErrorHandler.
        return errorHandlerProvider.get();
    }

    @Override
    public com.lanvonex.core.epg.EpgStore epgStore() {
        return Preconditions.checkNotNullFromComponent(appComponent.epgStore());
    }

    @Override
    public void injectFullCastController(
            com.lanvonex.mobile.views.fullcastcontroller.FullCastControllerDialogFragment fragment) {
        injectFullCastControllerMembers(fragment);
    }

    @Override
    public ui.UserSession userSession() {
        return Preconditions.checkNotNullFromComponent(appComponent.userSession());
    }

    /**
     * Calls mobileModule directly, so each call returns whatever object the module builds then.
     */
    @Override
    public ProgramBottomSheetDialogFragment.Navigator programBottomSheetNavigator() {
        return ProvideProgramBottomSheetNavigatorFactory.provideNavigator(mobileModule);
    }

    @Override
    public content.ChannelRepository channelRepository() {
        return Preconditions.checkNotNullFromComponent(appComponent.channelRepository());
    }

    /**
     * Builds a new ActionTypeProvider on each call. inAppMessagingManager() also calls it, so
     * every manager gets its own instance.
     */
    public com.lanvonex.in_app_messaging.data.ActionTypeProvider actionTypeProvider() {
        return ProvideActionTypeProviderFactory.provideActionTypeProvider(fragmentActivityModule,
                Preconditions.checkNotNullFromComponent(appComponent.userPrefs()));
    }

    @Override
    public session.SessionStore sessionStore() {
        return Preconditions.checkNotNullFromComponent(appComponent.sessionStore());
    }

    @Override
    public Application application() {
        return Preconditions.checkNotNullFromComponent(appComponent.application());
    }

    @Override
    public adconfig.AdConfig adConfig() {
        return Preconditions.checkNotNullFromComponent(appComponent.adConfig());
    }

    @Override
    public features.RemoteFeatures remoteFeatures() {
        return Preconditions.checkNotNullFromComponent(appComponent.remoteFeatures());
    }

    @Override
    public Resources resources() {
        return Preconditions.checkNotNullFromComponent(appComponent.resources());
    }

    @Override
    public images.ImageUrlFactory imageUrlFactory() {
        return Preconditions.checkNotNullFromComponent(appComponent.imageUrlFactory());
    }

    @Override
    public navigation.NavigationTracker navigationTracker() {
        return Preconditions.checkNotNullFromComponent(appComponent.navigationTracker());
    }

    @Override
    public session.SessionPrefs sessionPrefs() {
        return Preconditions.checkNotNullFromComponent(appComponent.sessionPrefs());
    }

    @Override
    public com.lanvonex.core.system.drm.DrmManager drmManager() {
        return Preconditions.checkNotNullFromComponent(appComponent.drmManager());
    }

    @Override
    public session.AccountStore accountStore() {
        return Preconditions.checkNotNullFromComponent(appComponent.accountStore());
    }

    @Override
    public com.lanvonex.android.coremodule.util.AndroidOs androidOs() {
        return Preconditions.checkNotNullFromComponent(appComponent.androidOs());
    }

    @Override
    public vodtracking.VodTracking vodTracking() {
        return Preconditions.checkNotNullFromComponent(appComponent.vodTracking());
    }

    @Override
    public device.DeviceInfo deviceInfo() {
        return Preconditions.checkNotNullFromComponent(appComponent.deviceInfo());
    }

    @Override
    public navigation.IntentHandler intentHandler() {
        return Preconditions.checkNotNullFromComponent(appComponent.intentHandler());
    }

    @Override
    public EpgDataSource epgDataSource() {
        return Preconditions.checkNotNullFromComponent(appComponent.epgDataSource());
    }

    @Override
    public chromecast.CastPrefs castPrefs() {
        return Preconditions.checkNotNullFromComponent(appComponent.castPrefs());
    }

    @Override
    public StringRepository stringRepository() {
        return Preconditions.checkNotNullFromComponent(appComponent.stringRepository());
    }

    @Override
    public chromecast.CastSessionManager castSessionManager() {
        return Preconditions.checkNotNullFromComponent(appComponent.castSessionManager());
    }

    @Override
    public ZapiInterface zapiInterface() {
        return Preconditions.checkNotNullFromComponent(appComponent.zapiInterface());
    }

    @Override
    public adsloader.AdsLoader adsLoader() {
        return Preconditions.checkNotNullFromComponent(appComponent.adsLoader());
    }

    @Override
    public com.lanvonex.ssomanager.SsoManager ssoManager() {
        return Preconditions.checkNotNullFromComponent(appComponent.ssoManager());
    }

    @Override
    public jalnenix.CastCoordinator castCoordinator() {
        return Preconditions.checkNotNullFromComponent(appComponent.castCoordinator());
    }

    @Override
    public lpvr.LpvrRepository lpvrRepository() {
        return Preconditions.checkNotNullFromComponent(appComponent.lpvrRepository());
    }

    @Override
    public com.lanvonex.core.service.retrofit.ZapiErrorHandler zapiErrorHandler() {
        return Preconditions.checkNotNullFromComponent(appComponent.zapiErrorHandler());
    }

    @Override
    public common.FeatureFlags featureFlags() {
        return Preconditions.checkNotNullFromComponent(appComponent.featureFlags());
    }

    @Override
    public formatting.FormatSettings formatSettings() {
        return Preconditions.checkNotNullFromComponent(appComponent.formatSettings());
    }

    @Override
    public config.FeatureConfig featureConfig() {
        return Preconditions.checkNotNullFromComponent(appComponent.featureConfig());
    }

    @Override
    public playbackinfo.PlaybackInfoUseCase playbackInfoUseCase() {
        return Preconditions.checkNotNullFromComponent(appComponent.playbackInfoUseCase());
    }

    @Override
    public common.ThemeProvider themeProvider() {
        return Preconditions.checkNotNullFromComponent(appComponent.themeProvider());
    }

    @Override
    public id.LauncherShortcuts launcherShortcuts() {
        return Preconditions.checkNotNullFromComponent(appComponent.launcherShortcuts());
    }

    @Override
    public guide.GuideSettings guideSettings() {
        return Preconditions.checkNotNullFromComponent(appComponent.guideSettings());
    }

    @Override
    public config.AppConfig appConfig() {
        return Preconditions.checkNotNullFromComponent(appComponent.appConfig());
    }

    @Override
    public com.lanvonex.core.service.retrofit.ZapiSessionService zapiSessionService() {
        return Preconditions.checkNotNullFromComponent(appComponent.zapiSessionService());
    }

    @Override
    public com.lanvonex.android.coremodule.util.AppLogger appLogger() {
        return Preconditions.checkNotNullFromComponent(appComponent.appLogger());
    }

    @Override
    public vodwatch.VodWatchRepository vodWatchRepository() {
        return Preconditions.checkNotNullFromComponent(appComponent.vodWatchRepository());
    }

    @Override
    public history.WatchHistory watchHistory() {
        return Preconditions.checkNotNullFromComponent(appComponent.watchHistory());
    }

    @Override
    public http.HttpClientProvider httpClientProvider() {
        return Preconditions.checkNotNullFromComponent(appComponent.httpClientProvider());
    }

    @Override
    public content.FavoritesRepository favoritesRepository() {
        return Preconditions.checkNotNullFromComponent(appComponent.favoritesRepository());
    }

    @Override
    public display.UiModeDetector uiModeDetector() {
        return Preconditions.checkNotNullFromComponent(appComponent.uiModeDetector());
    }

    @Override
    public base.ProductsRepository productsRepository() {
        return Preconditions.checkNotNullFromComponent(appComponent.productsRepository());
    }

    @Override
    public PlayerControl playerControl() {
        return Preconditions.checkNotNullFromComponent(appComponent.playerControl());
    }

    @Override
    public common.ScreenRouter screenRouter() {
        return Preconditions.checkNotNullFromComponent(appComponent.screenRouter());
    }

    @Override
    public display.ScreenSizeProvider screenSizeProvider() {
        return Preconditions.checkNotNullFromComponent(appComponent.screenSizeProvider());
    }

    @Override
    public recommendations.RecommendationRepository recommendationRepository() {
        return Preconditions.checkNotNullFromComponent(appComponent.recommendationRepository());
    }

    @Override
    public androidx.work.x_2 workManager() {
        return Preconditions.checkNotNullFromComponent(appComponent.workManager());
    }

    @Override
    public com.lanvonex.core.epg.EpgRepository epgRepository() {
        return Preconditions.checkNotNullFromComponent(appComponent.epgRepository());
    }

    @Override
    public com.lanvonex.android.coremodule.util.PixelConverter pixelConverter() {
        return Preconditions.checkNotNullFromComponent(appComponent.pixelConverter());
    }

    @Override
    public media.MediaRepository mediaRepository() {
        return Preconditions.checkNotNullFromComponent(appComponent.mediaRepository());
    }

    @Override
    public com.lanvonex.core.pin.PinManager pinManager() {
        return Preconditions.checkNotNullFromComponent(appComponent.pinManager());
    }

    @Override
    public bookmarks.BookmarkRepository bookmarkRepository() {
        return Preconditions.checkNotNullFromComponent(appComponent.bookmarkRepository());
    }

    @Override
    public ContentResolver contentResolver() {
        return Preconditions.checkNotNullFromComponent(appComponent.contentResolver());
    }

    @Override
    public logging.Logger logger() {
        return Preconditions.checkNotNullFromComponent(appComponent.logger());
    }

    @Override
    public void injectSearchFragment(search.SearchFragment fragment) {
        injectSearchFragmentMembers(fragment);
    }

    @Override
    public environment.EnvironmentProvider environmentProvider() {
        return Preconditions.checkNotNullFromComponent(appComponent.environmentProvider());
    }

    @Override
    public appupdate.AppUpdateManager appUpdateManager() {
        // Bypasses appUpdateManagerProvider and asks fragmentActivityModule on each call.
        return ProvideAppUpdateManagerFactory.provideAppUpdateManager(fragmentActivityModule, contextProvider.get());
    }

    @Override
    public jalnenix.CastManager castManager() {
        return Preconditions.checkNotNullFromComponent(appComponent.castManager());
    }

    @Override
    public DialogFactory dialogFactory() {
        // Returns the single DoubleCheck DialogFactory, which is also the one programsManager()
        // uses.
        return dialogFactoryProvider.get();
    }

    @Override
    public channels.ChannelListRepository channelListRepository() {
        return Preconditions.checkNotNullFromComponent(appComponent.channelListRepository());
    }

    @Override
    public com.lanvonex.mobile.views.zapping.ZappingManager zappingManager() {
        // Returns the component-wide ZappingManager, the same object injected into the cast
        // controller fragment.
        return zappingManagerProvider.get();
    }

    @Override
    public consent.ConsentManager consentManager() {
        return Preconditions.checkNotNullFromComponent(appComponent.consentManager());
    }

    @Override
    public Context context() {
        // The cached Context from fragmentActivityModule, resolved on the first get of
        // contextProvider.
        return contextProvider.get();
    }

    @Override
    public navigation.DeepLinkHandler deepLinkHandler() {
        return Preconditions.checkNotNullFromComponent(appComponent.deepLinkHandler());
    }

    @Override
    public void injectNavigationDrawer(NavigationDrawerFragment fragment) {
        injectNavigationDrawerMembers(fragment);
    }

    @Override
    public common.LocaleResolver localeResolver() {
        return Preconditions.checkNotNullFromComponent(appComponent.localeResolver());
    }

    @Override
    public void injectBottomSheetFragment(com.lanvonex.mobile.components.common.bottomsheet.BottomSheetFragment fragment) {
        // Fills only the item factory. See injectBottomSheetFragmentMembers.
        injectBottomSheetFragmentMembers(fragment);
    }

    @Override
    public crash.CrashReporter crashReporter() {
        return Preconditions.checkNotNullFromComponent(appComponent.crashReporter());
    }

    /**
     * Each call builds a new MobileVideoControllerPresenter through applicationModule. It receives
     * new helpers (MediaPlayerView, ProgramsManager, ToastHelper, ChannelLogoResolver, ad-break
     * use case, and others), the cached Navigator, the bottom-sheet presenter provider, and many
     * parent objects, each checked for null.
     */
    @Override
    public com.lanvonex.mobile.components.mediaplayer.MobileVideoControllerPresenter videoControllerPresenter() {
        return ProvideVideoControllerPresenterFactory.provideVideoControllerPresenter(applicationModule,
                mediaPlayerView(), Preconditions.checkNotNullFromComponent(appComponent.appConfig()),
                Preconditions.checkNotNullFromComponent(appComponent.navigationTracker()), new config.TimeProvider(),
                new NavigationHelper(), bottomSheetPresenterProvider, programsManager(),
                new app.injection.ProgramInfoHelper(), toastHelper(),
                Preconditions.checkNotNullFromComponent(appComponent.castCoordinator()),
                Preconditions.checkNotNullFromComponent(appComponent.epgRepository()), navigatorProvider.get(),
                channelLogoResolver(), new preview.PreviewImageLoader(), findCurrentAdBreakUseCase(),
                Preconditions.checkNotNullFromComponent(appComponent.stringRepository()),
                Preconditions.checkNotNullFromComponent(appComponent.logger()),
                new com.lanvonex.core.views.gt12.FastForwardRestriction(),
                Preconditions.checkNotNullFromComponent(appComponent.adConfig()),
                Preconditions.checkNotNullFromComponent(appComponent.playerAnalytics()),
                Preconditions.checkNotNullFromComponent(appComponent.adsTracker()),
                Preconditions.checkNotNullFromComponent(appComponent.playbackHistory()),
                Preconditions.checkNotNullFromComponent(appComponent.playbackSettings()));
    }

    @Override
    public void injectProgramBottomSheet(ProgramBottomSheetDialogFragment fragment) {}

    /**
     * Adapts one AppComponent getter to a Provider so factories in initialize can capture it.
     * Nothing is cached: each get asks the parent again. MediaViewPresenter is its only consumer.
     */
    private static final class GetCrashReporterProvider implements Provider<crash.CrashReporter> {
        /**
         * The parent graph, held for the lifetime of this wrapper.
         */
        private final AppComponent appComponent;

        GetCrashReporterProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public crash.CrashReporter get() {
            // Throws NullPointerException if the parent returns null. The wrappers below behave
            // the same way.
            return Preconditions.checkNotNullFromComponent(appComponent.crashReporter());
        }
    }

    /**
     * Parent-backed provider feeding epgLoaderProvider. Each EpgLoader creation calls the parent
     * again.
     */
    private static final class GetEpgRepositoryProvider implements Provider<com.lanvonex.core.epg.EpgRepository> {
        private final AppComponent appComponent;

        GetEpgRepositoryProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public com.lanvonex.core.epg.EpgRepository get() {
            return Preconditions.checkNotNullFromComponent(appComponent.epgRepository());
        }
    }

    /**
     * Parent-backed provider consumed only by lpvrConfigProvider.
     */
    private static final class GetLpvrRepositoryProvider implements Provider<lpvr.LpvrRepository> {
        private final AppComponent appComponent;

        GetLpvrRepositoryProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public lpvr.LpvrRepository get() {
            return Preconditions.checkNotNullFromComponent(appComponent.lpvrRepository());
        }
    }

    /**
     * Parent-backed provider feeding channelLogoResolverProvider.
     */
    private static final class GetChannelRepositoryProvider implements Provider<content.ChannelRepository> {
        private final AppComponent appComponent;

        GetChannelRepositoryProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public content.ChannelRepository get() {
            return Preconditions.checkNotNullFromComponent(appComponent.channelRepository());
        }
    }

    /**
     * Parent-backed provider consumed by MediaViewPresenter.
     */
    private static final class GetAppConfigProvider implements Provider<config.AppConfig> {
        private final AppComponent appComponent;

        GetAppConfigProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public config.AppConfig get() {
            return Preconditions.checkNotNullFromComponent(appComponent.appConfig());
        }
    }

    /**
     * Parent-backed provider for the ZapiErrorHandler given to each MediaViewPresenter.
     */
    private static final class GetZapiErrorHandlerProvider
            implements Provider<com.lanvonex.core.service.retrofit.ZapiErrorHandler> {
        private final AppComponent appComponent;

        GetZapiErrorHandlerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public com.lanvonex.core.service.retrofit.ZapiErrorHandler get() {
            return Preconditions.checkNotNullFromComponent(appComponent.zapiErrorHandler());
        }
    }

    /**
     * Parent-backed provider consumed by MediaViewPresenter.
     */
    private static final class GetSessionPrefsProvider implements Provider<session.SessionPrefs> {
        private final AppComponent appComponent;

        GetSessionPrefsProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public session.SessionPrefs get() {
            return Preconditions.checkNotNullFromComponent(appComponent.sessionPrefs());
        }
    }

    /**
     * Parent-backed provider shared by PlaybackStarter, PlaybackStopper and MediaViewPresenter.
     * Each of them triggers its own parent call.
     */
    private static final class GetTrackerProvider implements Provider<tracking.Tracker> {
        private final AppComponent appComponent;

        GetTrackerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public tracking.Tracker get() {
            return Preconditions.checkNotNullFromComponent(appComponent.tracker());
        }
    }

    /**
     * Parent-backed provider used by RecordingPlayer and MediaViewPresenter.
     */
    private static final class GetNavigationTrackerProvider implements Provider<navigation.NavigationTracker> {
        private final AppComponent appComponent;

        GetNavigationTrackerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public navigation.NavigationTracker get() {
            return Preconditions.checkNotNullFromComponent(appComponent.navigationTracker());
        }
    }

    /**
     * Parent-backed provider consumed by SessionRepository.
     */
    private static final class GetAccountStoreProvider implements Provider<session.AccountStore> {
        private final AppComponent appComponent;

        GetAccountStoreProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public session.AccountStore get() {
            return Preconditions.checkNotNullFromComponent(appComponent.accountStore());
        }
    }

    /**
     * Parent-backed provider used by SessionRepository, GetRecordingsUseCase, StreamResolver and
     * MediaViewPresenter.
     */
    private static final class GetUserSessionProvider implements Provider<ui.UserSession> {
        private final AppComponent appComponent;

        GetUserSessionProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ui.UserSession get() {
            return Preconditions.checkNotNullFromComponent(appComponent.userSession());
        }
    }

    /**
     * Parent-backed provider consumed by SessionRepository.
     */
    private static final class GetZapiInterfaceProvider implements Provider<ZapiInterface> {
        private final AppComponent appComponent;

        GetZapiInterfaceProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ZapiInterface get() {
            return Preconditions.checkNotNullFromComponent(appComponent.zapiInterface());
        }
    }

    /**
     * Parent-backed provider used by SessionRepository and MediaViewPresenter.
     */
    private static final class GetSessionStoreProvider implements Provider<session.SessionStore> {
        private final AppComponent appComponent;

        GetSessionStoreProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public session.SessionStore get() {
            return Preconditions.checkNotNullFromComponent(appComponent.sessionStore());
        }
    }

    /**
     * Parent-backed provider that DoubleCheck.lazy wraps during onboarding injection, so the
     * parent is asked only when the Lazy is first read.
     */
    private static final class GetSsoManagerProvider implements Provider<com.lanvonex.ssomanager.SsoManager> {
        private final AppComponent appComponent;

        GetSsoManagerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public com.lanvonex.ssomanager.SsoManager get() {
            return Preconditions.checkNotNullFromComponent(appComponent.ssoManager());
        }
    }

    /**
     * Parent-backed provider consumed by the ShopRepository factory in applicationModule.
     */
    private static final class GetDeepLinkHandlerProvider implements Provider<navigation.DeepLinkHandler> {
        private final AppComponent appComponent;

        GetDeepLinkHandlerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public navigation.DeepLinkHandler get() {
            return Preconditions.checkNotNullFromComponent(appComponent.deepLinkHandler());
        }
    }

    /**
     * Parent-backed provider used by AppUpdateChecker, SessionRepository, GetProgramUseCase,
     * PlaybackStarter and PlaybackStopper.
     */
    private static final class GetUiModeDetectorProvider implements Provider<display.UiModeDetector> {
        private final AppComponent appComponent;

        GetUiModeDetectorProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public display.UiModeDetector get() {
            return Preconditions.checkNotNullFromComponent(appComponent.uiModeDetector());
        }
    }

    /**
     * Parent-backed provider used by the Navigator, MenuItemsLoader, SessionRepository, the logo
     * resolver provider and MediaViewPresenter.
     */
    private static final class GetChannelListRepositoryProvider implements Provider<channels.ChannelListRepository> {
        private final AppComponent appComponent;

        GetChannelListRepositoryProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public channels.ChannelListRepository get() {
            return Preconditions.checkNotNullFromComponent(appComponent.channelListRepository());
        }
    }

    /**
     * Parent-backed provider consumed by MediaBottomSheetPresenter.
     */
    private static final class GetLoggerProvider implements Provider<logging.Logger> {
        private final AppComponent appComponent;

        GetLoggerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public logging.Logger get() {
            return Preconditions.checkNotNullFromComponent(appComponent.logger());
        }
    }

    /**
     * Parent-backed provider consumed by AudioLanguageResolver.
     */
    private static final class GetLocaleResolverProvider implements Provider<common.LocaleResolver> {
        private final AppComponent appComponent;

        GetLocaleResolverProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public common.LocaleResolver get() {
            return Preconditions.checkNotNullFromComponent(appComponent.localeResolver());
        }
    }

    /**
     * Parent-backed provider consumed by LanguageNameMapper.
     */
    private static final class GetLanguageManagerProvider
            implements Provider<com.lanvonex.core.component.language.LanguageManager> {
        private final AppComponent appComponent;

        GetLanguageManagerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public com.lanvonex.core.component.language.LanguageManager get() {
            return Preconditions.checkNotNullFromComponent(appComponent.languageManager());
        }
    }

    /**
     * Parent-backed provider feeding the DoubleCheck ZappingDataSource, so it is read once per
     * component.
     */
    private static final class GetEpgCacheProvider implements Provider<com.lanvonex.core.epg.EpgCache> {
        private final AppComponent appComponent;

        GetEpgCacheProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public com.lanvonex.core.epg.EpgCache get() {
            return Preconditions.checkNotNullFromComponent(appComponent.epgCache());
        }
    }

    /**
     * Parent-backed provider feeding channelContentResolverProvider.
     */
    private static final class GetContentResolverProvider implements Provider<ContentResolver> {
        private final AppComponent appComponent;

        GetContentResolverProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ContentResolver get() {
            return Preconditions.checkNotNullFromComponent(appComponent.contentResolver());
        }
    }

    /**
     * Parent-backed provider used by ZappingDataSource and MediaViewPresenter.
     */
    private static final class GetFavoritesRepositoryProvider implements Provider<content.FavoritesRepository> {
        private final AppComponent appComponent;

        GetFavoritesRepositoryProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public content.FavoritesRepository get() {
            return Preconditions.checkNotNullFromComponent(appComponent.favoritesRepository());
        }
    }

    /**
     * Parent-backed provider used by ZappingDataSource and the Navigator.
     */
    private static final class GetScreenRouterProvider implements Provider<common.ScreenRouter> {
        private final AppComponent appComponent;

        GetScreenRouterProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public common.ScreenRouter get() {
            return Preconditions.checkNotNullFromComponent(appComponent.screenRouter());
        }
    }

    /**
     * Parent-backed provider used by DialogFactory, ZappingDataSource and SessionRepository.
     */
    private static final class GetAppPrefsProvider implements Provider<base.AppPrefs> {
        private final AppComponent appComponent;

        GetAppPrefsProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public base.AppPrefs get() {
            return Preconditions.checkNotNullFromComponent(appComponent.appPrefs());
        }
    }

    /**
     * Parent-backed provider read once, when the DoubleCheck DialogFactory is first created.
     */
    private static final class GetPlayerControlProvider implements Provider<PlayerControl> {
        private final AppComponent appComponent;

        GetPlayerControlProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public PlayerControl get() {
            return Preconditions.checkNotNullFromComponent(appComponent.playerControl());
        }
    }

    /**
     * Parent-backed provider read when DialogFactory is first created.
     */
    private static final class GetAndroidOsProvider implements Provider<com.lanvonex.android.coremodule.util.AndroidOs> {
        private final AppComponent appComponent;

        GetAndroidOsProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public com.lanvonex.android.coremodule.util.AndroidOs get() {
            return Preconditions.checkNotNullFromComponent(appComponent.androidOs());
        }
    }

    /**
     * Parent-backed provider consumed by ErrorHandler.
     */
    private static final class GetFeatureConfigProvider implements Provider<config.FeatureConfig> {
        private final AppComponent appComponent;

        GetFeatureConfigProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public config.FeatureConfig get() {
            return Preconditions.checkNotNullFromComponent(appComponent.featureConfig());
        }
    }

    /**
     * Parent-backed provider used by ErrorHandler, ShopRepository and SessionRepository.
     */
    private static final class GetZapiSessionServiceProvider
            implements Provider<com.lanvonex.core.service.retrofit.ZapiSessionService> {
        private final AppComponent appComponent;

        GetZapiSessionServiceProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public com.lanvonex.core.service.retrofit.ZapiSessionService get() {
            return Preconditions.checkNotNullFromComponent(appComponent.zapiSessionService());
        }
    }

    /**
     * Parent-backed provider used by ErrorHandler, the Navigator and AppUpdateChecker.
     */
    private static final class GetResourcesProvider implements Provider<Resources> {
        private final AppComponent appComponent;

        GetResourcesProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Resources get() {
            return Preconditions.checkNotNullFromComponent(appComponent.resources());
        }
    }

    /**
     * Parent-backed provider shared by ErrorHandler, DialogFactory, LanguageSettings,
     * MediaBottomSheetPresenter and MediaViewPresenter.
     */
    private static final class GetStringRepositoryProvider implements Provider<StringRepository> {
        private final AppComponent appComponent;

        GetStringRepositoryProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public StringRepository get() {
            return Preconditions.checkNotNullFromComponent(appComponent.stringRepository());
        }
    }

    /**
     * Parent-backed provider consumed while the DoubleCheck Google API client is built.
     */
    private static final class GetAppLoggerProvider implements Provider<com.lanvonex.android.coremodule.util.AppLogger> {
        private final AppComponent appComponent;

        GetAppLoggerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public com.lanvonex.android.coremodule.util.AppLogger get() {
            return Preconditions.checkNotNullFromComponent(appComponent.appLogger());
        }
    }

    /**
     * Parent-backed provider used by the Google API client, the drawer presenter and
     * MediaViewPresenter.
     */
    private static final class GetUserPrefsProvider implements Provider<base.UserPrefs> {
        private final AppComponent appComponent;

        GetUserPrefsProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public base.UserPrefs get() {
            return Preconditions.checkNotNullFromComponent(appComponent.userPrefs());
        }
    }

    /**
     * Collects the two required inputs. The other two modules have no setters, so build always
     * creates them. For example, a builder given only fragmentActivityModule and appComponent gets
     * new ApplicationModule and MobileModule objects.
     */
    public static final class Builder {
        /**
         * Required. build throws IllegalStateException if it was never set.
         */
        private FragmentActivityModule fragmentActivityModule;
        private ApplicationModule applicationModule;
        private MobileModule mobileModule;
        /**
         * Required, and checked by build after the defaults are filled in.
         */
        private AppComponent appComponent;

        private Builder() {}

        public Builder fragmentActivityModule(FragmentActivityModule fragmentActivityModule) {
            // Rejects null at once with NullPointerException instead of waiting for build.
            this.fragmentActivityModule = Preconditions.checkNotNull(fragmentActivityModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            // Rejects null at once with NullPointerException instead of waiting for build.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public ActivityComponent build() {
            // Checked before any defaults are created. For example, calling build() with nothing
            // set fails here, naming FragmentActivityModule.
            Preconditions.checkBuilderRequirement(fragmentActivityModule, FragmentActivityModule.class);
            // Always null here, since no setter assigns this field, so a new module is created on
            // every build.
            if (applicationModule == null) {
                applicationModule = new ApplicationModule();
            }
            // Same as above: every build supplies a new MobileModule.
            if (mobileModule == null) {
                mobileModule = new MobileModule();
            }
            // Checked last. A builder with only fragmentActivityModule set passes the first check,
            // creates both default modules, then throws IllegalStateException here.
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            // Each build call returns a new component with its own DoubleCheck caches, so no
            // scoped object is shared between two built components.
            return new DaggerApplicationComponent(fragmentActivityModule, applicationModule, mobileModule,
                    appComponent);
        }
    }
}

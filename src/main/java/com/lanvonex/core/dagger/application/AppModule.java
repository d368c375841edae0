/*
 * Supplies the application's shared objects: context, preferences, database and its DAOs, EPG,
 * recordings, SSO, tracking, ads, logging and the stream player. Each provide method builds its
 * result only from its arguments or from the App held since construction. Providers chain through
 * their parameter types: the NetworkState from provideDeviceInfo feeds ChannelInfoProvider, which
 * feeds ChannelField, which feeds ProgramInfoHelper, used in turn by the recording and EPG
 * providers. A few methods have side effects that fix an order: loading the config before
 * ConfigStore is built, initializing DevSettings, and initializing the SsoManager before it is
 * returned. The protected methods can be overridden by a subclass module.
 */
package com.lanvonex.core.dagger.application;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.lanvonex.android.coremodule.util.AndroidOs;
import com.lanvonex.android.coremodule.util.AppLogger;
import com.lanvonex.android.coremodule.util.DefaultUtil;
import com.lanvonex.android.coremodule.util.DeviceFeatures;
import com.lanvonex.core.component.ads.AdReporter;
import com.lanvonex.core.epg.EpgDbDataSource;
import com.lanvonex.core.epg.EpgEntityDao;
import com.lanvonex.core.epg.EpgEntityMapper;
import com.lanvonex.core.epg.EpgRepository;
import com.lanvonex.core.epg.EpgUpdateInteractor;
import com.lanvonex.core.epg.EpgUpdater;
import com.lanvonex.core.epg.UpdateEpgUseCase;
import com.lanvonex.core.epg.ZapiEpgDataSource;
import com.lanvonex.core.model.SsoProvider;
import com.lanvonex.core.pin.PinManager;
import com.lanvonex.core.pin.PinManagerImpl;
import com.lanvonex.core.player.BufferManager;
import com.lanvonex.core.player.ExoStreamPlayer;
import com.lanvonex.core.player.ImaAdsLoaderFactory;
import com.lanvonex.core.player.PlaybackFactory;
import com.lanvonex.core.player.PlayerAdapter;
import com.lanvonex.core.player.PlayerConfig;
import com.lanvonex.core.player.PlayerControl;
import com.lanvonex.core.player.PlayerController;
import com.lanvonex.core.player.PlayerEvents;
import com.lanvonex.core.player.StreamResolver;
import com.lanvonex.core.player.buffer.BufferConfig;
import com.lanvonex.core.player.telemetry.TelemetryReporter;
import com.lanvonex.core.prefs.Preferences;
import com.lanvonex.core.room.LanvonexRoomDatabase;
import com.lanvonex.core.service.connectionstatus.InternetConnectionStatus;
import com.lanvonex.core.service.connectionstatus.InternetConnectionStatusImpl;
import com.lanvonex.core.service.retrofit.ZapiClient;
import com.lanvonex.core.tracking.AdjustTracking;
import com.lanvonex.core.tracking.GoogleAnalyticsTracking;
import com.lanvonex.core.tracking.bridge.BridgeOffStateListener;
import com.lanvonex.core.tracking.bridge.BridgeTrackerImpl;
import com.lanvonex.core.tracking.bridge.TrackingEventFactory;
import com.lanvonex.core.tracking.bridge.data.BridgeTrackerRepository;
import com.lanvonex.ssomanager.SsoConfig;
import com.lanvonex.ssomanager.SsoManager;
import com.lanvonex.ssomanager.SsoManagerConfig;
import com.lanvonex.ssomanager.SsoProviderSettings;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import session.SessionManager;
import app.player.ads.AdBreakMapper;
import app.player.ads.AdPolicy;
import ads.flags.AdMarkerCheck;
import adstrategy.AdsStrategy;
import adstrategy.DefaultAdsStrategy;
import adstrategy.FeatureAdsStrategy;
import adstrategy.QuirksAdsStrategy;
import analytics.ZTracker;
import app.App;
import app.config2.AppPrefs;
import app.config2.AppSettings;
import app.BuildConfigProviderImpl;
import app.DevSettings;
import app.User;
import bridge.BridgeTracker;
import buildconfig.BuildConfigProvider;
import app.callback.StringResultCallback;
import channels.ChannelField;
import channels.ChannelInfoProvider;
import channels.ChannelInfoProviderImpl;
import channels.ChannelsDataSource;
import ads.ui.AdIdHolder;
import ads.ui.AdTypeMapper;
import ads.ui.AmazonQuirksDetector;
import ads.ui.AndroidNetworkState;
import ads.ui.DefaultIntervals;
import ads.ui.NetworkState;
import ads.ui.StringResolver;
import ads.ui.TimestampRange;
import ads.ui.UriFactory;
import app.config.ConfigLoader;
import app.config.ConfigStore;
import connectivity.ConnectivityMonitor;
import converter.ConverterFactory;
import deeplink.DeeplinkCallback;
import download.DownloadClient;
import download.DownloadDataSource;
import download.DownloadDefaults;
import drm.DrmManager;
import epgdata.EpgSource;
import favorites.FavoriteDao;
import favorites.FavoriteDataSource;
import guards.Guards;
import app.injection.AppStartLifecycleListener;
import app.injection.DateUtils;
import app.injection.DevSettingsHelper;
import app.injection.ProgramInfoHelper;
import http.HttpConfig;
import json.GsonFactory;
import license.LicenseManager;
import locale.LocaleHelper;
import app.logging.CrashlyticsLogger;
import app.logging.DisabledCrashlyticsLogger;
import app.account.api.AccountPinApi;
import prefs.BooleanPrefsDelegate;
import prefs.StringPrefsDelegate;
import progress.ProgressRepository;
import recording.RecordingCache;
import recording.RecordingDataSource;
import recording.RecordingViewStateProvider;
import session.AppInfoProvider;
import session.AppSession;
import settings.RecordingSettings;
import time.TimeProvider;
import tracking2.BrazeTrackingReporter;
import tracking2.TrackingDispatcher;
import tracking2.TrackingReporter;
import watchlist.WatchlistDao;

public class AppModule {
    /**
     * The one App this module holds; provideConfig, provideApplication and provideContext all
     * return it, and provideContentResolver reads from it.
     */
    private final App appConfig;

    /**
     * The App is passed through Guards.requireNonNull before it is stored, and the field is never
     * reassigned afterwards.
     */
    public AppModule(App app) {
        appConfig = Guards.requireNonNull(app);
    }

    /**
     * Builds device-feature checks from the Context and GoogleApiAvailability; provideSsoConfig
     * and provideAdsProvider read its isTablet() result.
     */
    DeviceFeatures provideServicesUtil(Context context, GoogleApiAvailability googleApiAvailability) {
        return new DeviceFeatures(context, googleApiAvailability);
    }

    /**
     * Gson construction is delegated to GsonFactory.create(), so Gson settings are changed there,
     * not here.
     */
    Gson provideGson() {
        return GsonFactory.create();
    }

    InternetConnectionStatus provideConnectionStatus(ConnectivityMonitor connectivityMonitor) {
        return new InternetConnectionStatusImpl(connectivityMonitor);
    }

    /**
     * The string is the platform's layout-inflater service name; getSystemService returns Object,
     * hence the cast.
     */
    LayoutInflater provideLayoutInflater(Context context) {
        return (LayoutInflater) context.getSystemService("layout_inflater");
    }

    LocaleHelper provideLocaleHelper(Context context) {
        return LocaleHelper.create(context);
    }

    /**
     * Returns the shared DefaultIntervals.INSTANCE rather than a new object; it is protected so a
     * subclass module can supply other intervals.
     */
    protected TimestampRange provideDefaultSettings() {
        return DefaultIntervals.INSTANCE;
    }

    DefaultUtil provideDefaultUtil() {
        return DefaultUtil.INSTANCE;
    }

    PinManager providePinManager(AccountPinApi accountPinApi) {
        return new PinManagerImpl(accountPinApi);
    }

    /**
     * Builds ProgramInfoHelper over the ChannelField type that provideRecordingService returns;
     * provideSyncManager and provideEpgController both take this helper.
     */
    ProgramInfoHelper provideConfigRepository(SessionManager sessionManager, StringResolver stringResolver, ChannelField channelField) {
        return new ProgramInfoHelper(sessionManager, stringResolver, channelField);
    }

    /**
     * The favorite, watchlist and EPG DAOs are each read from the database argument, not opened
     * here.
     */
    FavoriteDao provideFavoriteDao(LanvonexRoomDatabase lanvonexRoomDatabase) {
        return lanvonexRoomDatabase.favoriteDao();
    }

    /**
     * Combines two sources into one DownloadProgressRepository: downloads, built with
     * DownloadDefaults.DEFAULT and the DateUtils, and favorites, built over the FavoriteDao.
     */
    ProgressRepository provideDownloadRepository(DownloadClient downloadClient, DateUtils dateUtils, FavoriteDao favoriteDao) {
        return new progress.DownloadProgressRepository(new DownloadDataSource(downloadClient, DownloadDefaults.DEFAULT, dateUtils), new FavoriteDataSource(favoriteDao));
    }

    /**
     * Creates a new, empty cache on each call; provideSyncManager takes a RecordingCache as its
     * last argument.
     */
    RecordingCache provideRecordingCache() {
        return new RecordingCache();
    }

    /**
     * Wraps the ContentResolver type that provideContentResolver reads from the App.
     */
    RecordingDataSource provideContentResolverWrapper(ContentResolver contentResolver) {
        return new RecordingDataSource(contentResolver);
    }

    /**
     * Joins session, program info, recording settings and the cache into the view-state provider,
     * in the RecordingViewStateProvider constructor's order.
     */
    RecordingViewStateProvider provideSyncManager(SessionManager sessionManager, ProgramInfoHelper programInfoHelper, RecordingSettings recordingSettings, RecordingCache recordingCache) {
        return new RecordingViewStateProvider(sessionManager, programInfoHelper, recordingSettings, recordingCache);
    }

    protected Resources provideResources(Context context) {
        return context.getResources();
    }

    HttpConfig provideHttpConfig(HttpConfig.Options options) {
        return new HttpConfig(options);
    }

    /**
     * Returns the platform's Build.SERIAL value unchanged; this method and provideAppName both
     * return a String.
     */
    String provideSerialNumber() {
        return Build.SERIAL;
    }

    /**
     * Only constructs the loader; the load itself happens in provideStartupManager.
     */
    ConfigLoader provideConfigLoader(Context context) {
        return new ConfigLoader(context);
    }

    // The config is loaded before the store that reads it is created.
    ConfigStore provideStartupManager(Context context, ConfigLoader configLoader) {
        configLoader.loadConfig();
        return new ConfigStore(context);
    }

    /**
     * Collects the three reporters into a HashSet, so iteration order need not follow the argument
     * order, and two equal objects would be kept once.
     */
    Set<TrackingReporter> provideTrackers(AdjustTracking adjustTracking, BrazeTrackingReporter brazeTrackingReporter, GoogleAnalyticsTracking googleAnalyticsTracking) {
        return new HashSet(Arrays.asList(adjustTracking, brazeTrackingReporter, googleAnalyticsTracking));
    }

    /**
     * Wraps the update use case in EpgUpdateInteractor together with the value of
     * kotlinx.coroutines.g1_2.b(), which is evaluated on each call.
     */
    EpgUpdater provideEpgStore(UpdateEpgUseCase updateEpgUseCase) {
        return new EpgUpdateInteractor(updateEpgUseCase, kotlinx.coroutines.g1_2.b());
    }

    WatchlistDao provideWatchlistDao(LanvonexRoomDatabase lanvonexRoomDatabase) {
        return lanvonexRoomDatabase.watchlistDao();
    }

    /**
     * Delegates to androidx.work.x_2.d with the context and returns its result unchanged.
     */
    androidx.work.x_2 provideWorkManager(Context context) {
        return androidx.work.x_2.d(context);
    }

    /**
     * Reads getSsoProviders() four times, once per provider check. Example: providers {GOOGLE,
     * FACEBOOK} on a tablet with SSO enabled give the first flag false, provider settings (true,
     * true, false, true) and the last flag true.
     */
    SsoManagerConfig provideSsoConfig(AppSettings appSettings, DeviceFeatures deviceFeatures, Context context) {
        SsoConfig ssoConfig = new SsoConfig(context);
        boolean contains = appSettings.getSsoProviders().contains(SsoProvider.AMAZON);
        return new SsoManagerConfig(ssoConfig, contains, new SsoProviderSettings(appSettings.getSsoProviders().contains(SsoProvider.GOOGLE), deviceFeatures.isTablet(), appSettings.getSsoProviders().contains(SsoProvider.GOOGLE_JWT), appSettings.isSsoEnabled()), appSettings.getSsoProviders().contains(SsoProvider.FACEBOOK));
    }

    /**
     * initialize() runs before the manager is returned, so callers receive an already initialized
     * SsoManager; each call builds and initializes a new one.
     */
    SsoManager provideSsoManager(Context context, SsoManagerConfig ssoManagerConfig) {
        SsoManager ssoManager = new SsoManager(context, ssoManagerConfig);
        ssoManager.initialize();
        return ssoManager;
    }

    /**
     * Forwards all 26 dependencies unchanged and in the same order to ExoStreamPlayer;
     * PlayerFactory reads its sources in this order too, so adding a parameter means changing
     * both.
     */
    PlayerControl providePlayer(Context context, User user, TrackingDispatcher trackingDispatcher, PlaybackFactory playbackFactory, Preferences preferences, AppPrefs appPrefs, NetworkState networkState, StreamResolver streamResolver, BufferManager bufferManager, ImaAdsLoaderFactory imaAdsLoaderFactory, LicenseManager licenseManager, UriFactory uriFactory, AppSettings appSettings, AdReporter adReporter, PlayerConfig playerConfig, PlayerEvents playerEvents, TelemetryReporter telemetryReporter, BufferConfig bufferConfig, EpgSource epgSource, PlayerController playerController, PlayerAdapter playerAdapter, AdBreakMapper adBreakMapper, DrmManager drmManager, ZTracker zTracker, AdMarkerCheck adMarkerCheck, AdPolicy adPolicy) {
        return new ExoStreamPlayer(context, user, trackingDispatcher, playbackFactory, preferences, appPrefs, networkState, streamResolver, bufferManager, imaAdsLoaderFactory, licenseManager, uriFactory, appSettings, adReporter, playerConfig, playerEvents, telemetryReporter, bufferConfig, epgSource, playerController, playerAdapter, adBreakMapper, drmManager, zTracker, adMarkerCheck, adPolicy);
    }

    /**
     * Returns a new instance on each call, as provideClock and provideFormatter also do.
     */
    AdTypeMapper provideFeatureFlags() {
        return new AdTypeMapper();
    }

    /**
     * Builds the database through androidx.room.g_2 from this context, the database class and the
     * file name given; a different name would open a different database file.
     */
    LanvonexRoomDatabase provideRoomDatabase(Context context) {
        return (LanvonexRoomDatabase) androidx.room.g_2.a(context, LanvonexRoomDatabase.class, "lanvonex.db").e().d();
    }

    AdIdHolder provideClock() {
        return new AdIdHolder();
    }

    /**
     * Ads disabled always yields DefaultAdsStrategy. When ads are enabled, the quirks check is
     * made before the device type, then tablets get FeatureAdsStrategy and other devices
     * DefaultAdsStrategy. Example: ads on, no quirks, tablet gives FeatureAdsStrategy.
     */
    protected AdsStrategy provideAdsProvider(AppSettings appSettings, Context context, DeviceFeatures deviceFeatures, AmazonQuirksDetector amazonQuirksDetector) {
        if (appSettings.isAdsEnabled()) {
            if (amazonQuirksDetector.getAmazonQuirksPresent()) {
                return new QuirksAdsStrategy(context);
            }
            return deviceFeatures.isTablet() ? new FeatureAdsStrategy(context) : new DefaultAdsStrategy();
        }
        return new DefaultAdsStrategy();
    }

    AndroidOs provideFormatter() {
        return new AndroidOs();
    }

    App provideConfig() {
        return appConfig;
    }

    /**
     * Builds AppPrefs over the given SharedPreferences, with a new string delegate and a new
     * boolean delegate on each call; the DevSettingsHelper type is the one provideStorage returns.
     */
    AppPrefs provideAppPreferences(SharedPreferences sharedPreferences, AppInfoProvider appInfoProvider, DevSettingsHelper devSettingsHelper) {
        return new AppPrefs(sharedPreferences, new StringPrefsDelegate(), new BooleanPrefsDelegate(), appInfoProvider, devSettingsHelper);
    }

    /**
     * Goes through getApplicationContext(), so the same private preferences file is opened
     * whichever Context is passed.
     */
    SharedPreferences provideSharedPreferences(Context context) {
        // The name selects the preferences file, so a different name reads a different file that
        // starts out empty.
        return context.getApplicationContext().getSharedPreferences("lanvonex.prefs", Context.MODE_PRIVATE);
    }

    Application provideApplication() {
        return appConfig;
    }

    /**
     * Passes all six collaborators to BridgeTrackerImpl in constructor order; its connection
     * status is of the type provideConnectionStatus supplies.
     */
    BridgeTracker provideTrackingBridge(InternetConnectionStatus internetConnectionStatus, BridgeOffStateListener bridgeOffStateListener, TrackingEventFactory trackingEventFactory, TimeProvider timeProvider, BridgeTrackerRepository bridgeTrackerRepository, AppStartLifecycleListener appStartLifecycleListener) {
        return new BridgeTrackerImpl(internetConnectionStatus, bridgeOffStateListener, trackingEventFactory, timeProvider, bridgeTrackerRepository, appStartLifecycleListener);
    }

    BuildConfigProvider provideSessionProvider() {
        return new BuildConfigProviderImpl();
    }

    /**
     * Protected, like provideRecordingDataSource and provideDeviceInfo, so a subclass can replace
     * any link in the chain from NetworkState to ChannelInfoProvider to ChannelField.
     */
    protected ChannelField provideRecordingService(ChannelInfoProvider channelInfoProvider) {
        return new ChannelField(channelInfoProvider);
    }

    protected ChannelInfoProvider provideRecordingDataSource(NetworkState networkState) {
        return new ChannelInfoProviderImpl(networkState);
    }

    /**
     * Returns a DeeplinkCallback over the ZapiClient, typed as StringResultCallback, the type
     * provideConverterFactory takes.
     */
    StringResultCallback provideAccountApi(ZapiClient zapiClient) {
        return new DeeplinkCallback(zapiClient);
    }

    protected NetworkState provideDeviceInfo(Context context) {
        return new AndroidNetworkState(context);
    }

    ContentResolver provideContentResolver() {
        return appConfig.getContentResolver();
    }

    Context provideContext() {
        return appConfig;
    }

    /**
     * Both flags must be set: logging enabled in the app settings and debug enabled in the prefs.
     * Example: logging enabled but debug off gives DisabledCrashlyticsLogger.
     */
    AppLogger provideNetworkStatus(AppPrefs appPrefs, AppSettings appSettings) {
        return (appSettings.isLoggingEnabled() && appPrefs.isDebugEnabled()) ? new CrashlyticsLogger() : new DisabledCrashlyticsLogger();
    }

    EpgDbDataSource provideEpgDataSource(EpgEntityDao epgEntityDao, EpgEntityMapper epgEntityMapper) {
        return new EpgDbDataSource(epgEntityDao, epgEntityMapper);
    }

    /**
     * Hands the callback to the factory's companion create method, so the converters depend on the
     * StringResultCallback type that provideAccountApi returns.
     */
    ConverterFactory provideConverterFactory(StringResultCallback stringResultCallback) {
        return ConverterFactory.Companion.create(stringResultCallback);
    }

    /**
     * Calls init(context) on the shared DevSettings.INSTANCE on every call, then returns that same
     * singleton as a DevSettingsHelper.
     */
    DevSettingsHelper provideStorage(Context context) {
        DevSettings devSettings = DevSettings.INSTANCE;
        devSettings.init(context);
        return devSettings;
    }

    EpgEntityDao provideEpgDao(LanvonexRoomDatabase lanvonexRoomDatabase) {
        return lanvonexRoomDatabase.epgDao();
    }

    /**
     * Combines the local database and remote EPG sources with program info and channels; the
     * database source type is the one provideEpgDataSource builds from the EPG DAO and mapper.
     */
    EpgRepository provideEpgController(EpgDbDataSource epgDbDataSource, ZapiEpgDataSource zapiEpgDataSource, ProgramInfoHelper programInfoHelper, ChannelsDataSource channelsDataSource) {
        return new EpgRepository(epgDbDataSource, zapiEpgDataSource, programInfoHelper, channelsDataSource);
    }

    /**
     * Returns the library's shared instance for this context rather than creating a new object.
     */
    FirebaseAnalytics provideFirebaseAnalytics(Context context) {
        return FirebaseAnalytics.getInstance(context);
    }

    /**
     * Creates a new AppSession on each call, which AppSessionFactory passes on from every get().
     */
    AppSession provideAppSession() {
        return new AppSession();
    }

    /**
     * Returns the library's shared instance, the type that provideServicesUtil takes as its second
     * argument.
     */
    GoogleApiAvailability provideGoogleApiAvailability() {
        return GoogleApiAvailability.getInstance();
    }

    /**
     * Returns a fixed literal that is not read from resources or build settings.
     */
    String provideAppName() {
        return "exampleUiMobileApp";
    }
}

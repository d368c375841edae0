/*
 * Produces a PlayerControl by collecting 26 player dependencies from stored sources and handing
 * them to AppModule.providePlayer, which builds an ExoStreamPlayer. The constructor and create()
 * take the module and the sources in one fixed order. get() reads every source on each call and
 * passes the values to the static proxy, whose parameter order matches providePlayer's. The proxy
 * runs the module's result through rk.f_2.e before returning it. Because providePlayer builds a
 * new player each time, each get() yields a new PlayerControl.
 */
package com.lanvonex.core.dagger.application;

import android.content.Context;

import com.lanvonex.core.component.ads.AdReporter;
import com.lanvonex.core.player.BufferManager;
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

import app.player.ads.AdBreakMapper;
import app.player.ads.AdPolicy;
import ads.flags.AdMarkerCheck;
import analytics.ZTracker;
import app.config2.AppPrefs;
import app.config2.AppSettings;
import app.User;
import ads.ui.NetworkState;
import ads.ui.UriFactory;
import drm.DrmManager;
import epgdata.EpgSource;
import license.LicenseManager;
import tracking2.TrackingDispatcher;

public final class PlayerFactory implements rk.d_2<PlayerControl> {
    /**
     * A field's declared type, not its name, tells which dependency it holds: accountProvider
     * holds the UriFactory source, callbackProvider the Context, playerStateProvider the User and
     * googleApiAvailabilityProvider the StreamResolver, so go by type when wiring or reading
     * get().
     */
    private final mm.a_2<UriFactory> accountProvider;
    private final mm.a_2<PlayerAdapter> adapterProvider;
    private final mm.a_2<AdPolicy> adsProvider;
    private final mm.a_2<NetworkState> appSessionProvider;
    private final mm.a_2<BufferConfig> bridgeTrackerProvider;
    private final mm.a_2<BufferManager> bufferConfigProvider;
    private final mm.a_2<ImaAdsLoaderFactory> bufferProvider;
    private final mm.a_2<Context> callbackProvider;
    private final mm.a_2<AdMarkerCheck> channelProvider;
    private final mm.a_2<PlayerController> configProvider;
    private final mm.a_2<AdBreakMapper> contextProvider;
    private final mm.a_2<AppPrefs> dataProvider;
    private final mm.a_2<LicenseManager> drmProvider;
    /**
     * Holds the PlaybackFactory source, the fourth value that get() passes.
     */
    private final mm.a_2<PlaybackFactory> dvrSettingsProvider;
    private final mm.a_2<PlayerEvents> epgProvider;
    private final mm.a_2<TelemetryReporter> eventsProvider;
    private final mm.a_2<StreamResolver> googleApiAvailabilityProvider;
    private final mm.a_2<PlayerConfig> licenseProvider;
    private final mm.a_2<AppSettings> managerProvider;
    /**
     * The module whose providePlayer does the actual construction.
     */
    private final AppModule module;
    private final mm.a_2<ZTracker> playerConfigProvider;
    private final mm.a_2<User> playerStateProvider;
    private final mm.a_2<Preferences> preferencesProvider;
    /**
     * Holds the DrmManager source, the twenty-third value that get() passes.
     */
    private final mm.a_2<DrmManager> trackerProvider;
    private final mm.a_2<EpgSource> userProvider;
    private final mm.a_2<TrackingDispatcher> userConfigProvider;
    /**
     * Holds the AdReporter source, the fourteenth value that get() passes.
     */
    private final mm.a_2<AdReporter> watchListManagerProvider;

    /**
     * Stores source n in the field whose type is that of providePlayer's n-th parameter; for
     * example provider12 is the UriFactory source and goes to accountProvider, and provider26 is
     * the AdPolicy source and goes to adsProvider.
     */
    public PlayerFactory(AppModule appModule, mm.a_2<Context> provider, mm.a_2<User> provider2, mm.a_2<TrackingDispatcher> provider3, mm.a_2<PlaybackFactory> provider4, mm.a_2<Preferences> provider5, mm.a_2<AppPrefs> provider6, mm.a_2<NetworkState> provider7, mm.a_2<StreamResolver> provider8, mm.a_2<BufferManager> provider9, mm.a_2<ImaAdsLoaderFactory> provider10, mm.a_2<LicenseManager> provider11, mm.a_2<UriFactory> provider12, mm.a_2<AppSettings> provider13, mm.a_2<AdReporter> provider14, mm.a_2<PlayerConfig> provider15, mm.a_2<PlayerEvents> provider16, mm.a_2<TelemetryReporter> provider17, mm.a_2<BufferConfig> provider18, mm.a_2<EpgSource> provider19, mm.a_2<PlayerController> provider20, mm.a_2<PlayerAdapter> provider21, mm.a_2<AdBreakMapper> provider22, mm.a_2<DrmManager> provider23, mm.a_2<ZTracker> provider24, mm.a_2<AdMarkerCheck> provider25, mm.a_2<AdPolicy> provider26) {
        module = appModule;
        callbackProvider = provider;
        playerStateProvider = provider2;
        userConfigProvider = provider3;
        dvrSettingsProvider = provider4;
        preferencesProvider = provider5;
        dataProvider = provider6;
        appSessionProvider = provider7;
        googleApiAvailabilityProvider = provider8;
        bufferConfigProvider = provider9;
        bufferProvider = provider10;
        drmProvider = provider11;
        accountProvider = provider12;
        managerProvider = provider13;
        watchListManagerProvider = provider14;
        licenseProvider = provider15;
        epgProvider = provider16;
        eventsProvider = provider17;
        bridgeTrackerProvider = provider18;
        userProvider = provider19;
        configProvider = provider20;
        adapterProvider = provider21;
        contextProvider = provider22;
        trackerProvider = provider23;
        playerConfigProvider = provider24;
        channelProvider = provider25;
        adsProvider = provider26;
    }

    /**
     * Static alias for the constructor, with the same parameters in the same order.
     */
    public static PlayerFactory create(AppModule appModule, mm.a_2<Context> provider, mm.a_2<User> provider2, mm.a_2<TrackingDispatcher> provider3, mm.a_2<PlaybackFactory> provider4, mm.a_2<Preferences> provider5, mm.a_2<AppPrefs> provider6, mm.a_2<NetworkState> provider7, mm.a_2<StreamResolver> provider8, mm.a_2<BufferManager> provider9, mm.a_2<ImaAdsLoaderFactory> provider10, mm.a_2<LicenseManager> provider11, mm.a_2<UriFactory> provider12, mm.a_2<AppSettings> provider13, mm.a_2<AdReporter> provider14, mm.a_2<PlayerConfig> provider15, mm.a_2<PlayerEvents> provider16, mm.a_2<TelemetryReporter> provider17, mm.a_2<BufferConfig> provider18, mm.a_2<EpgSource> provider19, mm.a_2<PlayerController> provider20, mm.a_2<PlayerAdapter> provider21, mm.a_2<AdBreakMapper> provider22, mm.a_2<DrmManager> provider23, mm.a_2<ZTracker> provider24, mm.a_2<AdMarkerCheck> provider25, mm.a_2<AdPolicy> provider26) {
        return new PlayerFactory(appModule, provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13, provider14, provider15, provider16, provider17, provider18, provider19, provider20, provider21, provider22, provider23, provider24, provider25, provider26);
    }

    /**
     * Lets callers that already hold all 26 values build a player without sources; the argument
     * list is forwarded unchanged to providePlayer.
     */
    public static PlayerControl proxyProvidePlayer(AppModule appModule, Context context, User user, TrackingDispatcher trackingDispatcher, PlaybackFactory playbackFactory, Preferences preferences, AppPrefs appPrefs, NetworkState networkState, StreamResolver streamResolver, BufferManager bufferManager, ImaAdsLoaderFactory imaAdsLoaderFactory, LicenseManager licenseManager, UriFactory uriFactory, AppSettings appSettings, AdReporter adReporter, PlayerConfig playerConfig, PlayerEvents playerEvents, TelemetryReporter telemetryReporter, BufferConfig bufferConfig, EpgSource epgSource, PlayerController playerController, PlayerAdapter playerAdapter, AdBreakMapper adBreakMapper, DrmManager drmManager, ZTracker zTracker, AdMarkerCheck adMarkerCheck, AdPolicy adPolicy) {
        return rk.f_2.e(appModule.providePlayer(context, user, trackingDispatcher, playbackFactory, preferences, appPrefs, networkState, streamResolver, bufferManager, imaAdsLoaderFactory, licenseManager, uriFactory, appSettings, adReporter, playerConfig, playerEvents, telemetryReporter, bufferConfig, epgSource, playerController, playerAdapter, adBreakMapper, drmManager, zTracker, adMarkerCheck, adPolicy));
    }

    @Override
    public PlayerControl get() {
        // Reads each source with get() in providePlayer's parameter order, from callbackProvider
        // for the Context to adsProvider for the AdPolicy; the sources are read anew on every
        // call, and nothing is cached in this factory.
        return proxyProvidePlayer(module, callbackProvider.get(), playerStateProvider.get(), userConfigProvider.get(), dvrSettingsProvider.get(), preferencesProvider.get(), dataProvider.get(), appSessionProvider.get(), googleApiAvailabilityProvider.get(), bufferConfigProvider.get(), bufferProvider.get(), drmProvider.get(), accountProvider.get(), managerProvider.get(), watchListManagerProvider.get(), licenseProvider.get(), epgProvider.get(), eventsProvider.get(), bridgeTrackerProvider.get(), userProvider.get(), configProvider.get(), adapterProvider.get(), contextProvider.get(), trackerProvider.get(), playerConfigProvider.get(), channelProvider.get(), adsProvider.get());
    }
}

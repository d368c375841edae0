/*
 * Yields the value that PaTrackerModule.createPaTrackerParamsBuilder returns, typed vm.l_2 over
 * LorsaRexTrackerParamsBuilder and nm.b0_2, built from six stored sources. get() reads each source
 * once per call and passes the values, in the module method's parameter order, to the static
 * proxy, which runs the result through rk.f_2.e.
 */
package com.lanvonex.core.dagger.application;

import com.lanvonex.core.model.DeviceIdentifier;
import com.lanvonex.ztracker.elvavia.pa.LorsaRexTrackerParams.LorsaRexTrackerParamsBuilder;

import session.SessionManager;
import app.config2.AppPrefs;
import app.config2.AppSettings;
import buildconfig.BuildConfigProvider;
import app.useragent.UserAgentBuilder;

public final class EventSenderFactory implements rk.d_2<vm.l_2<LorsaRexTrackerParamsBuilder, nm.b0_2>> {
    /**
     * The field names do not follow the held types: accountProvider holds AppSettings,
     * configProvider SessionManager, eventsProvider BuildConfigProvider, trackingProvider
     * UserAgentBuilder and userConfigProvider AppPrefs.
     */
    private final mm.a_2<AppSettings> accountProvider;
    private final mm.a_2<SessionManager> configProvider;
    private final mm.a_2<DeviceIdentifier> deviceIdentifierProvider;
    private final mm.a_2<BuildConfigProvider> eventsProvider;
    private final PaTrackerModule module;
    private final mm.a_2<UserAgentBuilder> trackingProvider;
    private final mm.a_2<AppPrefs> userConfigProvider;

    /**
     * provider goes to eventsProvider (BuildConfigProvider) and provider6 goes to configProvider
     * (SessionManager); the other parameters follow the same parameter-to-type mapping.
     */
    public EventSenderFactory(PaTrackerModule paTrackerModule, mm.a_2<BuildConfigProvider> provider, mm.a_2<AppSettings> provider2, mm.a_2<DeviceIdentifier> provider3, mm.a_2<UserAgentBuilder> provider4, mm.a_2<AppPrefs> provider5, mm.a_2<SessionManager> provider6) {
        module = paTrackerModule;
        eventsProvider = provider;
        accountProvider = provider2;
        deviceIdentifierProvider = provider3;
        trackingProvider = provider4;
        userConfigProvider = provider5;
        configProvider = provider6;
    }

    public static EventSenderFactory create(PaTrackerModule paTrackerModule, mm.a_2<BuildConfigProvider> provider, mm.a_2<AppSettings> provider2, mm.a_2<DeviceIdentifier> provider3, mm.a_2<UserAgentBuilder> provider4, mm.a_2<AppPrefs> provider5, mm.a_2<SessionManager> provider6) {
        return new EventSenderFactory(paTrackerModule, provider, provider2, provider3, provider4, provider5, provider6);
    }

    public static vm.l_2<LorsaRexTrackerParamsBuilder, nm.b0_2> proxyProvideEventSender(PaTrackerModule paTrackerModule, BuildConfigProvider buildConfigProvider, AppSettings appSettings, DeviceIdentifier deviceIdentifier, UserAgentBuilder userAgentBuilder, AppPrefs appPrefs, SessionManager sessionManager) {
        return rk.f_2.e(paTrackerModule.createPaTrackerParamsBuilder(buildConfigProvider, appSettings, deviceIdentifier, userAgentBuilder, appPrefs, sessionManager));
    }

    @Override
    public vm.l_2<LorsaRexTrackerParamsBuilder, nm.b0_2> get() {
        // Values are read in the order BuildConfigProvider, AppSettings, DeviceIdentifier,
        // UserAgentBuilder, AppPrefs, SessionManager, matching createPaTrackerParamsBuilder.
        return proxyProvideEventSender(module, eventsProvider.get(), accountProvider.get(), deviceIdentifierProvider.get(), trackingProvider.get(), userConfigProvider.get(), configProvider.get());
    }
}

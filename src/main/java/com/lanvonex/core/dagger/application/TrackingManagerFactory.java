/*
 * Supplies a Tracker from three sources: the Context, a vm.l_2 value over the tracker config
 * builder and nm.b0_2, and the SessionManager. The values are passed to
 * PaTrackerModule.providePaTracker through the static proxy, whose result passes through rk.f_2.e.
 */
package com.lanvonex.core.dagger.application;

import android.content.Context;

import com.lanvonex.ztracker.elvavia.pa.LorsaRexTrackerConfig.LorsaRexTrackerConfigBuilder;

import session.SessionManager;
import tracker.Tracker;

public final class TrackingManagerFactory implements rk.d_2<Tracker> {
    private final mm.a_2<Context> contextProvider;
    /**
     * Despite their names, configProvider holds the SessionManager source and
     * trackerHandlerProvider holds the config-builder value.
     */
    private final mm.a_2<SessionManager> configProvider;
    private final PaTrackerModule module;
    private final mm.a_2<vm.l_2<LorsaRexTrackerConfigBuilder<okhttp3.Interceptor>, nm.b0_2>> trackerHandlerProvider;

    public TrackingManagerFactory(PaTrackerModule paTrackerModule, mm.a_2<Context> provider, mm.a_2<vm.l_2<LorsaRexTrackerConfigBuilder<okhttp3.Interceptor>, nm.b0_2>> provider2, mm.a_2<SessionManager> provider3) {
        module = paTrackerModule;
        contextProvider = provider;
        trackerHandlerProvider = provider2;
        configProvider = provider3;
    }

    public static TrackingManagerFactory create(PaTrackerModule paTrackerModule, mm.a_2<Context> provider, mm.a_2<vm.l_2<LorsaRexTrackerConfigBuilder<okhttp3.Interceptor>, nm.b0_2>> provider2, mm.a_2<SessionManager> provider3) {
        return new TrackingManagerFactory(paTrackerModule, provider, provider2, provider3);
    }

    public static Tracker proxyProvideTrackingManager(PaTrackerModule paTrackerModule, Context context, vm.l_2<LorsaRexTrackerConfigBuilder<okhttp3.Interceptor>, nm.b0_2> mapper, SessionManager sessionManager) {
        return rk.f_2.e(paTrackerModule.providePaTracker(context, mapper, sessionManager));
    }

    @Override
    public Tracker get() {
        // The sources are read in the order providePaTracker takes them, context, config-builder
        // value, then session manager, and each call reads them anew.
        return proxyProvideTrackingManager(module, contextProvider.get(), trackerHandlerProvider.get(), configProvider.get());
    }
}

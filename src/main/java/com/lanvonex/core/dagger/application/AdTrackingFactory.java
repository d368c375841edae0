/*
 * Yields the Tracker by passing an Android Context and the ad tracker config-builder value to
 * AdTrackerModule.provideAdTracker, then through f_2.e. The config-builder input has the type
 * AdTrackerFactory produces, making this the last step of the ad tracker chain in this package.
 */
package com.lanvonex.core.dagger.application;

import android.content.Context;

import com.lanvonex.ztracker.elvavia.ad.TeldaBexTrackerConfig;
import mm.a_2;
import nm.b0_2;
import rk.d_2;
import rk.f_2;
import tracker.Tracker;
import vm.l_2;

/**
 * Factory for ad tracking
 */
public final class AdTrackingFactory implements d_2<Tracker> {
    private final AdTrackerModule module;
    private final a_2<Context> contextProvider;
    /**
     * Its value type matches AdTrackerFactory's output; get() asks it once per call.
     */
    private final a_2<l_2<TeldaBexTrackerConfig.TeldaBexTrackerConfigBuilder<okhttp3.Interceptor>, b0_2>> adProvider;

    /**
     * factory contructor
     *
     * @param module          ad module
     * @param contextProvider context provider
     * @param adProvider      tracking provider
     */
    public AdTrackingFactory(final AdTrackerModule module,
                             final a_2<Context> contextProvider,
                             final a_2<l_2<TeldaBexTrackerConfig.TeldaBexTrackerConfigBuilder<okhttp3.Interceptor>, b0_2>> adProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.adProvider = adProvider;
    }

    public static AdTrackingFactory create(final AdTrackerModule module,
                                           final a_2<Context> contextProvider,
                                           final a_2<l_2<TeldaBexTrackerConfig.TeldaBexTrackerConfigBuilder<okhttp3.Interceptor>, b0_2>> adProvider) {
        return new AdTrackingFactory(module, contextProvider, adProvider);
    }

    /**
     * The parameter called mapper here is the config-builder value; it goes to the module
     * unchanged as the second argument.
     */
    public static Tracker provideAdTracking(final AdTrackerModule module,
                                            final Context context,
                                            final l_2<TeldaBexTrackerConfig.TeldaBexTrackerConfigBuilder<okhttp3.Interceptor>, b0_2> mapper) {
        return f_2.e(module.provideAdTracker(context, mapper));
    }

    @Override
    public Tracker get() {
        // Context is requested before the config value, following Java's left-to-right argument
        // order.
        return provideAdTracking(module, contextProvider.get(), adProvider.get());
    }
}

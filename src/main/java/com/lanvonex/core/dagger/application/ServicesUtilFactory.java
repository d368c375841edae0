/*
 * Builds DeviceFeatures on each get() by reading the Context and GoogleApiAvailability sources and
 * handing them to AppModule.provideServicesUtil through the static proxy, whose result passes
 * through rk.f_2.e.
 */
package com.lanvonex.core.dagger.application;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;
import com.lanvonex.android.coremodule.util.DeviceFeatures;

public final class ServicesUtilFactory implements rk.d_2<DeviceFeatures> {
    private final mm.a_2<Context> contextProvider;
    private final mm.a_2<GoogleApiAvailability> googleApiProvider;
    private final AppModule module;

    public ServicesUtilFactory(AppModule appModule, mm.a_2<Context> provider, mm.a_2<GoogleApiAvailability> provider2) {
        module = appModule;
        contextProvider = provider;
        googleApiProvider = provider2;
    }

    public static ServicesUtilFactory create(AppModule appModule, mm.a_2<Context> provider, mm.a_2<GoogleApiAvailability> provider2) {
        return new ServicesUtilFactory(appModule, provider, provider2);
    }

    /**
     * Usable without sources when both values are already at hand.
     */
    public static DeviceFeatures proxyProvideServicesUtil(AppModule appModule, Context context, GoogleApiAvailability googleApiAvailability) {
        return rk.f_2.e(appModule.provideServicesUtil(context, googleApiAvailability));
    }

    @Override
    public DeviceFeatures get() {
        // The Context is read before GoogleApiAvailability, matching provideServicesUtil's
        // parameter order, and a new DeviceFeatures is built on each call.
        return proxyProvideServicesUtil(module, contextProvider.get(), googleApiProvider.get());
    }
}

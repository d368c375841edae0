/*
 * Supplies GoogleApiAvailability from AppModule.provideGoogleApiAvailability and passes the
 * module's result through rk.f_2.e; get() reads no other sources, and the module returns the
 * library's shared instance each time.
 */
package com.lanvonex.core.dagger.application;

import com.google.android.gms.common.GoogleApiAvailability;

public final class GoogleApiAvailabilityFactory implements rk.d_2<GoogleApiAvailability> {
    private final AppModule module;

    public GoogleApiAvailabilityFactory(AppModule appModule) {
        module = appModule;
    }

    public static GoogleApiAvailabilityFactory create(AppModule appModule) {
        return new GoogleApiAvailabilityFactory(appModule);
    }

    public static GoogleApiAvailability proxyProvideGoogleApiAvailability(AppModule appModule) {
        return rk.f_2.e(appModule.provideGoogleApiAvailability());
    }

    @Override
    public GoogleApiAvailability get() {
        return proxyProvideGoogleApiAvailability(module);
    }
}

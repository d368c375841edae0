/*
 * Yields the FirebaseAnalytics instance by passing an Android Context to
 * AppModule.provideFirebaseAnalytics and the result through f_2.e. The Context is requested from
 * its a_2 on each get() call, and this class stores neither the Context nor the analytics object.
 */
package com.lanvonex.core.dagger.application;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import mm.a_2;
import rk.d_2;
import rk.f_2;

/**
 * Factory for firebase analytics
 */
public final class FirebaseAnalyticsFactory implements d_2<FirebaseAnalytics> {
    private final AppModule module;
    private final a_2<Context> contextProvider;

    /**
     * Factory constructor
     *
     * @param module          app module
     * @param contextProvider context provider
     */
    public FirebaseAnalyticsFactory(final AppModule module,
                                    final a_2<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static FirebaseAnalyticsFactory create(final AppModule module,
                                                  final a_2<Context> contextProvider) {
        return new FirebaseAnalyticsFactory(module, contextProvider);
    }

    /**
     * The parameter named firebase is the Context; it is handed to the module unchanged.
     */
    public static FirebaseAnalytics provideFirebaseAnalytics(final AppModule module,
                                                             final Context firebase) {
        return f_2.e(module.provideFirebaseAnalytics(firebase));
    }

    @Override
    public FirebaseAnalytics get() {
        // One Context lookup per call.
        return provideFirebaseAnalytics(module, contextProvider.get());
    }
}

/*
 * Yields a DevSettingsHelper built by AppModule.provideStorage from an Android Context, with the
 * result passed through f_2.e. The Context is requested from its a_2 on each get() call rather
 * than held, so this factory keeps no Context reference of its own.
 */
package com.lanvonex.core.dagger.application;

import android.content.Context;

import app.injection.DevSettingsHelper;
import mm.a_2;
import rk.d_2;
import rk.f_2;

/**
 * Factory for dev setting helper with context
 */
public final class ContextServiceFactory implements d_2<DevSettingsHelper> {
    private final AppModule module;
    private final a_2<Context> contextProvider;

    /**
     * Factory constructor
     *
     * @param module          app module
     * @param contextProvider context provider
     */
    public ContextServiceFactory(final AppModule module,
                                 final a_2<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ContextServiceFactory create(final AppModule module,
                                               final a_2<Context> contextProvider) {
        return new ContextServiceFactory(module, contextProvider);

    }

    public static DevSettingsHelper provideWithContext(final AppModule module,
                                                       final Context context) {
        // The method used is provideStorage, so the helper is whatever storage object the module
        // returns for this Context.
        return f_2.e(module.provideStorage(context));
    }

    @Override
    public DevSettingsHelper get() {
        return provideWithContext(module, contextProvider.get());
    }
}

/*
 * Yields the SsoManager in two module steps. First, AppModule.provideSsoConfig builds a
 * configuration from app settings, device features and a Context. Then AppModule.provideSsoManager
 * takes the same Context and that configuration. Only the final manager goes through f_2.e. The
 * configuration is not kept, so each get() call asks the module for a new one.
 */
package com.lanvonex.core.dagger.application;

import android.content.Context;

import app.config2.AppSettings;
import com.lanvonex.android.coremodule.util.DeviceFeatures;
import com.lanvonex.ssomanager.SsoManager;
import mm.a_2;
import rk.d_2;
import rk.f_2;

/**
 * Factory for ssomanager
 */
public final class SsoManagerFactory implements d_2<SsoManager> {
    private final AppModule module;
    private final a_2<AppSettings> appSettingsProvider;
    /**
     * Supplies DeviceFeatures, which are used only for the configuration step.
     */
    private final a_2<DeviceFeatures> coreUtilProvider;
    private final a_2<Context> contextProvider;

    /**
     * Factory constructor
     *
     * @param module       app module
     * @param appSettingsProvider app settings provider
     * @param coreUtilProvider device features provider
     * @param contextProvider  context provider
     */
    public SsoManagerFactory(final AppModule module,
                             final a_2<AppSettings> appSettingsProvider,
                             final a_2<DeviceFeatures> coreUtilProvider,
                             final a_2<Context> contextProvider) {
        this.module = module;
        this.appSettingsProvider = appSettingsProvider;
        this.coreUtilProvider = coreUtilProvider;
        this.contextProvider = contextProvider;
    }

    public static SsoManagerFactory create(final AppModule appModule,
                                           final a_2<AppSettings> appSettingsProvider,
                                           final a_2<DeviceFeatures> coreProvider,
                                           final a_2<Context> contextProvider) {
        return new SsoManagerFactory(appModule, appSettingsProvider, coreProvider, contextProvider);
    }

    /**
     * coreProvider is the DeviceFeatures and contextProvider is the Context itself, not a provider
     * of it.
     */
    public static SsoManager provideSsoManager(final AppModule appModule,
                                               final AppSettings appSettings,
                                               final DeviceFeatures coreProvider,
                                               final Context contextProvider) {
        // The inner call runs first, because Java evaluates arguments before the outer call; the
        // one Context object is passed to both steps.
        return f_2.e(appModule.provideSsoManager(contextProvider, appModule.provideSsoConfig(appSettings, coreProvider, contextProvider)));
    }

    @Override
    public SsoManager get() {
        // Lookups run app settings, device features, then Context.
        return provideSsoManager(module, appSettingsProvider.get(), coreUtilProvider.get(),
                contextProvider.get());
    }
}

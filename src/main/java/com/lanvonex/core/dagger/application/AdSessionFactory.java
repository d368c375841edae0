/*
 * Produces the ad tracker parameter-builder value by handing the current AppSettings to
 * AdTrackerModule.createAdTrackerParamsBuilder and passing the result through f_2.e. The type it
 * yields is the one AdTrackerFactory asks for through its adTrackerProvider field, so the two can
 * be chained.
 */
package com.lanvonex.core.dagger.application;

import app.config2.AppSettings;
import com.lanvonex.ztracker.elvavia.ad.TeldaBexTrackerParams;
import mm.a_2;
import nm.b0_2;
import rk.d_2;
import rk.f_2;
import vm.l_2;

/**
 * Factory for creating ad tracker param builder
 */
public final class AdSessionFactory implements d_2<l_2<TeldaBexTrackerParams.ParamsBuilder, b0_2>> {

    private final AdTrackerModule module;
    /**
     * Queried anew on each get() call, so settings are read when the value is resolved, not when
     * the factory is constructed.
     */
    private final a_2<AppSettings> appSettingsProvider;

    /**
     * Factory constructor
     *
     * @param module           ad tracker module
     * @param appSettingsProvider app settings provider
     */
    public AdSessionFactory(final AdTrackerModule module,
                            final a_2<AppSettings> appSettingsProvider) {
        this.module = module;
        this.appSettingsProvider = appSettingsProvider;
    }

    public static AdSessionFactory create(final AdTrackerModule module,
                                          final a_2<AppSettings> appSettingsProvider) {
        return new AdSessionFactory(module, appSettingsProvider);
    }

    /**
     * Static entry point that lets a caller supply an AppSettings directly without building a
     * factory instance; get() delegates here.
     */
    public static l_2<TeldaBexTrackerParams.ParamsBuilder, b0_2> provideAdSession(final AdTrackerModule module,
                                                                            final AppSettings appSettings) {
        return f_2.e(module.createAdTrackerParamsBuilder(appSettings));
    }

    @Override
    public l_2<TeldaBexTrackerParams.ParamsBuilder, b0_2> get() {
        return provideAdSession(module, appSettingsProvider.get());
    }
}

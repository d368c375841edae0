/*
 * Builds the ad tracker config-builder value by combining an enabled flag, build configuration,
 * the parameter-builder value, a DevSettingsHelper and a Logger in
 * AdTrackerModule.createAdTrackerConfig, then passing the result through f_2.e. Its
 * parameter-builder input has the type AdSessionFactory yields, its Boolean input has the type
 * BooleanFlagFactory yields, and its own result has the type AdTrackingFactory consumes, so the
 * three sit in a chain. Nothing is cached here; each get() call asks every stored a_2 for a value.
 */
package com.lanvonex.core.dagger.application;

import app.injection.DevSettingsHelper;
import app.util.core.Logger;
import buildconfig.BuildConfigProvider;
import com.lanvonex.ztracker.elvavia.ad.TeldaBexTrackerConfig;
import com.lanvonex.ztracker.elvavia.ad.TeldaBexTrackerParams;
import mm.a_2;
import nm.b0_2;
import rk.d_2;
import rk.f_2;
import vm.l_2;

/**
 * Factory for creating AdTracker
 */
public final class AdTrackerFactory implements d_2<l_2<TeldaBexTrackerConfig.TeldaBexTrackerConfigBuilder<okhttp3.Interceptor>, b0_2>> {
    private final AdTrackerModule module;
    /**
     * Supplies a boxed Boolean that get() unboxes with booleanValue(); a null from it would throw
     * NullPointerException before the module is reached.
     */
    private final a_2<Boolean> booleanProvider;
    private final a_2<BuildConfigProvider> buildConfigProvider;
    private final a_2<l_2<TeldaBexTrackerParams.ParamsBuilder, b0_2>> adTrackerProvider;
    /**
     * Yields a DevSettingsHelper, which reaches the module as its fourth argument.
     */
    private final a_2<DevSettingsHelper> hostProvider;
    /**
     * Yields a Logger, the module's last argument.
     */
    private final a_2<Logger> clockProvider;

    /**
     * Factory constructor
     *
     * @param module           ad tracker module
     * @param booleanProvider  boolean provider
     * @param buildConfigProvider buildconfig provider
     * @param adTrackerProvider ad tracker params provider
     * @param hostProvider     dev settings helper provider
     * @param clockProvider    logger provider
     */
    public AdTrackerFactory(final AdTrackerModule module,
                            final a_2<Boolean> booleanProvider,
                            final a_2<BuildConfigProvider> buildConfigProvider,
                            final a_2<l_2<TeldaBexTrackerParams.ParamsBuilder, b0_2>> adTrackerProvider,
                            final a_2<DevSettingsHelper> hostProvider,
                            final a_2<Logger> clockProvider) {
        this.module = module;
        this.booleanProvider = booleanProvider;
        this.buildConfigProvider = buildConfigProvider;
        this.adTrackerProvider = adTrackerProvider;
        this.hostProvider = hostProvider;
        this.clockProvider = clockProvider;
    }

    public static AdTrackerFactory create(final AdTrackerModule module,
                                          final a_2<Boolean> booleanProvider,
                                          final a_2<BuildConfigProvider> buildConfigProvider,
                                          final a_2<l_2<TeldaBexTrackerParams.ParamsBuilder, b0_2>> adTrackerProvider,
                                          final a_2<DevSettingsHelper> hostProvider,
                                          final a_2<Logger> clockProvider) {
        return new AdTrackerFactory(module, booleanProvider, buildConfigProvider, adTrackerProvider, hostProvider, clockProvider);
    }

    /**
     * Static path usable without a factory instance; arguments are forwarded to
     * createAdTrackerConfig in the same order, with the primitive flag already unboxed.
     */
    public static l_2<TeldaBexTrackerConfig.TeldaBexTrackerConfigBuilder<okhttp3.Interceptor>, b0_2> provideAdTracker(final AdTrackerModule module,
                                                                                          final boolean flag,
                                                                                          final BuildConfigProvider buildConfig,
                                                                                          final l_2<TeldaBexTrackerParams.ParamsBuilder, b0_2> adTrackerProvider,
                                                                                          final DevSettingsHelper hostProvider,
                                                                                          final Logger logProvider) {
        return f_2.e(module.createAdTrackerConfig(flag, buildConfig, adTrackerProvider, hostProvider, logProvider));
    }

    @Override
    public l_2<TeldaBexTrackerConfig.TeldaBexTrackerConfigBuilder<okhttp3.Interceptor>, b0_2> get() {
        // Java evaluates these arguments left to right, so providers are asked in field order:
        // flag, build config, params, dev settings, logger. If an earlier one throws, the later
        // ones are never queried.
        return provideAdTracker(module, booleanProvider.get().booleanValue(), buildConfigProvider.get(),
                adTrackerProvider.get(), hostProvider.get(), clockProvider.get());
    }
}

/*
 * Builds the PA tracker config-builder value by combining an enabled flag, build configuration, a
 * PA tracker params value, a DevSettingsHelper and a Logger in
 * PaTrackerModule.createPaTrackerConfig, then passing the result through f_2.e. It has the same
 * shape as AdTrackerFactory but uses the LorsaRex config and params types and PaTrackerModule. The
 * Boolean input has the type FeatureFlagFactory yields. Each get() call asks every stored a_2
 * again, and nothing is cached.
 */
package com.lanvonex.core.dagger.application;

import app.injection.DevSettingsHelper;
import app.util.core.Logger;
import buildconfig.BuildConfigProvider;
import com.lanvonex.ztracker.elvavia.pa.LorsaRexTrackerConfig;
import com.lanvonex.ztracker.elvavia.pa.LorsaRexTrackerParams;
import mm.a_2;
import nm.b0_2;
import rk.d_2;
import rk.f_2;
import vm.l_2;

/**
 * Factory for pa tracker
 */
public final class PaTrackerFactory implements d_2<l_2<LorsaRexTrackerConfig.LorsaRexTrackerConfigBuilder<okhttp3.Interceptor>, b0_2>> {
    private final PaTrackerModule module;
    /**
     * Boxed flag that get() unboxes with booleanValue(); a null value would throw
     * NullPointerException before the module runs.
     */
    private final a_2<Boolean> boolProvider;
    private final a_2<BuildConfigProvider> buildConfigProvider;
    /**
     * Named adProvider, but supplies the PA tracker params value of type l_2 over
     * LorsaRexTrackerParamsBuilder.
     */
    private final a_2<l_2<LorsaRexTrackerParams.LorsaRexTrackerParamsBuilder, b0_2>> adProvider;
    /**
     * Yields the DevSettingsHelper, which is passed fourth.
     */
    private final a_2<DevSettingsHelper> devSettingsProvider;
    /**
     * Yields a Logger, the module's last argument.
     */
    private final a_2<Logger> clockProvider;

    /**
     * Factory constructor
     *
     * @param module           pa tracker module
     * @param boolProvider     boolean provider
     * @param buildConfigProvider buildconfig provider
     * @param adProvider pa tracker params provider
     * @param devSettingsProvider dev settings helper provider
     * @param clockProvider    logger provider
     */
    public PaTrackerFactory(final PaTrackerModule module,
                            final a_2<Boolean> boolProvider,
                            final a_2<BuildConfigProvider> buildConfigProvider,
                            final a_2<l_2<LorsaRexTrackerParams.LorsaRexTrackerParamsBuilder, b0_2>> adProvider,
                            final a_2<DevSettingsHelper> devSettingsProvider,
                            final a_2<Logger> clockProvider) {
        this.module = module;
        this.boolProvider = boolProvider;
        this.buildConfigProvider = buildConfigProvider;
        this.adProvider = adProvider;
        this.devSettingsProvider = devSettingsProvider;
        this.clockProvider = clockProvider;
    }

    public static PaTrackerFactory create(final PaTrackerModule module,
                                          final a_2<Boolean> boolProvider,
                                          final a_2<BuildConfigProvider> buildConfigProvider,
                                          final a_2<l_2<LorsaRexTrackerParams.LorsaRexTrackerParamsBuilder, b0_2>> adProvider,
                                          final a_2<DevSettingsHelper> devSettingsProvider,
                                          final a_2<Logger> clockProvider) {
        return new PaTrackerFactory(module, boolProvider, buildConfigProvider, adProvider, devSettingsProvider, clockProvider);
    }

    /**
     * Static path usable without a factory instance; the five values reach createPaTrackerConfig
     * in the same order, flag first and already unboxed.
     */
    public static l_2<LorsaRexTrackerConfig.LorsaRexTrackerConfigBuilder<okhttp3.Interceptor>, b0_2> providePaTracker(final PaTrackerModule module,
                                                                                          final boolean isTrackerEnabled,
                                                                                          final BuildConfigProvider buildConfig,
                                                                                          final l_2<LorsaRexTrackerParams.LorsaRexTrackerParamsBuilder, b0_2> adProvider,
                                                                                          final DevSettingsHelper devSettings,
                                                                                          final Logger clockProvider) {
        return f_2.e(module.createPaTrackerConfig(isTrackerEnabled, buildConfig, adProvider, devSettings, clockProvider));
    }

    @Override
    public l_2<LorsaRexTrackerConfig.LorsaRexTrackerConfigBuilder<okhttp3.Interceptor>, b0_2> get() {
        // Java evaluates these left to right, so lookups run flag, build config, params, dev
        // settings, logger. An exception in one leaves the later providers unqueried and no config
        // is built.
        return providePaTracker(module, boolProvider.get().booleanValue(), buildConfigProvider.get(), adProvider.get(),
                devSettingsProvider.get(), clockProvider.get());
    }
}

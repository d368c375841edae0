/*
 * Decides the PA tracker enabled flag by passing build config, dev settings and app settings to
 * PaTrackerModule.isPaTrackerEnabled. It mirrors BooleanFlagFactory but asks PaTrackerModule
 * instead of AdTrackerModule. The primitive result is autoboxed in get(), giving the Boolean type
 * that PaTrackerFactory's boolProvider unboxes, and it skips f_2.e since a primitive cannot be
 * null.
 */
package com.lanvonex.core.dagger.application;

import app.config2.AppSettings;
import app.injection.DevSettingsHelper;
import buildconfig.BuildConfigProvider;
import mm.a_2;
import rk.d_2;

/**
 * Factory for creating feature flag
 */
public final class FeatureFlagFactory implements d_2<Boolean> {
    private final PaTrackerModule module;
    private final a_2<BuildConfigProvider> buildConfigProvider;
    private final a_2<DevSettingsHelper> devSettingsProvider;
    private final a_2<AppSettings> appSettingsProvider;

    /**
     * Factory constructor
     *
     * @param module           pa tracker module
     * @param buildConfigProvider buildconfig provider
     * @param devSettingsProvider dev settings helper provider
     * @param appSettingsProvider app settings provider
     */
    public FeatureFlagFactory(final PaTrackerModule module,
                              final a_2<BuildConfigProvider> buildConfigProvider,
                              final a_2<DevSettingsHelper> devSettingsProvider,
                              final a_2<AppSettings> appSettingsProvider) {
        this.module = module;
        this.buildConfigProvider = buildConfigProvider;
        this.devSettingsProvider = devSettingsProvider;
        this.appSettingsProvider = appSettingsProvider;
    }

    public static FeatureFlagFactory create(final PaTrackerModule module,
                                            final a_2<BuildConfigProvider> buildConfigProvider,
                                            final a_2<DevSettingsHelper> devSettingsProvider,
                                            final a_2<AppSettings> appSettingsProvider) {
        return new FeatureFlagFactory(module, buildConfigProvider, devSettingsProvider, appSettingsProvider);
    }

    /**
     * isEnabled carries the DevSettingsHelper; the three values reach isPaTrackerEnabled in
     * declaration order.
     */
    public static boolean provideFlag(final PaTrackerModule module,
                                      final BuildConfigProvider provider,
                                      final DevSettingsHelper isEnabled,
                                      final AppSettings settings) {
        // The result comes straight from the module with no adjustment here.
        return module.isPaTrackerEnabled(provider, isEnabled, settings);
    }

    @Override
    public Boolean get() {
        // Autoboxing yields Boolean.TRUE or Boolean.FALSE, never null. Each call re-runs the
        // module check with inputs requested again from each a_2.
        return provideFlag(module, buildConfigProvider.get(), devSettingsProvider.get(), appSettingsProvider.get());
    }
}

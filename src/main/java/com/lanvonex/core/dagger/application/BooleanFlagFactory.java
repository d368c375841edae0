/*
 * Decides the ad tracker enabled flag by asking AdTrackerModule.isAdTrackerEnabled with build
 * config, dev settings and app settings. The result is autoboxed to Boolean in get(), matching the
 * a_2<Boolean> that AdTrackerFactory unboxes. Unlike the factories here that return objects, the
 * result is not passed through f_2.e, since a primitive return cannot be null.
 */
package com.lanvonex.core.dagger.application;

import app.config2.AppSettings;
import app.injection.DevSettingsHelper;
import buildconfig.BuildConfigProvider;
import mm.a_2;
import rk.d_2;

/**
 * Factory for creating boolean tracker
 */
public final class BooleanFlagFactory implements d_2<Boolean> {
    private final AdTrackerModule module;
    private final a_2<BuildConfigProvider> buildConfigProvider;
    private final a_2<DevSettingsHelper> devSettingsProvider;
    private final a_2<AppSettings> appSettingsProvider;

    /**
     * Factory constructor
     *
     * @param module           ad tracker module
     * @param buildConfigProvider buildconfig provider
     * @param devSettingsProvider dev settings helper provider
     * @param appSettingsProvider app settings provider
     */
    public BooleanFlagFactory(final AdTrackerModule module,
                              final a_2<BuildConfigProvider> buildConfigProvider,
                              final a_2<DevSettingsHelper> devSettingsProvider,
                              final a_2<AppSettings> appSettingsProvider) {
        this.module = module;
        this.buildConfigProvider = buildConfigProvider;
        this.devSettingsProvider = devSettingsProvider;
        this.appSettingsProvider = appSettingsProvider;
    }

    public static BooleanFlagFactory create(final AdTrackerModule module,
                                            final a_2<BuildConfigProvider> buildConfigProvider,
                                            final a_2<DevSettingsHelper> devSettingsProvider,
                                            final a_2<AppSettings> appSettingsProvider) {
        return new BooleanFlagFactory(module, buildConfigProvider, devSettingsProvider, appSettingsProvider);
    }

    /**
     * isEnabled carries the DevSettingsHelper and isTestBuild the AppSettings; all three go to the
     * module in declaration order.
     */
    public static boolean provideBooleanFlag(final AdTrackerModule module,
                                             final BuildConfigProvider provider,
                                             final DevSettingsHelper isEnabled,
                                             final AppSettings isTestBuild) {
        // A primitive boolean comes back, so no null can reach get(); autoboxing there yields
        // Boolean.TRUE or Boolean.FALSE.
        return module.isAdTrackerEnabled(provider, isEnabled, isTestBuild);
    }

    @Override
    public Boolean get() {
        // Nothing is cached, so each call re-evaluates the module check with inputs requested
        // again from each a_2.
        return provideBooleanFlag(module, buildConfigProvider.get(), devSettingsProvider.get(), appSettingsProvider.get());
    }
}

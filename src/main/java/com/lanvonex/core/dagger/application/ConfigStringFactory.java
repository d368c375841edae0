/*
 * Supplies a String that comes from AppModule.provideAppName, passed through f_2.e. It has no
 * other dependencies, so get() needs only the stored module.
 */
package com.lanvonex.core.dagger.application;

import rk.d_2;
import rk.f_2;

/**
 * Factory for config string
 */
public final class ConfigStringFactory implements d_2<String> {
    private final AppModule module;

    /**
     * Factory constructor
     *
     * @param module app module
     */
    public ConfigStringFactory(final AppModule module) {
        this.module = module;
    }

    public static ConfigStringFactory create(final AppModule module) {
        return new ConfigStringFactory(module);
    }

    public static String provideConfigString(final AppModule module) {
        // The result is the module's app name.
        return f_2.e(module.provideAppName());
    }

    @Override
    public String get() {
        return provideConfigString(module);
    }
}

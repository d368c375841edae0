/*
 * Yields the UserAgentBuilder produced by NetworkModule.createZapiUserAgentProvider from a
 * BuildConfigProvider, passing the result through f_2.e. The build config is requested on each
 * get() call and is not stored, so this class holds only the module and the a_2.
 */
package com.lanvonex.core.dagger.application;

import app.useragent.UserAgentBuilder;
import buildconfig.BuildConfigProvider;
import mm.a_2;
import rk.d_2;
import rk.f_2;

/**
 * Factory for the user agent builder
 */
public final class UserAgentBuilderFactory implements d_2<UserAgentBuilder> {
    private final NetworkModule module;
    private final a_2<BuildConfigProvider> configProvider;

    /**
     * Factory constructor
     *
     * @param module         network module
     * @param configProvider buildconfig provider
     */
    public UserAgentBuilderFactory(final NetworkModule module,
                                   final a_2<BuildConfigProvider> configProvider) {
        this.module = module;
        this.configProvider = configProvider;
    }

    public static UserAgentBuilderFactory create(final NetworkModule module,
                                                 final a_2<BuildConfigProvider> configProvider) {
        return new UserAgentBuilderFactory(module, configProvider);
    }

    /**
     * The module method is named for a provider, but its result is returned here as
     * UserAgentBuilder; the build config goes in unchanged.
     */
    public static UserAgentBuilder provideUserAgentBuilder(final NetworkModule module,
                                                           final BuildConfigProvider buildConfigProvider) {
        return f_2.e(module.createZapiUserAgentProvider(buildConfigProvider));
    }

    @Override
    public UserAgentBuilder get() {
        return provideUserAgentBuilder(module, configProvider.get());
    }
}

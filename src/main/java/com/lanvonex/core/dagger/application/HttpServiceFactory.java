/*
 * Yields the HttpService by combining an okhttp3.a0_2 value and a ZapiUrlProvider in
 * RetrofitModule.createHttpService, passing the result through f_2.e. Both inputs are requested on
 * each get() call, the a0_2 value first, and this class keeps neither.
 */
package com.lanvonex.core.dagger.application;

import ads.ui.ZapiUrlProvider;
import http.HttpService;
import mm.a_2;
import rk.d_2;
import rk.f_2;

/**
 * Factory for http service
 */
public final class HttpServiceFactory implements d_2<HttpService> {
    private final RetrofitModule module;
    private final a_2<okhttp3.a0_2> okHttpProvider;
    /**
     * Named for settings, but supplies a ZapiUrlProvider, the module's second argument.
     */
    private final a_2<ZapiUrlProvider> settingsProvider;

    /**
     * Factory constructor
     *
     * @param module          retrofit module
     * @param okHttpProvider  http provider
     * @param settingsProvider url provider
     */
    public HttpServiceFactory(final RetrofitModule module,
                              final a_2<okhttp3.a0_2> okHttpProvider,
                              final a_2<ZapiUrlProvider> settingsProvider) {
        this.module = module;
        this.okHttpProvider = okHttpProvider;
        this.settingsProvider = settingsProvider;
    }

    public static HttpServiceFactory create(final RetrofitModule module,
                                            final a_2<okhttp3.a0_2> okHttpProvider,
                                            final a_2<ZapiUrlProvider> settingsProvider) {
        return new HttpServiceFactory(module, okHttpProvider, settingsProvider);
    }

    /**
     * Forwards the two values in order to createHttpService; the parameter named provider is the
     * ZapiUrlProvider.
     */
    public static HttpService provideHttpService(final RetrofitModule module,
                                                 final okhttp3.a0_2 okHttp,
                                                 final ZapiUrlProvider provider) {
        return f_2.e(module.createHttpService(okHttp, provider));
    }

    @Override
    public HttpService get() {
        // A failure from the first lookup stops the second.
        return provideHttpService(module, okHttpProvider.get(), settingsProvider.get());
    }
}

/*
 * Yields a ui.ZapiExceptionFactory built by NetworkModule.createZapiExceptionFactory from a Gson
 * instance, with the result passed through f_2.e. The Gson is requested on each get() call;
 * nothing is cached in this class.
 */
package com.lanvonex.core.dagger.application;

import com.google.gson.Gson;

import ui.ZapiExceptionFactory;
import mm.a_2;
import rk.d_2;
import rk.f_2;

/**
 * Factory for creating the exception factory from gson
 */
public final class GsonConverterFactory implements d_2<ZapiExceptionFactory> {
    private final NetworkModule module;
    private final a_2<Gson> gsonProvider;

    /**
     * Factory constructor
     *
     * @param module       network module
     * @param gsonProvider gson provider
     */
    public GsonConverterFactory(final NetworkModule module,
                                final a_2<Gson> gsonProvider) {
        this.module = module;
        this.gsonProvider = gsonProvider;
    }

    public static GsonConverterFactory create(final NetworkModule module,
                                              final a_2<Gson> gsonProvider) {
        return new GsonConverterFactory(module, gsonProvider);
    }

    /**
     * Static path for a caller that already has a Gson; it is forwarded unchanged to the module.
     */
    public static ZapiExceptionFactory provideConverter(final NetworkModule module, final Gson gson) {
        return f_2.e(module.createZapiExceptionFactory(gson));
    }

    @Override
    public ZapiExceptionFactory get() {
        return provideConverter(module, gsonProvider.get());
    }
}

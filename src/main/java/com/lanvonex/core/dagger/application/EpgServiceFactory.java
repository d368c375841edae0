/*
 * Yields the ZapiEpgInterface by combining a retrofit2.r_2 instance, a ZapiService and a
 * ZapiExceptionFactory in RetrofitModule.createZapiEpgInterface, with the result passed through
 * f_2.e. All three inputs are asked for on each get() call, in field order, and none is stored.
 * The exception factory comes from the exceptions package, so it is a different type from the
 * ui.ZapiExceptionFactory that GsonConverterFactory produces.
 */
package com.lanvonex.core.dagger.application;

import com.lanvonex.core.epg.ZapiEpgInterface;
import com.lanvonex.core.service.retrofit.ZapiService;

import exceptions.ZapiExceptionFactory;
import mm.a_2;
import rk.d_2;
import rk.f_2;

/**
 * Factory for epg zapi service
 */
public final class EpgServiceFactory implements d_2<ZapiEpgInterface> {
    private final RetrofitModule module;
    /**
     * Holds a retrofit2.r_2 source; RetrofitApiFactory and RetrofitServiceFactory take the same
     * type.
     */
    private final a_2<retrofit2.r_2> retrofitProvider;
    private final a_2<ZapiService> serviceProvider;
    /**
     * Named as a converter, but yields an exceptions.ZapiExceptionFactory, the module's third
     * argument.
     */
    private final a_2<ZapiExceptionFactory> converterProvider;

    /**
     * Factory constructor
     *
     * @param module           retrofit module
     * @param retrofitProvider retrofit provider
     * @param serviceProvider  zapi service provider
     * @param converterProvider converter provider
     */
    public EpgServiceFactory(final RetrofitModule module,
                             final a_2<retrofit2.r_2> retrofitProvider,
                             final a_2<ZapiService> serviceProvider,
                             final a_2<ZapiExceptionFactory> converterProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
        this.serviceProvider = serviceProvider;
        this.converterProvider = converterProvider;
    }

    public static EpgServiceFactory create(final RetrofitModule module,
                                           final a_2<retrofit2.r_2> retrofitProvider,
                                           final a_2<ZapiService> serviceProvider,
                                           final a_2<ZapiExceptionFactory> converterProvider) {
        return new EpgServiceFactory(module, retrofitProvider, serviceProvider, converterProvider);
    }

    /**
     * Forwards the three values to the module unchanged, in the same order.
     */
    public static ZapiEpgInterface provideEpgService(final RetrofitModule module,
                                                     final retrofit2.r_2 retrofit,
                                                     final ZapiService zapiService,
                                                     final ZapiExceptionFactory factory) {
        return f_2.e(module.createZapiEpgInterface(retrofit, zapiService, factory));
    }

    @Override
    public ZapiEpgInterface get() {
        // Arguments resolve left to right.
        return provideEpgService(module, retrofitProvider.get(), serviceProvider.get(),
                converterProvider.get());
    }
}

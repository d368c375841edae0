/*
 * Yields the ZapiInterface by passing a retrofit2.r_2 value to RetrofitModule.createZapiInterface,
 * with the result passed through f_2.e. Its structure matches RetrofitApiFactory; only the module
 * method and the result type differ. The retrofit2.r_2 value is requested on each get() call and
 * is not stored.
 */
package com.lanvonex.core.dagger.application;

import com.lanvonex.core.service.retrofit.ZapiInterface;

import mm.a_2;
import rk.d_2;
import rk.f_2;

/**
 * Factory for creating retrofit service.
 */
public final class RetrofitServiceFactory implements d_2<ZapiInterface> {

    private final RetrofitModule module;
    private final a_2<retrofit2.r_2> retrofitProvider;


    /**
     * Initialize Factory with retrofit module and retrofit provider
     *
     * @param module          the retrofit module
     * @param retrofitProvider the retrofit provider
     */
    public RetrofitServiceFactory(final RetrofitModule module,
                                  final a_2<retrofit2.r_2> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static RetrofitServiceFactory create(final RetrofitModule module,
                                                final a_2<retrofit2.r_2> retrofitProvider) {
        return new RetrofitServiceFactory(module, retrofitProvider);
    }

    /**
     * Callers holding a retrofit2.r_2 value can use this directly; get() reaches the module only
     * through here.
     */
    public static ZapiInterface provideRetrofitService(final RetrofitModule module,
                                                       final retrofit2.r_2 retrofit) {
        return f_2.e(module.createZapiInterface(retrofit));
    }

    @Override
    public ZapiInterface get() {
        return provideRetrofitService(module, retrofitProvider.get());
    }
}

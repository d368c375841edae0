/*
 * Yields the WatchService by giving a retrofit2.r_2 value to RetrofitModule.createWatchService and
 * passing the result through f_2.e. It takes the same input type as RetrofitServiceFactory and
 * EpgServiceFactory, and requests it on each get() call without storing it.
 */
package com.lanvonex.core.dagger.application;

import mm.a_2;
import rk.d_2;
import rk.f_2;
import api.WatchService;

/**
 * Factory for retrofit api
 */
public final class RetrofitApiFactory implements d_2<WatchService> {
    private final RetrofitModule module;
    private final a_2<retrofit2.r_2> retrofitProvider;

    /**
     * Factory constructor
     *
     * @param module           retrofit module
     * @param retrofitProvider retrofit provider
     */
    public RetrofitApiFactory(final RetrofitModule module,
                              final a_2<retrofit2.r_2> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static RetrofitApiFactory create(final RetrofitModule module,
                                            final a_2<retrofit2.r_2> retrofitProvider) {
        return new RetrofitApiFactory(module, retrofitProvider);
    }

    /**
     * Static path for a caller that already holds the retrofit2.r_2 value; it is forwarded
     * unchanged.
     */
    public static WatchService provideRetrofitApi(final RetrofitModule module,
                                                  final retrofit2.r_2 retrofit) {
        return f_2.e(module.createWatchService(retrofit));
    }

    @Override
    public WatchService get() {
        return provideRetrofitApi(module, retrofitProvider.get());
    }
}

/*
 * Builds the RequestInterceptor through RetrofitModule.provideRequestInterceptor from a
 * ZapiUrlProvider held behind an a_2. The module result passes through f_2.e before return.
 */
package com.lanvonex.core.dagger.application;

import ads.ui.ZapiUrlProvider;
import http.RequestInterceptor;
import mm.a_2;
import rk.d_2;
import rk.f_2;

public final class ProvideRequestInterceptorFactory implements d_2<RequestInterceptor> {
  private final RetrofitModule module;

  private final a_2<ZapiUrlProvider> provider;

  public ProvideRequestInterceptorFactory(RetrofitModule module, a_2<ZapiUrlProvider> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ProvideRequestInterceptorFactory create(RetrofitModule module, a_2<ZapiUrlProvider> provider) {
    return new ProvideRequestInterceptorFactory(module, provider);
  }

  public static RequestInterceptor provideInstance(RetrofitModule module, ZapiUrlProvider provider) {
    return f_2.e(module.provideRequestInterceptor(provider));
  }

  @Override
  public RequestInterceptor get() {
    // The URL provider is fetched again on each call, and nothing is kept between calls.
    return provideInstance(module, provider.get());
  }
}

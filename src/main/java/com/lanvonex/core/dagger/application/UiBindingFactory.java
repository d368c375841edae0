/*
 * Despite its name, this yields a ZapiResponseErrorInterceptor, built by
 * NetworkModule.createZapiResponseErrorInterceptor from a ZapiExceptionFactory supplied through an
 * a_2.
 */
package com.lanvonex.core.dagger.application;

import mm.a_2;
import rk.d_2;
import rk.f_2;
import ui.ZapiExceptionFactory;
import zapi.ZapiResponseErrorInterceptor;

public final class UiBindingFactory implements d_2<ZapiResponseErrorInterceptor> {
  private final NetworkModule module;

  private final a_2<ZapiExceptionFactory> provider;

  public UiBindingFactory(NetworkModule module, a_2<ZapiExceptionFactory> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static UiBindingFactory create(NetworkModule module, a_2<ZapiExceptionFactory> provider) {
    return new UiBindingFactory(module, provider);
  }

  public static ZapiResponseErrorInterceptor provideInstance(NetworkModule module, ZapiExceptionFactory provider) {
    return f_2.e(module.createZapiResponseErrorInterceptor(provider));
  }

  @Override
  public ZapiResponseErrorInterceptor get() {
    // The exception factory is resolved on every call, so each interceptor gets whatever that
    // supplier returns at that moment.
    return provideInstance(module, provider.get());
  }
}

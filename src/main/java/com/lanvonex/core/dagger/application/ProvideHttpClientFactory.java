/*
 * Produces a SessionManager, not an HTTP client, through RetrofitModule.provideSessionManager. Its
 * four inputs are a Context, a FeatureFlag, a RequestInterceptor and an a0_2, each held behind its
 * own a_2 supplier. get() pulls all four and hands them to the static provideInstance, which calls
 * the module and passes the result through f_2.e.
 */
package com.lanvonex.core.dagger.application;

import android.content.Context;
import http.RequestInterceptor;
import mm.a_2;
import okhttp3.a0_2;
import rk.d_2;
import rk.f_2;
import session.FeatureFlag;
import session.SessionManager;

public final class ProvideHttpClientFactory implements d_2<SessionManager> {
  private final RetrofitModule module;

  private final a_2<Context> contextProvider;

  private final a_2<FeatureFlag> configProvider;

  /**
   * Despite its name, this supplies the RequestInterceptor, the third module argument.
   */
  private final a_2<RequestInterceptor> cacheProvider;

  private final a_2<a0_2> clientProvider;

  public ProvideHttpClientFactory(RetrofitModule module, a_2<Context> contextProvider, a_2<FeatureFlag> configProvider, a_2<RequestInterceptor> cacheProvider, a_2<a0_2> clientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.cacheProvider = cacheProvider;
    this.clientProvider = clientProvider;
  }

  public static ProvideHttpClientFactory create(RetrofitModule module, a_2<Context> contextProvider, a_2<FeatureFlag> configProvider, a_2<RequestInterceptor> cacheProvider, a_2<a0_2> clientProvider) {
    return new ProvideHttpClientFactory(module, contextProvider, configProvider, cacheProvider, clientProvider);
  }

  /**
   * Callers that already hold the four values can use this directly. The argument order must stay
   * Context, FeatureFlag, RequestInterceptor, a0_2 to match provideSessionManager.
   */
  public static SessionManager provideInstance(RetrofitModule module, Context contextProvider, FeatureFlag configProvider, RequestInterceptor cacheProvider, a0_2 clientProvider) {
    return f_2.e(module.provideSessionManager(contextProvider, configProvider, cacheProvider, clientProvider));
  }

  @Override
  public SessionManager get() {
    // Each supplier is asked once per call, in field order, so a supplier that creates new objects
    // yields a new one for every SessionManager built here.
    return provideInstance(module, contextProvider.get(), configProvider.get(), cacheProvider.get(), clientProvider.get());
  }
}

/*
 * Supplies an SsoManager by reading the Context and SsoManagerConfig sources and calling
 * AppModule.provideSsoManager through the static proxy, which passes the result through rk.f_2.e.
 * Because that method constructs and initializes a manager, each get() yields a new, already
 * initialized SsoManager.
 */
package com.lanvonex.core.dagger.application;

import android.content.Context;

import com.lanvonex.ssomanager.SsoManager;
import com.lanvonex.ssomanager.SsoManagerConfig;

public final class SsoManagerFactory2 implements rk.d_2<SsoManager> {
    private final mm.a_2<Context> contextProvider;
    private final AppModule module;
    private final mm.a_2<SsoManagerConfig> ssoConfigProvider;

    public SsoManagerFactory2(AppModule appModule, mm.a_2<Context> provider, mm.a_2<SsoManagerConfig> provider2) {
        module = appModule;
        contextProvider = provider;
        ssoConfigProvider = provider2;
    }

    public static SsoManagerFactory2 create(AppModule appModule, mm.a_2<Context> provider, mm.a_2<SsoManagerConfig> provider2) {
        return new SsoManagerFactory2(appModule, provider, provider2);
    }

    public static SsoManager proxyProvideSsoManager(AppModule appModule, Context context, SsoManagerConfig ssoManagerConfig) {
        return rk.f_2.e(appModule.provideSsoManager(context, ssoManagerConfig));
    }

    @Override
    public SsoManager get() {
        // The Context comes first, then the config, as provideSsoManager expects.
        return proxyProvideSsoManager(module, contextProvider.get(), ssoConfigProvider.get());
    }
}

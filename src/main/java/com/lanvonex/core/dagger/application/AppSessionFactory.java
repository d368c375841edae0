/*
 * Supplies an AppSession on each get() by calling AppModule.provideAppSession through the static
 * proxy, which passes the result through rk.f_2.e; because that method builds a new session, every
 * get() yields a fresh AppSession.
 */
package com.lanvonex.core.dagger.application;

import session.AppSession;

public final class AppSessionFactory implements rk.d_2<AppSession> {
    private final AppModule module;

    public AppSessionFactory(AppModule appModule) {
        module = appModule;
    }

    public static AppSessionFactory create(AppModule appModule) {
        return new AppSessionFactory(appModule);
    }

    public static AppSession proxyProvideAppSession(AppModule appModule) {
        return rk.f_2.e(appModule.provideAppSession());
    }

    @Override
    public AppSession get() {
        return proxyProvideAppSession(module);
    }
}

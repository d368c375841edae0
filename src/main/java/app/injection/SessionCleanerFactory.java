/*
 * Dagger factory for SessionCleaner, supplying AppPrefs, a Context, the ZapiUrlProvider and a
 * WebView CookieManager. Because it is in SessionCleaner's package, newInstance can call that
 * class's package-private constructor.
 */
package app.injection;

import android.content.Context;
import android.webkit.CookieManager;

import ads.ui.ZapiUrlProvider;
import app.config2.AppPrefs;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SessionCleanerFactory implements Factory<SessionCleaner> {
  private final Provider<AppPrefs> appSettingsProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ZapiUrlProvider> configProvider;

  private final Provider<CookieManager> cookieManagerProvider;

  public SessionCleanerFactory(Provider<AppPrefs> appSettingsProvider,
      Provider<Context> contextProvider, Provider<ZapiUrlProvider> configProvider,
      Provider<CookieManager> cookieManagerProvider) {
    this.appSettingsProvider = appSettingsProvider;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.cookieManagerProvider = cookieManagerProvider;
  }

  @Override
  public SessionCleaner get() {
    return newInstance(appSettingsProvider.get(), contextProvider.get(),
        configProvider.get(), cookieManagerProvider.get());
  }

  public static SessionCleanerFactory create(Provider<AppPrefs> appSettingsProvider,
      Provider<Context> contextProvider, Provider<ZapiUrlProvider> configProvider,
      Provider<CookieManager> cookieManagerProvider) {
    return new SessionCleanerFactory(appSettingsProvider, contextProvider,
        configProvider, cookieManagerProvider);
  }

  /**
   * The endpointProvider parameter receives the value that configProvider holds in this factory.
   */
  public static SessionCleaner newInstance(AppPrefs appSettings, Context context,
      ZapiUrlProvider endpointProvider, CookieManager cookieManager) {
    return new SessionCleaner(appSettings, context, endpointProvider, cookieManager);
  }
}

/*
 * Dagger factory building a ZapiUrlProvider from an AppSettings provider and an AppPrefs provider,
 * both resolved on every get call.
 */
package ads.ui;

import app.config2.AppPrefs;
import app.config2.AppSettings;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SessionProviderFactory implements Factory<ZapiUrlProvider> {
  private final Provider<AppSettings> sessionProvider;

  private final Provider<AppPrefs> configProvider;

  public SessionProviderFactory(
      Provider<AppSettings> sessionProvider, Provider<AppPrefs> configProvider) {
    this.sessionProvider = sessionProvider;
    this.configProvider = configProvider;
  }

  public static SessionProviderFactory create(
      Provider<AppSettings> sessionProvider, Provider<AppPrefs> configProvider) {
    return new SessionProviderFactory(sessionProvider, configProvider);
  }

  /**
   * Takes resolved AppSettings and AppPrefs values and passes them to the ZapiUrlProvider
   * constructor in that order; get feeds it fresh values on each call.
   */
  public static ZapiUrlProvider newInstance(AppSettings sessionProvider, AppPrefs configProvider) {
    return new ZapiUrlProvider(sessionProvider, configProvider);
  }

  @Override
  public ZapiUrlProvider get() {
    return newInstance(sessionProvider.get(), configProvider.get());
  }
}

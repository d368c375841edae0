/*
 * Dagger factory producing an ApiCookieJar that wraps a PersistentCookieJar together with the
 * ZapiUrlProvider. Both come from providers that are read on each get().
 */
package app.injection;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;

import ads.ui.ZapiUrlProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CookieJarFactory implements Factory<ApiCookieJar> {
  private final Provider<PersistentCookieJar> cookieJarProvider;

  private final Provider<ZapiUrlProvider> configProvider;

  public CookieJarFactory(Provider<PersistentCookieJar> cookieJarProvider,
      Provider<ZapiUrlProvider> configProvider) {
    this.cookieJarProvider = cookieJarProvider;
    this.configProvider = configProvider;
  }

  @Override
  public ApiCookieJar get() {
    return newInstance(cookieJarProvider.get(), configProvider.get());
  }

  public static CookieJarFactory create(Provider<PersistentCookieJar> cookieJarProvider,
      Provider<ZapiUrlProvider> configProvider) {
    return new CookieJarFactory(cookieJarProvider, configProvider);
  }

  public static ApiCookieJar newInstance(PersistentCookieJar cookieJar,
      ZapiUrlProvider config) {
    return new ApiCookieJar(cookieJar, config);
  }
}

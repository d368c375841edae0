/*
 * Dagger factory assembling a ZapiHttpClient from a PersistentCookieJar, an x_2, the
 * ZapiUrlProvider and AppPrefs. All four providers are stored untouched and are read only inside
 * get().
 */
package app.injection;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;

import ads.ui.ZapiUrlProvider;
import app.config2.AppPrefs;
import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.x_2;

public final class HttpClientFactory implements Factory<ZapiHttpClient> {
  private final Provider<PersistentCookieJar> cookieJarProvider;

  private final Provider<x_2> clientProvider;

  private final Provider<ZapiUrlProvider> configProvider;

  private final Provider<AppPrefs> settingsProvider;

  public HttpClientFactory(Provider<PersistentCookieJar> cookieJarProvider,
      Provider<x_2> clientProvider, Provider<ZapiUrlProvider> configProvider,
      Provider<AppPrefs> settingsProvider) {
    this.cookieJarProvider = cookieJarProvider;
    this.clientProvider = clientProvider;
    this.configProvider = configProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public ZapiHttpClient get() {
    return newInstance(cookieJarProvider.get(), clientProvider.get(), configProvider.get(),
        settingsProvider.get());
  }

  public static HttpClientFactory create(Provider<PersistentCookieJar> cookieJarProvider,
      Provider<x_2> clientProvider, Provider<ZapiUrlProvider> configProvider,
      Provider<AppPrefs> settingsProvider) {
    return new HttpClientFactory(cookieJarProvider, clientProvider, configProvider,
        settingsProvider);
  }

  /**
   * Builds the client directly. The x_2 value goes in second position, between the cookie jar and
   * the URL provider.
   */
  public static ZapiHttpClient newInstance(PersistentCookieJar cookieJar, x_2 okHttpClient,
      ZapiUrlProvider config, AppPrefs settings) {
    return new ZapiHttpClient(cookieJar, okHttpClient, config, settings);
  }
}

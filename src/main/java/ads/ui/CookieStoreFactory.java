/*
 * Dagger factory that builds a CookieStore from six providers; get resolves every provider on each
 * call and passes the values to the constructor in the same order.
 */
package ads.ui;

import android.webkit.CookieManager;

import app.config2.AppPrefs;
import app.config2.AppSettings;
import com.lanvonex.android.coremodule.util.AndroidOs;
import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class CookieStoreFactory implements Factory<CookieStore> {
  /**
   * Held unresolved, so each dependency is fetched only when get runs.
   */
  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<ZapiUrlProvider> endpointsProvider;

  private final Provider<CookieManager> cookieManagerProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<AndroidOs> appInfoProvider;

  private final Provider<AppPrefs> userDataProvider;

  public CookieStoreFactory(
      Provider<OkHttpClient> httpClientProvider,
      Provider<ZapiUrlProvider> endpointsProvider,
      Provider<CookieManager> cookieManagerProvider,
      Provider<AppSettings> appSettingsProvider,
      Provider<AndroidOs> appInfoProvider,
      Provider<AppPrefs> userDataProvider) {
    this.httpClientProvider = httpClientProvider;
    this.endpointsProvider = endpointsProvider;
    this.cookieManagerProvider = cookieManagerProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.appInfoProvider = appInfoProvider;
    this.userDataProvider = userDataProvider;
  }

  /**
   * Static creation entry that only wraps the providers; nothing is resolved until get is called.
   */
  public static CookieStoreFactory create(
      Provider<OkHttpClient> httpClientProvider,
      Provider<ZapiUrlProvider> endpointsProvider,
      Provider<CookieManager> cookieManagerProvider,
      Provider<AppSettings> appSettingsProvider,
      Provider<AndroidOs> appInfoProvider,
      Provider<AppPrefs> userDataProvider) {
    return new CookieStoreFactory(
        httpClientProvider,
        endpointsProvider,
        cookieManagerProvider,
        appSettingsProvider,
        appInfoProvider,
        userDataProvider);
  }

  /**
   * Builds a CookieStore directly from ready values, bypassing the providers; the argument order
   * matches the CookieStore constructor and must stay in step with it.
   */
  public static CookieStore newInstance(
      OkHttpClient httpClient,
      ZapiUrlProvider endpoints,
      CookieManager cookieManager,
      AppSettings appSettings,
      AndroidOs appInfo,
      AppPrefs userData) {
    return new CookieStore(
        httpClient, endpoints, cookieManager, appSettings, appInfo, userData);
  }

  /**
   * Each call creates a new CookieStore; providers that return new objects yield fresh
   * dependencies too.
   */
  @Override
  public CookieStore get() {
    return newInstance(
        httpClientProvider.get(),
        endpointsProvider.get(),
        cookieManagerProvider.get(),
        appSettingsProvider.get(),
        appInfoProvider.get(),
        userDataProvider.get());
  }
}

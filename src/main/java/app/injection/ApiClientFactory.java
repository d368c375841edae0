/*
 * Dagger factory that builds a Playable from a ZapiClient, AppPrefs, a TrackingDispatcher and a
 * Context. The four providers are stored as given and are only read when get() runs, so
 * constructing the factory resolves no dependency.
 */
package app.injection;

import android.content.Context;

import app.config2.AppPrefs;
import com.lanvonex.core.service.retrofit.ZapiClient;
import dagger.internal.Factory;
import javax.inject.Provider;
import tracking2.TrackingDispatcher;

public final class ApiClientFactory implements Factory<Playable> {
  private final Provider<ZapiClient> apiProvider;

  private final Provider<AppPrefs> cacheProvider;

  private final Provider<TrackingDispatcher> clientProvider;

  private final Provider<Context> contextProvider;

  public ApiClientFactory(Provider<ZapiClient> apiProvider, Provider<AppPrefs> cacheProvider,
      Provider<TrackingDispatcher> clientProvider, Provider<Context> contextProvider) {
    this.apiProvider = apiProvider;
    this.cacheProvider = cacheProvider;
    this.clientProvider = clientProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public Playable get() {
    return newInstance(apiProvider.get(), cacheProvider.get(), clientProvider.get(),
        contextProvider.get());
  }

  public static ApiClientFactory create(Provider<ZapiClient> apiProvider,
      Provider<AppPrefs> cacheProvider, Provider<TrackingDispatcher> clientProvider,
      Provider<Context> contextProvider) {
    return new ApiClientFactory(apiProvider, cacheProvider, clientProvider, contextProvider);
  }

  /**
   * Builds the Playable directly from ready values, passing them to its constructor in this same
   * order.
   */
  public static Playable newInstance(ZapiClient api, AppPrefs cache,
      TrackingDispatcher client, Context context) {
    return new Playable(api, cache, client, context);
  }
}

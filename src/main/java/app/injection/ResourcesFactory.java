/*
 * Dagger factory that builds a ZapiImageUrlFactory from a SessionManager, a NetworkState and
 * Android Resources. The field names do not follow their types: dependencyProvider supplies the
 * SessionManager and dataProvider the NetworkState.
 */
package app.injection;

import android.content.res.Resources;

import ads.ui.NetworkState;
import dagger.internal.Factory;
import javax.inject.Provider;
import session.SessionManager;

public final class ResourcesFactory implements Factory<ZapiImageUrlFactory> {
  private final Provider<SessionManager> dependencyProvider;

  private final Provider<NetworkState> dataProvider;

  private final Provider<Resources> resourcesProvider;

  public ResourcesFactory(Provider<SessionManager> dependencyProvider,
      Provider<NetworkState> dataProvider, Provider<Resources> resourcesProvider) {
    this.dependencyProvider = dependencyProvider;
    this.dataProvider = dataProvider;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public ZapiImageUrlFactory get() {
    return newInstance(dependencyProvider.get(), dataProvider.get(), resourcesProvider.get());
  }

  public static ResourcesFactory create(Provider<SessionManager> dependencyProvider,
      Provider<NetworkState> dataProvider, Provider<Resources> resourcesProvider) {
    return new ResourcesFactory(dependencyProvider, dataProvider, resourcesProvider);
  }

  public static ZapiImageUrlFactory newInstance(SessionManager sessionManager,
      NetworkState networkState, Resources resources) {
    return new ZapiImageUrlFactory(sessionManager, networkState, resources);
  }
}

/*
 * Dagger factory that builds an AppStartLifecycleListener from AppPrefs and a Context, reading
 * both providers only when get() is called.
 */
package app.injection;

import android.content.Context;

import app.config2.AppPrefs;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CacheFactory implements Factory<AppStartLifecycleListener> {
  private final Provider<AppPrefs> cacheProvider;

  private final Provider<Context> contextProvider;

  public CacheFactory(Provider<AppPrefs> cacheProvider, Provider<Context> contextProvider) {
    this.cacheProvider = cacheProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppStartLifecycleListener get() {
    return newInstance(cacheProvider.get(), contextProvider.get());
  }

  public static CacheFactory create(Provider<AppPrefs> cacheProvider,
      Provider<Context> contextProvider) {
    return new CacheFactory(cacheProvider, contextProvider);
  }

  /**
   * Builds the listener straight from values, without providers.
   */
  public static AppStartLifecycleListener newInstance(AppPrefs cache, Context context) {
    return new AppStartLifecycleListener(cache, context);
  }
}

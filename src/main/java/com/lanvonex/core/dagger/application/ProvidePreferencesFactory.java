/*
 * Supplies a ConfigStore by calling AppModule.provideStartupManager with a Context and a
 * ConfigLoader read from two a_2 suppliers. Both are resolved, and the module is called, on every
 * get().
 */
package com.lanvonex.core.dagger.application;

import android.content.Context;
import app.config.ConfigLoader;
import app.config.ConfigStore;
import mm.a_2;
import rk.d_2;
import rk.f_2;

public final class ProvidePreferencesFactory implements d_2<ConfigStore> {
  private final AppModule module;

  private final a_2<Context> contextProvider;

  /**
   * Despite its name, this yields the ConfigLoader, not the ConfigStore being produced.
   */
  private final a_2<ConfigLoader> storeProvider;

  public ProvidePreferencesFactory(AppModule module, a_2<Context> contextProvider, a_2<ConfigLoader> storeProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
  }

  public static ProvidePreferencesFactory create(AppModule module, a_2<Context> contextProvider, a_2<ConfigLoader> storeProvider) {
    return new ProvidePreferencesFactory(module, contextProvider, storeProvider);
  }

  public static ConfigStore provideInstance(AppModule module, Context contextProvider, ConfigLoader storeProvider) {
    return f_2.e(module.provideStartupManager(contextProvider, storeProvider));
  }

  @Override
  public ConfigStore get() {
    // Context is resolved first, then the loader, matching the module method's parameter order.
    return provideInstance(module, contextProvider.get(), storeProvider.get());
  }
}

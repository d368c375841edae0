/*
 * Supplies PlayerConfig objects to Dagger, built from the TimeProvider its single provider yields;
 * get() resolves that provider on every call, so whether configs share one TimeProvider depends on
 * how it is bound.
 */
package com.lanvonex.core.player;

public final class PlayerConfigFactory implements dagger.internal.Factory<PlayerConfig> {
  private final javax.inject.Provider<providers.TimeProvider> dataProvider;

  public PlayerConfigFactory(javax.inject.Provider<providers.TimeProvider> dataProvider) {
    this.dataProvider = dataProvider;
  }

  @Override
  public PlayerConfig get() {
    return newInstance(dataProvider.get());
  }

  public static PlayerConfigFactory create(javax.inject.Provider<providers.TimeProvider> dataProvider) {
    return new PlayerConfigFactory(dataProvider);
  }

  public static PlayerConfig newInstance(providers.TimeProvider data) {
    return new PlayerConfig(data);
  }
}

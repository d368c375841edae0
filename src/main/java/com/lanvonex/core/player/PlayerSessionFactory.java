/*
 * Supplies PlayerSession objects to Dagger, each constructed around the PlayerEngine that the
 * stored provider returns; whether sessions share one engine depends on how PlayerEngine is
 * scoped, since get() asks the provider each time.
 */
package com.lanvonex.core.player;

public final class PlayerSessionFactory implements dagger.internal.Factory<PlayerSession> {
  private final javax.inject.Provider<PlayerEngine> engineProvider;

  public PlayerSessionFactory(javax.inject.Provider<PlayerEngine> engineProvider) {
    this.engineProvider = engineProvider;
  }

  @Override
  public PlayerSession get() {
    return newInstance(engineProvider.get());
  }

  public static PlayerSessionFactory create(javax.inject.Provider<PlayerEngine> engineProvider) {
    return new PlayerSessionFactory(engineProvider);
  }

  public static PlayerSession newInstance(PlayerEngine engine) {
    return new PlayerSession(engine);
  }
}

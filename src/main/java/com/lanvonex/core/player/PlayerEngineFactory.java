/*
 * Provides PlayerEngine objects to Dagger by handing the Android Context from its one provider to
 * the PlayerEngine constructor; nothing is cached, so each get() call yields a new engine.
 */
package com.lanvonex.core.player;

import android.content.Context;

public final class PlayerEngineFactory implements dagger.internal.Factory<PlayerEngine> {
  private final javax.inject.Provider<Context> contextProvider;

  public PlayerEngineFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PlayerEngine get() {
    return newInstance(contextProvider.get());
  }

  public static PlayerEngineFactory create(javax.inject.Provider<Context> contextProvider) {
    return new PlayerEngineFactory(contextProvider);
  }

  public static PlayerEngine newInstance(Context context) {
    return new PlayerEngine(context);
  }
}

/*
 * Provides PlayerState objects to Dagger by passing the Android Context from its single provider
 * to the PlayerState constructor, building a new PlayerState each time get() is called.
 */
package com.lanvonex.core.player;

import android.content.Context;

public final class PlayerStateFactory implements dagger.internal.Factory<PlayerState> {
  private final javax.inject.Provider<Context> contextProvider;

  public PlayerStateFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PlayerState get() {
    return newInstance(contextProvider.get());
  }

  public static PlayerStateFactory create(javax.inject.Provider<Context> contextProvider) {
    return new PlayerStateFactory(contextProvider);
  }

  public static PlayerState newInstance(Context context) {
    return new PlayerState(context);
  }
}

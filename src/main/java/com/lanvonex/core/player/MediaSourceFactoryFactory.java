/*
 * Creates MediaSourceFactory instances for Dagger from an OkHttpClient and a TimeProvider.
 * create() wraps the two providers, get() resolves both in that order and hands them to
 * newInstance, and newInstance can also be called directly with ready objects.
 */
package com.lanvonex.core.player;

public final class MediaSourceFactoryFactory implements dagger.internal.Factory<MediaSourceFactory> {
  private final javax.inject.Provider<okhttp3.OkHttpClient> clientProvider;

  private final javax.inject.Provider<providers.TimeProvider> dataProvider;

  public MediaSourceFactoryFactory(javax.inject.Provider<okhttp3.OkHttpClient> clientProvider, javax.inject.Provider<providers.TimeProvider> dataProvider) {
    this.clientProvider = clientProvider;
    this.dataProvider = dataProvider;
  }

  @Override
  public MediaSourceFactory get() {
    return newInstance(clientProvider.get(), dataProvider.get());
  }

  public static MediaSourceFactoryFactory create(javax.inject.Provider<okhttp3.OkHttpClient> clientProvider,
      javax.inject.Provider<providers.TimeProvider> dataProvider) {
    return new MediaSourceFactoryFactory(clientProvider, dataProvider);
  }

  /**
   * Argument order must match the MediaSourceFactory constructor: the client comes first, then the
   * TimeProvider.
   */
  public static MediaSourceFactory newInstance(okhttp3.OkHttpClient client, providers.TimeProvider data) {
    return new MediaSourceFactory(client, data);
  }
}

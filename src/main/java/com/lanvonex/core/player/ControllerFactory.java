/*
 * Supplies Controller objects to Dagger by passing the OkHttpClient from its one provider into the
 * Controller constructor; each get() call asks the provider again and builds a fresh Controller.
 */
package com.lanvonex.core.player;

public final class ControllerFactory implements dagger.internal.Factory<Controller> {
  private final javax.inject.Provider<okhttp3.OkHttpClient> clientProvider;

  public ControllerFactory(javax.inject.Provider<okhttp3.OkHttpClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public Controller get() {
    return newInstance(clientProvider.get());
  }

  public static ControllerFactory create(javax.inject.Provider<okhttp3.OkHttpClient> clientProvider) {
    return new ControllerFactory(clientProvider);
  }

  public static Controller newInstance(okhttp3.OkHttpClient client) {
    return new Controller(client);
  }
}

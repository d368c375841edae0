/*
 * Builds CheckPinUseCase objects for Dagger: get() pulls a PinStore and a PinClient from the two
 * stored providers and passes them to newInstance, which calls the constructor. No instance is
 * cached here, so each get() call resolves both providers again and returns a new use case.
 */
package com.lanvonex.core.pin;

public final class PinManagerFactory implements dagger.internal.Factory<CheckPinUseCase> {
  private final javax.inject.Provider<PinStore> pinStoreProvider;

  private final javax.inject.Provider<pinservice.PinClient> pinClientProvider;

  public PinManagerFactory(javax.inject.Provider<PinStore> pinStoreProvider, javax.inject.Provider<pinservice.PinClient> pinClientProvider) {
    this.pinStoreProvider = pinStoreProvider;
    this.pinClientProvider = pinClientProvider;
  }

  @Override
  public CheckPinUseCase get() {
    return newInstance(pinStoreProvider.get(), pinClientProvider.get());
  }

  public static PinManagerFactory create(javax.inject.Provider<PinStore> pinStoreProvider,
      javax.inject.Provider<pinservice.PinClient> pinClientProvider) {
    return new PinManagerFactory(pinStoreProvider, pinClientProvider);
  }

  public static CheckPinUseCase newInstance(PinStore pinStore, pinservice.PinClient pinClient) {
    return new CheckPinUseCase(pinStore, pinClient);
  }
}

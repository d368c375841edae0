/*
 * Builds BufferManager objects for Dagger from app preferences and a DeviceIdentifier. The
 * constructor only stores the two providers; get() resolves them, preferences first, and
 * newInstance passes both straight to the BufferManager constructor, so a new manager comes back
 * on each call.
 */
package com.lanvonex.core.player.buffer;

import com.lanvonex.core.model.DeviceIdentifier;

public final class BufferManagerFactory implements dagger.internal.Factory<BufferManager> {
  private final javax.inject.Provider<app.config2.AppPrefs> telemetryProvider;

  private final javax.inject.Provider<DeviceIdentifier> deviceIdentifierProvider;

  public BufferManagerFactory(javax.inject.Provider<app.config2.AppPrefs> telemetryProvider,
      javax.inject.Provider<DeviceIdentifier> deviceIdentifierProvider) {
    this.telemetryProvider = telemetryProvider;
    this.deviceIdentifierProvider = deviceIdentifierProvider;
  }

  @Override
  public BufferManager get() {
    return newInstance(telemetryProvider.get(), deviceIdentifierProvider.get());
  }

  public static BufferManagerFactory create(javax.inject.Provider<app.config2.AppPrefs> telemetryProvider,
      javax.inject.Provider<DeviceIdentifier> deviceIdentifierProvider) {
    return new BufferManagerFactory(telemetryProvider, deviceIdentifierProvider);
  }

  /**
   * Takes already resolved objects, so it can build a BufferManager without any provider.
   */
  public static BufferManager newInstance(app.config2.AppPrefs telemetry,
      DeviceIdentifier deviceIdentifier) {
    return new BufferManager(telemetry, deviceIdentifier);
  }
}

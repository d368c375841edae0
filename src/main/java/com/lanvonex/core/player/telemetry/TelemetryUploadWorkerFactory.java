/*
 * Builds TelemetryReporter objects for Dagger from nine dependencies: an Android Context, a
 * PlayerVersionProvider, an AndroidOs helper, a DeviceIdentifier, AppSettings, a TimeProvider,
 * WorkManager, a SessionManager and a NetworkState. The constructor and create() only store one
 * provider per dependency; get() resolves all nine and newInstance forwards them to the
 * TelemetryReporter constructor in the same order. What it returns is a TelemetryReporter, not a
 * worker.
 */
package com.lanvonex.core.player.telemetry;

import android.content.Context;

import androidx.work.WorkManager;

import com.lanvonex.android.coremodule.util.AndroidOs;
import com.lanvonex.core.model.DeviceIdentifier;

import app.config2.AppSettings;

import ads.ui.NetworkState;
import shared.PlayerVersionProvider;

public final class TelemetryUploadWorkerFactory implements dagger.internal.Factory<TelemetryReporter> {
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<PlayerVersionProvider> workerParamsProvider;

  private final javax.inject.Provider<AndroidOs> preferencesProvider;

  private final javax.inject.Provider<DeviceIdentifier> deviceIdentifierProvider;

  private final javax.inject.Provider<app.config2.AppSettings> apiProvider;

  private final javax.inject.Provider<providers.TimeProvider> clientProvider;

  /**
   * WorkManager arrives through a provider rather than being looked up, so the reporter receives
   * whatever instance the graph binds.
   */
  private final javax.inject.Provider<WorkManager> workManagerProvider;

  private final javax.inject.Provider<session.SessionManager> loggerProvider;

  private final javax.inject.Provider<NetworkState> telemetryConfigProvider;

  public TelemetryUploadWorkerFactory(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<PlayerVersionProvider> workerParamsProvider,
      javax.inject.Provider<AndroidOs> preferencesProvider, javax.inject.Provider<DeviceIdentifier> deviceIdentifierProvider,
      javax.inject.Provider<app.config2.AppSettings> apiProvider, javax.inject.Provider<providers.TimeProvider> clientProvider,
      javax.inject.Provider<WorkManager> workManagerProvider, javax.inject.Provider<session.SessionManager> loggerProvider,
      javax.inject.Provider<NetworkState> telemetryConfigProvider) {
    this.contextProvider = contextProvider;
    this.workerParamsProvider = workerParamsProvider;
    this.preferencesProvider = preferencesProvider;
    this.deviceIdentifierProvider = deviceIdentifierProvider;
    this.apiProvider = apiProvider;
    this.clientProvider = clientProvider;
    this.workManagerProvider = workManagerProvider;
    this.loggerProvider = loggerProvider;
    this.telemetryConfigProvider = telemetryConfigProvider;
  }

  @Override
  public TelemetryReporter get() {
    // Each call resolves all nine providers, left to right as written, and yields a new reporter;
    // if any provider throws, the ones after it are not asked and no reporter is built. Because
    // Context and WorkManager also come through providers, their lifetime is set by their own
    // bindings rather than by this factory.
    return newInstance(contextProvider.get(), workerParamsProvider.get(), preferencesProvider.get(), deviceIdentifierProvider.get(), apiProvider.get(), clientProvider.get(), workManagerProvider.get(), loggerProvider.get(), telemetryConfigProvider.get());
  }

  public static TelemetryUploadWorkerFactory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<PlayerVersionProvider> workerParamsProvider,
      javax.inject.Provider<AndroidOs> preferencesProvider, javax.inject.Provider<DeviceIdentifier> deviceIdentifierProvider,
      javax.inject.Provider<app.config2.AppSettings> apiProvider, javax.inject.Provider<providers.TimeProvider> clientProvider,
      javax.inject.Provider<WorkManager> workManagerProvider, javax.inject.Provider<session.SessionManager> loggerProvider,
      javax.inject.Provider<NetworkState> telemetryConfigProvider) {
    return new TelemetryUploadWorkerFactory(contextProvider, workerParamsProvider, preferencesProvider, deviceIdentifierProvider, apiProvider, clientProvider, workManagerProvider, loggerProvider, telemetryConfigProvider);
  }

  /**
   * Parameter order is the only link between the providers and the constructor: for example the
   * TimeProvider must be sixth and WorkManager seventh; since all nine types differ, a swap
   * becomes a compile error.
   */
  public static TelemetryReporter newInstance(Context context,
      PlayerVersionProvider params, AndroidOs preferences, DeviceIdentifier deviceIdentifier,
      AppSettings api, providers.TimeProvider client, WorkManager workManager, session.SessionManager logger,
      NetworkState telemetryConfig) {
    return new TelemetryReporter(context, params, preferences, deviceIdentifier, api, client, workManager, logger, telemetryConfig);
  }
}

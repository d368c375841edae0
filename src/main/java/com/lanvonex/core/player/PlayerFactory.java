/*
 * Builds Player objects for Dagger out of eight dependencies covering tracking, toasts, a
 * WatchManager, metrics, ad helpers and Prefs. create() stores one provider per dependency, get()
 * resolves all eight and passes them to newInstance, and newInstance calls the Player constructor
 * with them in the same order. Each get() call resolves every provider again and returns a new
 * Player.
 */
package com.lanvonex.core.player;

import com.lanvonex.core.service.retrofit.WatchManager;

import tracking2.TrackingDispatcher;

public final class PlayerFactory implements dagger.internal.Factory<Player> {
  /**
   * Each field's type fixes what it supplies; since all eight types differ, an argument put out of
   * order in newInstance or the constructor fails to compile rather than wiring the wrong object.
   */
  private final javax.inject.Provider<TrackingDispatcher> serviceProvider;

  private final javax.inject.Provider<providers.ToastProvider> eventProvider;

  private final javax.inject.Provider<WatchManager> retrofitServiceProvider;

  private final javax.inject.Provider<metrics.ZTracker> userProvider;

  private final javax.inject.Provider<ads.ui.AdIdHolder> settingsProvider;

  private final javax.inject.Provider<ads.ui.AdTypeMapper> channelProvider;

  private final javax.inject.Provider<com.lanvonex.core.prefs.Prefs> prefsProvider;

  private final javax.inject.Provider<ads.flags.AdMarkerCheck> analyticsProvider;

  public PlayerFactory(javax.inject.Provider<TrackingDispatcher> serviceProvider,
      javax.inject.Provider<providers.ToastProvider> eventProvider, javax.inject.Provider<WatchManager> retrofitServiceProvider,
      javax.inject.Provider<metrics.ZTracker> userProvider, javax.inject.Provider<ads.ui.AdIdHolder> settingsProvider,
      javax.inject.Provider<ads.ui.AdTypeMapper> channelProvider, javax.inject.Provider<com.lanvonex.core.prefs.Prefs> prefsProvider,
      javax.inject.Provider<ads.flags.AdMarkerCheck> analyticsProvider) {
    this.serviceProvider = serviceProvider;
    this.eventProvider = eventProvider;
    this.retrofitServiceProvider = retrofitServiceProvider;
    this.userProvider = userProvider;
    this.settingsProvider = settingsProvider;
    this.channelProvider = channelProvider;
    this.prefsProvider = prefsProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public Player get() {
    // Providers are asked in the order written, from the TrackingDispatcher to the AdMarkerCheck,
    // because Java evaluates call arguments left to right; a provider that throws stops the chain
    // before Player is built.
    return newInstance(serviceProvider.get(), eventProvider.get(), retrofitServiceProvider.get(), userProvider.get(), settingsProvider.get(), channelProvider.get(), prefsProvider.get(), analyticsProvider.get());
  }

  public static PlayerFactory create(javax.inject.Provider<TrackingDispatcher> serviceProvider,
      javax.inject.Provider<providers.ToastProvider> eventProvider, javax.inject.Provider<WatchManager> retrofitServiceProvider,
      javax.inject.Provider<metrics.ZTracker> userProvider, javax.inject.Provider<ads.ui.AdIdHolder> settingsProvider,
      javax.inject.Provider<ads.ui.AdTypeMapper> channelProvider, javax.inject.Provider<com.lanvonex.core.prefs.Prefs> prefsProvider,
      javax.inject.Provider<ads.flags.AdMarkerCheck> analyticsProvider) {
    return new PlayerFactory(serviceProvider, eventProvider, retrofitServiceProvider, userProvider, settingsProvider, channelProvider, prefsProvider, analyticsProvider);
  }

  /**
   * Callable directly with eight ready objects, bypassing the providers entirely.
   */
  public static Player newInstance(TrackingDispatcher service, providers.ToastProvider event,
      WatchManager retrofitService, metrics.ZTracker user, ads.ui.AdIdHolder settings,
      ads.ui.AdTypeMapper channel, com.lanvonex.core.prefs.Prefs prefs, ads.flags.AdMarkerCheck analytics) {
    return new Player(service, event, retrofitService, user, settings, channel, prefs, analytics);
  }
}

/*
 * Assembles a PlayerController for Dagger from four dependencies: a PlayerEngine, player settings,
 * a download data source and a PlayerSession. get() resolves all four providers in declaration
 * order and passes them to newInstance, which forwards them unchanged to the constructor.
 */
package com.lanvonex.core.player;

public final class PlayerControllerFactory implements dagger.internal.Factory<PlayerController> {
  private final javax.inject.Provider<PlayerEngine> contextProvider;

  private final javax.inject.Provider<playback.PlayerSettings> settingsProvider;

  private final javax.inject.Provider<downloads.DownloadDataSource> trackerProvider;

  private final javax.inject.Provider<PlayerSession> sessionProvider;

  public PlayerControllerFactory(javax.inject.Provider<PlayerEngine> contextProvider,
      javax.inject.Provider<playback.PlayerSettings> settingsProvider,
      javax.inject.Provider<downloads.DownloadDataSource> trackerProvider, javax.inject.Provider<PlayerSession> sessionProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.trackerProvider = trackerProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public PlayerController get() {
    // Java evaluates these arguments left to right, so the engine provider is asked first;
    // PlayerSession is itself built around a PlayerEngine, and whether both end up with the same
    // engine depends on that binding's scope, not on this class.
    return newInstance(contextProvider.get(), settingsProvider.get(), trackerProvider.get(), sessionProvider.get());
  }

  public static PlayerControllerFactory create(javax.inject.Provider<PlayerEngine> contextProvider,
      javax.inject.Provider<playback.PlayerSettings> settingsProvider,
      javax.inject.Provider<downloads.DownloadDataSource> trackerProvider, javax.inject.Provider<PlayerSession> sessionProvider) {
    return new PlayerControllerFactory(contextProvider, settingsProvider, trackerProvider, sessionProvider);
  }

  public static PlayerController newInstance(PlayerEngine context, playback.PlayerSettings settings,
      downloads.DownloadDataSource tracker, PlayerSession session) {
    return new PlayerController(context, settings, tracker, session);
  }
}

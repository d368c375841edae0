/*
 * Assembles a CollectionCache from seven collaborators, each held behind its own a_2 supplier.
 * get() resolves all seven in field order and passes them to newInstance, which calls the
 * constructor directly. Because nothing is cached, each get() yields a separate CollectionCache
 * with whatever its suppliers return at that moment.
 */
package com.lanvonex.core.lpvr.localrecording.data;

import marquee.MarqueeViewType;
import mm.a_2;
import app.config2.AppSettings;
import recording.CollectionCache;
import recording.File;
import recording.Recording;
import recording.Request;
import rk.d_2;
import session.SessionManager;

public final class OfflineLocalRecordingFactory implements d_2<CollectionCache> {
  private final a_2<Recording> recordingProvider;

  private final a_2<Request> requestProvider;

  /**
   * Despite its name, this supplies a MarqueeViewType, the third constructor argument.
   */
  private final a_2<MarqueeViewType> storageProvider;

  /**
   * Its get() runs once per CollectionCache, so each cache gets whichever builder the supplier
   * returns then.
   */
  private final a_2<OfflineLocalRecording.Builder> builderProvider;

  private final a_2<File> fileProvider;

  /**
   * Despite its name, this supplies the SessionManager.
   */
  private final a_2<SessionManager> channelProvider;

  /**
   * Despite its name, this supplies the AppSettings, the last argument.
   */
  private final a_2<AppSettings> clockProvider;

  public OfflineLocalRecordingFactory(a_2<Recording> recordingProvider, a_2<Request> requestProvider, a_2<MarqueeViewType> storageProvider, a_2<OfflineLocalRecording.Builder> builderProvider, a_2<File> fileProvider, a_2<SessionManager> channelProvider, a_2<AppSettings> clockProvider) {
    this.recordingProvider = recordingProvider;
    this.requestProvider = requestProvider;
    this.storageProvider = storageProvider;
    this.builderProvider = builderProvider;
    this.fileProvider = fileProvider;
    this.channelProvider = channelProvider;
    this.clockProvider = clockProvider;
  }

  public static OfflineLocalRecordingFactory create(a_2<Recording> recordingProvider, a_2<Request> requestProvider, a_2<MarqueeViewType> storageProvider, a_2<OfflineLocalRecording.Builder> builderProvider, a_2<File> fileProvider, a_2<SessionManager> channelProvider, a_2<AppSettings> clockProvider) {
    return new OfflineLocalRecordingFactory(recordingProvider, requestProvider, storageProvider, builderProvider, fileProvider, channelProvider, clockProvider);
  }

  /**
   * The parameter order must match CollectionCache's constructor exactly: Recording, Request,
   * MarqueeViewType, Builder, File, SessionManager, AppSettings.
   */
  public static CollectionCache newInstance(Recording recordingProvider, Request requestProvider, MarqueeViewType storageProvider, OfflineLocalRecording.Builder builderProvider, File fileProvider, SessionManager channelProvider, AppSettings clockProvider) {
    return new CollectionCache(recordingProvider, requestProvider, storageProvider, builderProvider, fileProvider, channelProvider, clockProvider);
  }

  @Override
  public CollectionCache get() {
    // Suppliers are resolved left to right before construction.
    return newInstance(recordingProvider.get(), requestProvider.get(), storageProvider.get(), builderProvider.get(), fileProvider.get(), channelProvider.get(), clockProvider.get());
  }
}

/*
 * Dagger factory for WatchIntentFactory, which takes 32 dependencies: channel and network data,
 * stream type resolving and validation, back-end interfaces, one factory per kind of playable
 * stream, DRM and playback config, storage and disk information, PIN checks, progress, session and
 * ad use cases. The constructor only stores the 32 providers, and get() asks each of them for a
 * value and then passes all the results to newInstance. Every constructor, create and newInstance
 * signature lists the dependencies in the same order, and that order must match the
 * WatchIntentFactory constructor.
 */
package com.lanvonex.core.model.watchintent;

import com.lanvonex.core.service.retrofit.ZapiInterface;
import com.lanvonex.core.views.gt12.GetPauseAdUseCase;
import com.lanvonex.core.views.gt12.GetChannelAdsUseCase;
import com.lanvonex.core.pin.CheckPinUseCase;
import com.lanvonex.core.system.drm.WatchRequestDrmCapabilities;
import com.lanvonex.android.coremodule.util.AndroidOs;

import javax.inject.Provider;

import api.WatchService;

import session.SessionManager;

import channels.ChannelsDataSource;
import channels.ChannelField;

import dagger.internal.Factory;

import app.config2.AppSettings;

import app.stream.AvodPlayable.AvodPlayableFactory;
import app.stream.LivePlayable.LivePlayableFactory;
import app.stream.LocalRecordingPlayable.LocalRecordingPlayableFactory;
import app.stream.LpvrTimeshiftPlayable.LpvrTimeshiftPlayableFactory;
import app.stream.RecordingStream.RecordingStreamFactory;
import app.stream.ReplayStream.ReplayStreamFactory;
import app.stream.TimeshiftStream.TimeshiftStreamFactory;
import app.stream.VodEpisodeStream.VodEpisodeStreamFactory;
import app.stream.VodMovieStream.VodMovieStreamFactory;
import app.stream.VodTrailerStream.VodTrailerStreamFactory;

import app.injection.ZapiImageUrlFactory;

import ads.ui.AdIdHolder;
import ads.ui.NetworkState;

import playback.PlaybackConfigProvider;
import download.DownloadDataSource;
import lpvr.LpvrStorageManager;
import disk.DiskInfo;
import memory.MemoryDuration;
import progress.ProgressRepository;

/**
 * Several field names do not match the types they provide, so it is the types and the position in
 * the argument lists that must stay in step when a dependency is added or removed.
 */
public final class WatchIntentFactory_Factory implements Factory<WatchIntentFactory> {
  private final Provider<ChannelsDataSource> channelsDataSourceProvider;

  /**
   * Supplies a NetworkState despite its name; it feeds the connectivity parameter of newInstance.
   */
  private final Provider<NetworkState> connectivityProvider;

  private final Provider<StreamTypeResolver> streamTypeResolverProvider;

  private final Provider<WatchIntentParamsValidator> watchIntentParamsValidatorProvider;

  private final Provider<ZapiInterface> zapiInterfaceProvider;

  /**
   * Supplies a WatchService, passed on as the zapiV3Interface argument.
   */
  private final Provider<WatchService> zapiV3InterfaceProvider;

  private final Provider<LivePlayableFactory> livePlayableFactoryProvider;

  /**
   * Supplies a RecordingStreamFactory; this and the replay, timeshift, trailer, movie and episode
   * fields are named as playable factories but hold stream factories.
   */
  private final Provider<RecordingStreamFactory> recordingPlayableFactoryProvider;

  private final Provider<ReplayStreamFactory> replayPlayableFactoryProvider;

  private final Provider<TimeshiftStreamFactory> timeshiftPlayableFactoryProvider;

  private final Provider<AvodPlayableFactory> avodPlayableFactoryProvider;

  private final Provider<VodTrailerStreamFactory> vodTrailerPlayableFactoryProvider;

  private final Provider<VodMovieStreamFactory> vodMoviePlayableFactoryProvider;

  private final Provider<VodEpisodeStreamFactory> vodEpisodePlayableFactoryProvider;

  private final Provider<LocalRecordingPlayableFactory> localRecordingPlayableFactoryProvider;

  private final Provider<WatchRequestDrmCapabilities> watchRequestDrmCapabilitiesProvider;

  /**
   * Supplies a PlaybackConfigProvider, passed on as streamParamsFactory.
   */
  private final Provider<PlaybackConfigProvider> streamParamsFactoryProvider;

  private final Provider<ZapiImageUrlFactory> zapiImageUrlFactoryProvider;

  private final Provider<ChannelField> channelFieldProvider;

  private final Provider<DownloadDataSource> downloadDataSourceProvider;

  private final Provider<AndroidOs> androidOSProvider;

  /**
   * Supplies the AppSettings, passed on as the variant argument.
   */
  private final Provider<AppSettings> variantProvider;

  private final Provider<LpvrStorageManager> lpvrStorageManagerProvider;

  private final Provider<LpvrTimeshiftPlayableFactory> lpvrTimeshiftPlayableFactoryProvider;

  private final Provider<DiskInfo> diskInfoProvider;

  private final Provider<MemoryDuration> memoryDurationProvider;

  private final Provider<CheckPinUseCase> checkPinUseCaseProvider;

  private final Provider<ProgressRepository> progressRepositoryProvider;

  /**
   * Supplies the SessionManager, passed on as zSessionManager.
   */
  private final Provider<SessionManager> zSessionManagerProvider;

  /**
   * Supplies a GetChannelAdsUseCase, passed on as getGt12StateUseCase.
   */
  private final Provider<GetChannelAdsUseCase> getGt12StateUseCaseProvider;

  private final Provider<GetPauseAdUseCase> getPauseAdUseCaseProvider;

  /**
   * Supplies an AdIdHolder, passed on as adId.
   */
  private final Provider<AdIdHolder> adIdProvider;

  /**
   * Only stores the providers; no provider is called here, so building this factory does not
   * resolve or create any dependency.
   */
  public WatchIntentFactory_Factory(Provider<ChannelsDataSource> channelsDataSourceProvider,
      Provider<NetworkState> connectivityProvider,
      Provider<StreamTypeResolver> streamTypeResolverProvider,
      Provider<WatchIntentParamsValidator> watchIntentParamsValidatorProvider,
      Provider<ZapiInterface> zapiInterfaceProvider,
      Provider<WatchService> zapiV3InterfaceProvider,
      Provider<LivePlayableFactory> livePlayableFactoryProvider,
      Provider<RecordingStreamFactory> recordingPlayableFactoryProvider,
      Provider<ReplayStreamFactory> replayPlayableFactoryProvider,
      Provider<TimeshiftStreamFactory> timeshiftPlayableFactoryProvider,
      Provider<AvodPlayableFactory> avodPlayableFactoryProvider,
      Provider<VodTrailerStreamFactory> vodTrailerPlayableFactoryProvider,
      Provider<VodMovieStreamFactory> vodMoviePlayableFactoryProvider,
      Provider<VodEpisodeStreamFactory> vodEpisodePlayableFactoryProvider,
      Provider<LocalRecordingPlayableFactory> localRecordingPlayableFactoryProvider,
      Provider<WatchRequestDrmCapabilities> watchRequestDrmCapabilitiesProvider,
      Provider<PlaybackConfigProvider> streamParamsFactoryProvider,
      Provider<ZapiImageUrlFactory> zapiImageUrlFactoryProvider,
      Provider<ChannelField> channelFieldProvider,
      Provider<DownloadDataSource> downloadDataSourceProvider,
      Provider<AndroidOs> androidOSProvider, Provider<AppSettings> variantProvider,
      Provider<LpvrStorageManager> lpvrStorageManagerProvider,
      Provider<LpvrTimeshiftPlayableFactory> lpvrTimeshiftPlayableFactoryProvider,
      Provider<DiskInfo> diskInfoProvider, Provider<MemoryDuration> memoryDurationProvider,
      Provider<CheckPinUseCase> checkPinUseCaseProvider,
      Provider<ProgressRepository> progressRepositoryProvider,
      Provider<SessionManager> zSessionManagerProvider,
      Provider<GetChannelAdsUseCase> getGt12StateUseCaseProvider,
      Provider<GetPauseAdUseCase> getPauseAdUseCaseProvider, Provider<AdIdHolder> adIdProvider) {
    this.channelsDataSourceProvider = channelsDataSourceProvider;
    this.connectivityProvider = connectivityProvider;
    this.streamTypeResolverProvider = streamTypeResolverProvider;
    this.watchIntentParamsValidatorProvider = watchIntentParamsValidatorProvider;
    this.zapiInterfaceProvider = zapiInterfaceProvider;
    this.zapiV3InterfaceProvider = zapiV3InterfaceProvider;
    this.livePlayableFactoryProvider = livePlayableFactoryProvider;
    this.recordingPlayableFactoryProvider = recordingPlayableFactoryProvider;
    this.replayPlayableFactoryProvider = replayPlayableFactoryProvider;
    this.timeshiftPlayableFactoryProvider = timeshiftPlayableFactoryProvider;
    this.avodPlayableFactoryProvider = avodPlayableFactoryProvider;
    this.vodTrailerPlayableFactoryProvider = vodTrailerPlayableFactoryProvider;
    this.vodMoviePlayableFactoryProvider = vodMoviePlayableFactoryProvider;
    this.vodEpisodePlayableFactoryProvider = vodEpisodePlayableFactoryProvider;
    this.localRecordingPlayableFactoryProvider = localRecordingPlayableFactoryProvider;
    this.watchRequestDrmCapabilitiesProvider = watchRequestDrmCapabilitiesProvider;
    this.streamParamsFactoryProvider = streamParamsFactoryProvider;
    this.zapiImageUrlFactoryProvider = zapiImageUrlFactoryProvider;
    this.channelFieldProvider = channelFieldProvider;
    this.downloadDataSourceProvider = downloadDataSourceProvider;
    this.androidOSProvider = androidOSProvider;
    this.variantProvider = variantProvider;
    this.lpvrStorageManagerProvider = lpvrStorageManagerProvider;
    this.lpvrTimeshiftPlayableFactoryProvider = lpvrTimeshiftPlayableFactoryProvider;
    this.diskInfoProvider = diskInfoProvider;
    this.memoryDurationProvider = memoryDurationProvider;
    this.checkPinUseCaseProvider = checkPinUseCaseProvider;
    this.progressRepositoryProvider = progressRepositoryProvider;
    this.zSessionManagerProvider = zSessionManagerProvider;
    this.getGt12StateUseCaseProvider = getGt12StateUseCaseProvider;
    this.getPauseAdUseCaseProvider = getPauseAdUseCaseProvider;
    this.adIdProvider = adIdProvider;
  }

  @Override
  public WatchIntentFactory get() {
    // Java evaluates these arguments left to right, so the providers are asked in field order; if
    // one throws, the later ones are not asked and no WatchIntentFactory is built. newInstance
    // builds a new object on each call, while whether the dependencies themselves are shared
    // depends on the providers given.
    return newInstance(channelsDataSourceProvider.get(), connectivityProvider.get(), streamTypeResolverProvider.get(), watchIntentParamsValidatorProvider.get(), zapiInterfaceProvider.get(), zapiV3InterfaceProvider.get(), livePlayableFactoryProvider.get(), recordingPlayableFactoryProvider.get(), replayPlayableFactoryProvider.get(), timeshiftPlayableFactoryProvider.get(), avodPlayableFactoryProvider.get(), vodTrailerPlayableFactoryProvider.get(), vodMoviePlayableFactoryProvider.get(), vodEpisodePlayableFactoryProvider.get(), localRecordingPlayableFactoryProvider.get(), watchRequestDrmCapabilitiesProvider.get(), streamParamsFactoryProvider.get(), zapiImageUrlFactoryProvider.get(), channelFieldProvider.get(), downloadDataSourceProvider.get(), androidOSProvider.get(), variantProvider.get(), lpvrStorageManagerProvider.get(), lpvrTimeshiftPlayableFactoryProvider.get(), diskInfoProvider.get(), memoryDurationProvider.get(), checkPinUseCaseProvider.get(), progressRepositoryProvider.get(), zSessionManagerProvider.get(), getGt12StateUseCaseProvider.get(), getPauseAdUseCaseProvider.get(), adIdProvider.get());
  }

  public static WatchIntentFactory_Factory create(
      Provider<ChannelsDataSource> channelsDataSourceProvider,
      Provider<NetworkState> connectivityProvider,
      Provider<StreamTypeResolver> streamTypeResolverProvider,
      Provider<WatchIntentParamsValidator> watchIntentParamsValidatorProvider,
      Provider<ZapiInterface> zapiInterfaceProvider,
      Provider<WatchService> zapiV3InterfaceProvider,
      Provider<LivePlayableFactory> livePlayableFactoryProvider,
      Provider<RecordingStreamFactory> recordingPlayableFactoryProvider,
      Provider<ReplayStreamFactory> replayPlayableFactoryProvider,
      Provider<TimeshiftStreamFactory> timeshiftPlayableFactoryProvider,
      Provider<AvodPlayableFactory> avodPlayableFactoryProvider,
      Provider<VodTrailerStreamFactory> vodTrailerPlayableFactoryProvider,
      Provider<VodMovieStreamFactory> vodMoviePlayableFactoryProvider,
      Provider<VodEpisodeStreamFactory> vodEpisodePlayableFactoryProvider,
      Provider<LocalRecordingPlayableFactory> localRecordingPlayableFactoryProvider,
      Provider<WatchRequestDrmCapabilities> watchRequestDrmCapabilitiesProvider,
      Provider<PlaybackConfigProvider> streamParamsFactoryProvider,
      Provider<ZapiImageUrlFactory> zapiImageUrlFactoryProvider,
      Provider<ChannelField> channelFieldProvider,
      Provider<DownloadDataSource> downloadDataSourceProvider,
      Provider<AndroidOs> androidOSProvider, Provider<AppSettings> variantProvider,
      Provider<LpvrStorageManager> lpvrStorageManagerProvider,
      Provider<LpvrTimeshiftPlayableFactory> lpvrTimeshiftPlayableFactoryProvider,
      Provider<DiskInfo> diskInfoProvider, Provider<MemoryDuration> memoryDurationProvider,
      Provider<CheckPinUseCase> checkPinUseCaseProvider,
      Provider<ProgressRepository> progressRepositoryProvider,
      Provider<SessionManager> zSessionManagerProvider,
      Provider<GetChannelAdsUseCase> getGt12StateUseCaseProvider,
      Provider<GetPauseAdUseCase> getPauseAdUseCaseProvider, Provider<AdIdHolder> adIdProvider) {
    // Builds a new factory object on every call, unlike the dependency-free factories that hand
    // out one shared object. Every provider here has a different type, so passing arguments in the
    // wrong order fails to compile.
    return new WatchIntentFactory_Factory(channelsDataSourceProvider, connectivityProvider, streamTypeResolverProvider, watchIntentParamsValidatorProvider, zapiInterfaceProvider, zapiV3InterfaceProvider, livePlayableFactoryProvider, recordingPlayableFactoryProvider, replayPlayableFactoryProvider, timeshiftPlayableFactoryProvider, avodPlayableFactoryProvider, vodTrailerPlayableFactoryProvider, vodMoviePlayableFactoryProvider, vodEpisodePlayableFactoryProvider, localRecordingPlayableFactoryProvider, watchRequestDrmCapabilitiesProvider, streamParamsFactoryProvider, zapiImageUrlFactoryProvider, channelFieldProvider, downloadDataSourceProvider, androidOSProvider, variantProvider, lpvrStorageManagerProvider, lpvrTimeshiftPlayableFactoryProvider, diskInfoProvider, memoryDurationProvider, checkPinUseCaseProvider, progressRepositoryProvider, zSessionManagerProvider, getGt12StateUseCaseProvider, getPauseAdUseCaseProvider, adIdProvider);
  }

  public static WatchIntentFactory newInstance(ChannelsDataSource channelsDataSource,
      NetworkState connectivity, StreamTypeResolver streamTypeResolver,
      WatchIntentParamsValidator watchIntentParamsValidator, ZapiInterface zapiInterface,
      WatchService zapiV3Interface, LivePlayableFactory livePlayableFactory,
      RecordingStreamFactory recordingPlayableFactory,
      ReplayStreamFactory replayPlayableFactory,
      TimeshiftStreamFactory timeshiftPlayableFactory,
      AvodPlayableFactory avodPlayableFactory,
      VodTrailerStreamFactory vodTrailerPlayableFactory,
      VodMovieStreamFactory vodMoviePlayableFactory,
      VodEpisodeStreamFactory vodEpisodePlayableFactory,
      LocalRecordingPlayableFactory localRecordingPlayableFactory,
      WatchRequestDrmCapabilities watchRequestDrmCapabilities,
      PlaybackConfigProvider streamParamsFactory, ZapiImageUrlFactory zapiImageUrlFactory,
      ChannelField channelField, DownloadDataSource downloadDataSource, AndroidOs androidOS,
      AppSettings variant, LpvrStorageManager lpvrStorageManager,
      LpvrTimeshiftPlayableFactory lpvrTimeshiftPlayableFactory, DiskInfo diskInfo,
      MemoryDuration memoryDuration, CheckPinUseCase checkPinUseCase,
      ProgressRepository progressRepository, SessionManager zSessionManager,
      GetChannelAdsUseCase getGt12StateUseCase, GetPauseAdUseCase getPauseAdUseCase,
      AdIdHolder adId) {
    // Passes the 32 dependencies straight to the WatchIntentFactory constructor in the same order,
    // for code that already holds them and needs no providers.
    return new WatchIntentFactory(channelsDataSource, connectivity, streamTypeResolver, watchIntentParamsValidator, zapiInterface, zapiV3Interface, livePlayableFactory, recordingPlayableFactory, replayPlayableFactory, timeshiftPlayableFactory, avodPlayableFactory, vodTrailerPlayableFactory, vodMoviePlayableFactory, vodEpisodePlayableFactory, localRecordingPlayableFactory, watchRequestDrmCapabilities, streamParamsFactory, zapiImageUrlFactory, channelField, downloadDataSource, androidOS, variant, lpvrStorageManager, lpvrTimeshiftPlayableFactory, diskInfo, memoryDuration, checkPinUseCase, progressRepository, zSessionManager, getGt12StateUseCase, getPauseAdUseCase, adId);
  }
}

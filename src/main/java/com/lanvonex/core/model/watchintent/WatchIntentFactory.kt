package com.lanvonex.core.model.watchintent

import ads.ui.AdIdHolder
import api.WatchService
import channel.ChannelsDataSource
import com.google.android.gms.cast.framework.CastState
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.player.Playable
import xl.w_2

/**
 * Turns what the user asked to watch (WatchIntentParams) into the WatchIntent that fetches its
 * stream, or the ValidationError that says why it can't be watched. Live channels so far; the
 * other params wait for their watch intents.
 */
class WatchIntentFactory(
    private val channelsDataSource: ChannelsDataSource,
    private val watchIntentParamsValidator: WatchIntentParamsValidator,
    private val zapiV3Interface: WatchService,
    private val streamType: StreamType = StreamType.HLS,
    private val maxDrmLevel: String? = null,
    private val useHttps: String? = null,
    // The other streams' parts (replay, recordings, VOD); without them those params fail as before.
    private val zapiInterface: com.lanvonex.core.service.retrofit.ZapiInterface? = null,
    private val zSessionManager: session.SessionManager? = null,
    private val getGt12StateUseCase: com.lanvonex.core.views.gt12.GetChannelAdsUseCase? = null,
    private val replayPlayableFactory: app.stream.ReplayStream.ReplayStreamFactory = app.stream.ReplayStream.ReplayStreamFactory(),
    private val recordingPlayableFactory: app.stream.RecordingStream.RecordingStreamFactory = app.stream.RecordingStream.RecordingStreamFactory(),
    private val vodMoviePlayableFactory: app.stream.VodMovieStream.VodMovieStreamFactory? = null,
    private val vodEpisodePlayableFactory: app.stream.VodEpisodeStream.VodEpisodeStreamFactory? = null,
    private val vodTrailerPlayableFactory: app.stream.VodTrailerStream.VodTrailerStreamFactory = app.stream.VodTrailerStream.VodTrailerStreamFactory(),
    private val avodPlayableFactory: app.stream.AvodPlayable.AvodPlayableFactory = app.stream.AvodPlayable.AvodPlayableFactory(),
    /** The app's ad id, renewed for each stream with ads. */
    private val adIdProvider: AdIdHolder? = null,
    /** Makes the timeshift stream of a live channel whose watch answer allows pausing live. */
    private val timeshiftPlayableFactory: app.stream.TimeshiftStream.TimeshiftStreamFactory? = null,
    /** Makes the stream of a channel watched shifted back in time (TimeshiftWatchIntentParams). */
    private val timeshift2PlayableFactory: app.stream.TimeshiftStream2.TimeshiftStreamFactory = app.stream.TimeshiftStream2.TimeshiftStreamFactory()
) {

    /**
     * The graph's form (WatchIntentFactory_Factory): the stream type from its resolver, the DRM
     * level and https choice from the device's capabilities; the parts that no watch intent uses yet
     * (the LPVR and local recording playables, downloads, disk, memory, PIN, progress) are taken as
     * the graph gives them.
     */
    constructor(
        channelsDataSource: channels.ChannelsDataSource,
        connectivity: ads.ui.NetworkState,
        streamTypeResolver: StreamTypeResolver,
        watchIntentParamsValidator: WatchIntentParamsValidator,
        zapiInterface: com.lanvonex.core.service.retrofit.ZapiInterface,
        zapiV3Interface: WatchService,
        livePlayableFactory: app.stream.LivePlayable.LivePlayableFactory,
        recordingPlayableFactory: app.stream.RecordingStream.RecordingStreamFactory,
        replayPlayableFactory: app.stream.ReplayStream.ReplayStreamFactory,
        timeshiftPlayableFactory: app.stream.TimeshiftStream.TimeshiftStreamFactory,
        avodPlayableFactory: app.stream.AvodPlayable.AvodPlayableFactory,
        vodTrailerPlayableFactory: app.stream.VodTrailerStream.VodTrailerStreamFactory,
        vodMoviePlayableFactory: app.stream.VodMovieStream.VodMovieStreamFactory,
        vodEpisodePlayableFactory: app.stream.VodEpisodeStream.VodEpisodeStreamFactory,
        localRecordingPlayableFactory: app.stream.LocalRecordingPlayable.LocalRecordingPlayableFactory,
        watchRequestDrmCapabilities: com.lanvonex.core.system.drm.WatchRequestDrmCapabilities,
        streamParamsFactory: playback.PlaybackConfigProvider,
        zapiImageUrlFactory: app.injection.ZapiImageUrlFactory,
        channelField: channels.ChannelField,
        downloadDataSource: download.DownloadDataSource,
        androidOS: com.lanvonex.android.coremodule.util.AndroidOs,
        variant: app.config2.AppSettings,
        lpvrStorageManager: lpvr.LpvrStorageManager,
        lpvrTimeshiftPlayableFactory: app.stream.LpvrTimeshiftPlayable.LpvrTimeshiftPlayableFactory,
        diskInfo: disk.DiskInfo,
        memoryDuration: memory.MemoryDuration,
        checkPinUseCase: com.lanvonex.core.pin.CheckPinUseCase,
        progressRepository: progress.ProgressRepository,
        zSessionManager: session.SessionManager,
        getGt12StateUseCase: com.lanvonex.core.views.gt12.GetChannelAdsUseCase,
        getPauseAdUseCase: com.lanvonex.core.views.gt12.GetPauseAdUseCase,
        adId: AdIdHolder
    ) : this(
        channelsDataSource, watchIntentParamsValidator, zapiV3Interface, streamTypeResolver.resolve(),
        watchRequestDrmCapabilities.maxDrmLevel, watchRequestDrmCapabilities.useHttps,
        zapiInterface, zSessionManager, getGt12StateUseCase, replayPlayableFactory, recordingPlayableFactory,
        vodMoviePlayableFactory, vodEpisodePlayableFactory, vodTrailerPlayableFactory, avodPlayableFactory, adId,
        timeshiftPlayableFactory
    )

    /** castState is the Cast framework's CastState; a connected session watches for the cast device. */
    fun createWatchIntent(params: WatchIntentParams, castState: Int): w_2<WatchIntentResult> =
        create(params, castState == CastState.CONNECTED)

    /** castState as CastWrapper gives it: true while a cast device is connected. */
    fun createWatchIntent(params: WatchIntentParams, castState: Boolean): w_2<WatchIntentResult> =
        create(params, castState)

    /** The intent that watches the playable again (after a cast switch, a PIN ...). */
    fun createFromPlayable(playable: Playable, isCasting: Boolean): w_2<WatchIntent> =
        create(playable.toWatchIntentParams(null), isCasting).w { result ->
            when (result) {
                is WatchIntentCreated -> result.watchIntent
                is ValidationError -> throw IllegalStateException("Playable can't be watched: ${result.validationResult}")
            }
        }

    /** Params that the validator refuses give its ValidationError; the others their watch intent. */
    private fun create(params: WatchIntentParams, isCasting: Boolean): w_2<WatchIntentResult> =
        watchIntentParamsValidator.validate(params).p { validation ->
            if (validation is Successful) createValid(params, isCasting) else w_2.v<WatchIntentResult>(ValidationError(validation))
        }

    private fun createValid(params: WatchIntentParams, isCasting: Boolean): w_2<WatchIntentResult> = when (params) {
        // A channel paused live on the phone, watched again (cast, resumed), is watched live again.
        is LiveWatchIntentParams, is LpvrTimeshiftWatchIntentParam -> w_2(
            channelsDataSource.getChannelData(if (params is LiveWatchIntentParams) params.cid else (params as LpvrTimeshiftWatchIntentParam).cid)
                .map<WatchIntentResult> { channelData ->
                    WatchIntentCreated(
                        LiveWatchIntent(
                            zapiV3Interface,
                            channelData.channel,
                            streamType,
                            if (isCasting) streamType else null,
                            maxDrmLevel,
                            useHttps,
                            isCasting = isCasting,
                            trackingObject = params.trackingObject,
                            adIdProvider = adIdProvider,
                            timeshiftPlayableFactory = timeshiftPlayableFactory
                        )
                    )
                }
                // A channel that isn't in the account's list can't be watched on it.
                .onErrorReturn { ValidationError(ChannelUnavailableError) }
        )
        // A channel watched shifted back in time; its channel must be one of the account's.
        is TimeshiftWatchIntentParams -> w_2(
            channelsDataSource.getChannelData(params.cid)
                .map<WatchIntentResult> { channelData ->
                    WatchIntentCreated(
                        TimeshiftWatchIntent(
                            zapiV3Interface, timeshift2PlayableFactory, channelData.channel, params, streamType,
                            if (isCasting) streamType else null, maxDrmLevel, useHttps,
                            isCasting = isCasting, trackingObject = params.trackingObject
                        )
                    )
                }
                .onErrorReturn { ValidationError(ChannelUnavailableError) }
        )
        is ReplayWatchIntentParams, is RecordingWatchIntentParams, is VodMovieWatchIntentParams, is VodEpisodeWatchIntentParams,
        is VodTrailerWatchIntentParams, is AvodWatchIntentParams -> createOnDemand(params, isCasting)
        else -> w_2.n(UnsupportedOperationException("No watch intent for ${params.javaClass.simpleName} yet"))
    }

    /**
     * A replay (of its programme's channel, from the start position after the padding; the stored
     * progress at -1), a recording, a film, episode or trailer on demand, or an ad-financed video: the intent that asks
     * its watch call. A replay's channel must be one of the account's.
     */
    private fun createOnDemand(params: WatchIntentParams, isCasting: Boolean): w_2<WatchIntentResult> {
        val zapi = zapiInterface ?: return w_2.n(UnsupportedOperationException("No watch intent for ${params.javaClass.simpleName} yet"))
        val castStreamType = if (isCasting) streamType else null
        val intent: WatchIntent = when (params) {
            is ReplayWatchIntentParams -> return w_2(
                channelsDataSource.getChannelData(params.programInfo.cid)
                    .map<WatchIntentResult> { channelData ->
                        WatchIntentCreated(
                            ReplayWatchIntent(
                                zapiV3Interface, zapi, checkNotNull(zSessionManager), checkNotNull(getGt12StateUseCase),
                                params.programInfo, channelData, streamType, castStreamType,
                                playWhenReady = params.playWhenReady,
                                startPositionAfterPadding = params.startPositionAfterPadding,
                                isCasting = isCasting,
                                trackingObject = params.trackingObject,
                                replayPlayableFactory = replayPlayableFactory,
                                maxDrmLevel = maxDrmLevel.orEmpty(), maxHdcpType = "", castMaxDrmLevel = "", castMaxHdcpType = "",
                                streamParams = playbackconfig.PlaybackConfig.ChannelPlaybackConfig(true, null, false, false),
                                useHttps = useHttps.orEmpty(),
                                programProgress = null,
                                isGt12bv = channelData.isGt12Enabled,
                                allowReplayAd = params.playWhenReady
                            )
                        )
                    }
                    .onErrorReturn { ValidationError(ChannelUnavailableError) }
            )
            is RecordingWatchIntentParams -> RecordingWatchIntent(
                zapi, checkNotNull(getGt12StateUseCase), recordingPlayableFactory, params.recordingInfo, streamType, castStreamType,
                maxDrmLevel, useHttps, params.startPositionAfterPadding, params.playWhenReady, isCasting, params.trackingObject
            )
            is VodMovieWatchIntentParams ->
                VodMovieWatchIntent(zapi, checkNotNull(vodMoviePlayableFactory), params, streamType, maxDrmLevel, useHttps, isCasting)
            is VodEpisodeWatchIntentParams ->
                VodEpisodeWatchIntent(zapi, checkNotNull(vodEpisodePlayableFactory), params, streamType, maxDrmLevel, useHttps, isCasting)
            is VodTrailerWatchIntentParams ->
                VodTrailerWatchIntent(zapi, vodTrailerPlayableFactory, params, streamType, maxDrmLevel, useHttps, isCasting)
            is AvodWatchIntentParams ->
                AvodWatchIntent(zapi, avodPlayableFactory, params, streamType, maxDrmLevel, useHttps, isCasting)
            else -> return w_2.n(UnsupportedOperationException("No watch intent for ${params.javaClass.simpleName} yet"))
        }
        return w_2.v(WatchIntentCreated(intent))
    }
}

/*
 * Plays a Playable through an ExoPlayer instance, optionally wrapped with IMA ads, and exposes it
 * through the player-control interfaces. loadStream stops any previous playback, builds the
 * content source and an optional ads source, creates a fresh player in initPlayer, and hands the
 * chosen source to prepareMediaSource; releasePlayer tears all of that down again. Player
 * callbacks and IMA ad events update the shared adPlaying flag and fan out to two listener sets:
 * playerStateListeners for playback state and streamingListeners for stream and ad notifications.
 * Track lists live in mediaTrackRepository and are rebuilt on every tracks change, while
 * rendererTrackIndexes maps each track type to its renderer so later selections can target it.
 * Preference and connectivity changes recompute the preferred bitrate and reload a stream that is
 * ready.
 */
package com.lanvonex.core.player

import adbreak.AdBreakListener
import app.player.ads.AdBreakMapper
import app.player.ads.AdPolicy
import analytics.ZTracker
import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaCodec
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.View
import channel.ChannelState
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.RendererCapabilities
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.drm.DrmSession
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.source.BehindLiveWindowException
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.util.MimeTypes
import com.lanvonex.core.component.ads.AdReporter
import com.lanvonex.core.model.Bitrate
import com.lanvonex.core.model.MediaTrack
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.WatchTrackingInfo
import com.lanvonex.core.model.WatchUrl
import com.lanvonex.core.player.buffer.BufferLoadControl
import com.lanvonex.core.player.buffer.BufferType
import com.lanvonex.core.player.buffer.SmartBufferManager
import com.lanvonex.core.player.telemetry.TelemetryReporter
import com.lanvonex.core.prefs.SettingsPrefs
import com.lanvonex.core.tracking.Tracking
import app.config2.AppPrefs
import app.config2.AppSettings
import config.StreamSettingsCache
import connectivity.ConnectivityEvent
import ads.flags.AdMarkerCheck
import analytics.events.FastForwardEvent
import latency.PingTimeCalculator
import logging.Logger
import ads.ui.NetworkState
import ads.ui.UriFactory
import player.api.PlaybackListener
import playback.PlayerControl
import player.api.PlayerErrorListener
import player.api.StreamPlayer
import player.api.StreamingListener
import player.api.VideoPlayerView
import progress.UpdateProgressUseCase
import rx.fireAndForget
import schedulers.RxSchedulers
import app.stream.LivePlayable
import app.stream.LocalRecordingPlayable
import app.stream.TimeshiftStream
import tracking2.TrackingDispatcher
import tracks.MediaTrackRepository
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The class is itself the Player.Listener: initPlayer registers this instance on each player it
 * creates, so the onPlayerError, onEvents, state, timeline, tracks and discontinuity callbacks
 * below all refer to the player currently held in exoPlayer.
 */
@Suppress("TooManyFunctions")
class ExoStreamPlayer
    /**
     * Only collaborators are injected; the player, track selector, ads loader and media sources
     * are built per stream from the factories and dropped again in releasePlayer.
     */
    constructor(
        private val context: Context,
        private val streamSettingsCache: StreamSettingsCache,
        private val trackingHelper: TrackingDispatcher,
        private val streamStartupTimeReporter: StreamStartupTimeReporter,
        private val settingsPrefs: SettingsPrefs,
        private val appPrefs: AppPrefs,
        private val connectivityProvider: NetworkState,
        private val exoPlayerFactory: ExoPlayerFactory,
        private val mediaSourceFactory: MediaSourceFactory,
        private val imaAdsLoaderFactory: ImaAdsLoaderFactory,
        private val pingTimeCalculator: PingTimeCalculator,
        private val uriProvider: UriFactory,
        private val variant: AppSettings,
        private val adsCompletionUseCase: AdReporter,
        private val latencyMeasurerFactory: LatencyMeasurerFactory,
        private val bandwidthEstimateListener: BandwidthEstimateListener,
        private val telemetryReporter: TelemetryReporter,
        private val smartBufferManager: SmartBufferManager,
        private val updateProgressUseCase: UpdateProgressUseCase,
        private val trackSelectorFactory: TrackSelectorFactory,
        private val adTrackingReporter: AdTrackingReporter,
        private val adTimeRetriever: AdBreakMapper,
        private val mediaTrackRepository: MediaTrackRepository,
        private val zTracker: ZTracker,
        private val gt12Content: AdMarkerCheck,
        private val adsHelper: AdPolicy
    ) : Player.Listener, LanvonexPlayerControl, PlayerControl {
        // view
        private var videoRenderer: VideoPlayerView? = null

        // player components
        private var exoPlayer: SimpleExoPlayer? = null
        // Replaced by each buildAdsMediaSource or loadAdditionalAds call and nulled in
        // releaseAdsLoader. The ads loader provider lambdas read this field when called, so they
        // return whichever loader is current at that moment.
        private var adsLoader: ImaAdsLoader? = null
        // Created together with the player in initPlayer; onTracksChanged and applyTrackSelection
        // fall back or return false while it is null.
        private var trackSelector: DefaultTrackSelector? = null
        // Kept so it can be removed from the same source it was added to, both when
        // prepareMediaSource swaps sources and when releasePlayer runs.
        private var mediaSourceEventListener: MediaSourceEventListener? = null
        // Held only so releasePlayer can remove the same instance from the player.
        private var analyticsListener: AnalyticsListener? = null

        // stream
        private var currentMediaSource: MediaSource? = null
        // The content source without ads, kept after loadStream so loadAdditionalAds can wrap it
        // with a new ad request without rebuilding the stream.
        private var streamMediaSource: MediaSource? = null
        // Cleared by stop and set again by loadStream right after it; the ads, timeline, progress
        // and offset code all read it.
        private var currentStream: Playable? = null
        // Replaced only by updatePreferredBitrate; loadStream uses it to choose the watch URL.
        private var preferredBitrate: Bitrate = Bitrate.HIGH
        // -1 until a valid position has been seen; afterwards it keeps the last known offset, even
        // when the position later becomes unknown.
        private var timeShiftOffset: Long = -1
        // Makes onTracksChanged send notifyStreamSetup only once per player; releasePlayer resets
        // it.
        private var tracksInitialized: Boolean = false

        // languages
        private var audioLanguage: String? = null
        // A pending subtitle language, kept until clearSubtitleTrackSelection finds a matching
        // text track.
        private var subtitleLanguage: String? = null
        // A pending audio track position; -1 means none is pending.
        private var audioTrackIndex: Int = -1

        // ads
        private var adPlaying = false
        // Set from the last preroll or midroll lookup in buildAdsMediaSource and passed to the ad
        // policy when an ad starts.
        private var adVideoType: String? = null
        private var adBreakListener: AdBreakListener? = null

        // misc
        private val uiHandler = Handler()
        // A copy-on-write set lets a listener add or remove listeners while a forEach notification
        // is iterating.
        private val playerStateListeners = CopyOnWriteArraySet<PlaybackListener>()
        // Track type to renderer index, filled in onTracksChanged; a missing type reads back as
        // -1, which applyTrackSelection treats as unmapped.
        private val rendererTrackIndexes = SparseIntArray()
        // Holds the video renderer's streaming listener among others; setVideoRenderer swaps that
        // entry.
        private val streamingListeners = HashSet<StreamingListener>()
        // Receives onDrmError from onPlayerError; set through either setDrmListener or
        // setDataSource.
        private var drmListener: PlaybackSource? = null

        // Handed to every ads loader the class creates; ad errors go only to adTrackingReporter
        // and do not change adPlaying.
        private val adErrorListener =
            AdErrorEvent.AdErrorListener { adErrorEvent ->
                adTrackingReporter.onAdError(adErrorEvent)
            }

        // The same instance is handed to every new ads loader, so all ad events end up in
        // onAdEvent.
        private val adEventListener =
            AdEvent.AdEventListener { adEvent ->
                onAdEvent(adEvent)
            }

        /*
         * Public interface
         */

        init {
            // Both preference changes and every connectivity event route to
            // updatePreferredBitrate, which reloads only when the resulting bitrate differs.
            settingsPrefs.addChangeListener { onPrefsChanged() }
            connectivityProvider.networkInfoObservable
                .subscribe(
                    { onConnectivityChanged(it) },
                    { onConnectivityError(it) }
                )
        }

        // Example: on Wi-Fi with wifiBitrate HIGH, a switch to mobile data with mobileBitrate LOW
        // changes preferredBitrate to LOW and reloads a ready stream at its current offset; when
        // both settings are equal, the network change does nothing.
        protected fun updatePreferredBitrate() {
            val userPreferredBitrate = preferredBitrate
            val newPreferredBitrate = getPreferredBitrate()

            if (userPreferredBitrate == newPreferredBitrate) {
                return
            }
            Logger.d(playerTag(), "updatePreferredBitrate: ${newPreferredBitrate.name}")
            preferredBitrate = newPreferredBitrate
            reloadCurrentStream()
        }

        private fun onPrefsChanged() {
            updatePreferredBitrate()
        }

        // The event's contents are not read; the new network type is picked up through
        // connectivityProvider.isWifi inside getPreferredBitrate.
        private fun onConnectivityChanged(connectivityEvent: ConnectivityEvent) {
            updatePreferredBitrate()
        }

        private fun onConnectivityError(ex: Throwable) {
            // connectivity errors are ignored
        }

        override fun setAdBreakListener(adBreakListener: AdBreakListener?) {
            this.adBreakListener = adBreakListener
        }

        override fun setDrmListener(source: PlaybackSource?) {
            drmListener = source
        }

        // The bookmark becomes loadStream's position, an offset added to the stream's start time;
        // -1 means no offset.
        override fun playStream(
            stream: Playable?,
            skipAds: Boolean,
            playWhenReady: Boolean,
            bookmark: Long,
            language: String?
        ) {
            loadStream(stream, skipAds, playWhenReady, bookmark, language)
        }

        override fun setAudioTrackIndex(index: Int) {
            this.audioTrackIndex = index
        }

        // Buffering counts as playing regardless of playWhenReady, because isExoPlayerPaused only
        // reports a pause in the READY state; any flagged ad makes this false.
        override fun isPlaying(): Boolean = (isReady() || isBuffering2()) && !adPlaying && !isExoPlayerPaused()

        override fun hasDuration(): Boolean = getDuration() != C.TIME_UNSET

        override fun play() {
            exoPlayer?.playWhenReady = true
            telemetryReporter.reportPlay()
        }

        override fun isPlaybackPaused(): Boolean = isExoPlayerPaused()

        // The counterpart of isPlaying: the same state checks, but it requires the ad flag to be
        // set.
        override fun isAdPlaying(): Boolean = (isReady() || isBuffering2()) && adPlaying && !isExoPlayerPaused()

        // Unlike isPlaying, a set ad flag alone makes this true, even when the player is idle or
        // missing.
        override fun isActive(): Boolean = isReady() || isBuffering2() || adPlaying

        override fun isPaused(): Boolean = false

        // Reports a pause only in the READY state with playWhenReady off; buffering, idle or a
        // missing player all give false.
        override fun isExoPlayerPaused(): Boolean {
            val playWhenReady: Boolean = exoPlayer?.playWhenReady ?: false
            val isExoStatePlaying: Boolean = exoPlayer?.playbackState == Player.STATE_READY
            return isExoStatePlaying && playWhenReady.not()
        }

        override fun isReady(): Boolean {
            val isExoStatePlaying = exoPlayer?.playbackState == Player.STATE_READY
            return isExoStatePlaying && isPlayWhenReady()
        }

        // Defaults to true without a player, whereas isExoPlayerPaused defaults to false; isReady
        // still gives false then, because the state check fails first.
        override fun isPlayWhenReady(): Boolean = exoPlayer?.playWhenReady ?: true

        // C.TIME_UNSET both when no player exists and when the player reports an unknown duration;
        // hasDuration and getCurrentPosition rely on this.
        override fun getDuration(): Long = exoPlayer?.duration ?: C.TIME_UNSET

        // Refreshes the offset first, so the result is current when a position is known and
        // otherwise the last stored value, or -1 if none was ever stored.
        override fun getTimeShiftOffset(): Long {
            updateTimeShiftOffset()
            return timeShiftOffset
        }

        override fun setVolume(volume: Float) {
            // Ignored when no player exists.
            exoPlayer?.B0(volume)
        }

        // The offset is read before releasePlayer nulls the player; read afterwards,
        // getCurrentPosition would give -1 and nothing useful would be saved. currentStream is
        // cleared even when no player existed.
        override fun stop() {
            val ep = exoPlayer
            if (ep != null) {
                // no progress handling for ads
                if (!adPlaying) {
                    // Read once and used both for the progress update and the saved playback
                    // offset, so the two always agree.
                    val currentPlaybackTime = getTimeShiftOffset()
                    updateProgress(currentPlaybackTime)

                    streamSettingsCache.savePlaybackOffset(currentPlaybackTime)
                }

                ep.A()
                releasePlayer()

                // onStopped reaches listeners only when a player was actually stopped.
                playerStateListeners.forEach { it.onStopped() }
            }
            currentStream = null
        }

        override fun addStreamingListener(listener: StreamingListener?) {
            if (listener != null) {
                streamingListeners.add(listener)
            }
        }

        override fun removeStreamingListener(listener: StreamingListener?) {
            streamingListeners.remove(listener)
        }

        // Every pause also stores progress at the current offset, using the stream that is still
        // set.
        override fun pause() {
            exoPlayer?.playWhenReady = false
            telemetryReporter.reportPause()
            updateProgress(getTimeShiftOffset())
        }

        // Acts only while isAdPlaying holds, then goes through play, which also reports play
        // telemetry.
        override fun resumeAd() {
            if (isAdPlaying()) {
                play()
            }
        }

        // The position goes to the player unchanged; loadStream passes an absolute value, the
        // stream start plus the requested offset.
        override fun seekTo(position: Long) {
            exoPlayer?.seekTo(position)
        }

        override fun getBufferedPosition(): Long {
            // 0 when no player exists.
            return exoPlayer?.i0() ?: 0L
        }

        // -1 when there is no player, when the duration is unknown, or when the player reports a
        // position below -1. Example: a source reporting C.TIME_UNSET for its duration always
        // yields -1, so offsets and saved progress are left unchanged.
        override fun getCurrentPosition(): Long {
            val player = exoPlayer ?: return -1
            val position = player.u()
            return if (getDuration() != C.TIME_UNSET && position >= -1) {
                position
            } else {
                -1
            }
        }

        // Always LOCAL, so isRemote below is always false.
        override fun getType(): StreamPlayer.PlayerType = StreamPlayer.PlayerType.LOCAL

        // The controls' names (player.api.PlayerControl) for what the player does above.

        /** The controls' ad request: [url]'s ads at [position] for the programme. */
        override fun play(url: String?, position: Long, asset: ProgramBaseInfo) {
            // A null URL is ignored; otherwise the request goes through loadAdditionalAds on the
            // existing player.
            url?.let { loadAdditionalAds(it, position, asset) }
        }

        override fun setDataSource(asset: PlaybackSource?) = setDrmListener(asset)

        // True when the current stream is a LivePlayable, the same check that gates ad-count
        // reporting.
        override fun isLive(): Boolean = finishLiveAdsCompletion()

        // True only when onTracksChanged mapped this track type to exactly this renderer.
        override fun isTrackSupported(trackType: Int, rendererIndex: Int): Boolean = rendererTrackIndexes.get(trackType, -1) == rendererIndex

        // A missing player or one in STATE_IDLE counts as not prepared.
        override fun isPrepared(): Boolean = exoPlayer.let { it != null && it.playbackState != Player.STATE_IDLE }

        override fun isBuffering(): Boolean = isBuffering2()

        override fun selectTrack(type: Int, index: Int): Boolean = setSelectedTrack(type, index)

        override fun addPlaybackListener(listener: PlaybackListener) = addPlayerStateListener(listener)

        override fun removePlaybackListener(listener: PlaybackListener) = removePlayerStateListener(listener)

        override fun isRemote(): Boolean = getType() != StreamPlayer.PlayerType.LOCAL

        override fun getPlaybackInfo(): Any? = currentStream

        override fun addPlayerStateListener(playerStateListener: PlaybackListener) {
            playerStateListeners.add(playerStateListener)
        }

        override fun removePlayerStateListener(playerStateListener: PlaybackListener) {
            playerStateListeners.remove(playerStateListener)
        }

        override fun setSubtitleLanguage(language: String?) {
            this.subtitleLanguage = language
        }

        // While ready, the language comes from the tracks in use; otherwise from the repository's
        // saved value.
        override fun getAudioLanguage(): String? = if (isReady()) getCurrentLanguage() else mediaTrackRepository.getSavedLanguage()

        override fun getTracks(type: Int): List<MediaTrack> = mediaTrackRepository.getTracks(type)

        // Any position outside the list, including -1, becomes a null track, which
        // applyTrackSelection treats as disabling that renderer. Example: position 3 with two
        // audio tracks disables the audio renderer and returns true if audio is mapped. Returns
        // false when the repository has no list for the type.
        override fun setSelectedTrack(
            type: Int,
            position: Int
        ): Boolean {
            Logger.d(playerTag(), "setSelectedTrack: $type, $position")
            val tracks = mediaTrackRepository.getMutableTracks(type) ?: return false

            val mediaTrack =
                if (position >= 0 && position < tracks.size) {
                    tracks[position]
                } else {
                    null
                }
            return applyTrackSelection(type, mediaTrack)
        }

        // While ready, the count comes from the current track lists; otherwise from the
        // repository's saved count.
        override fun getAudioTrackCount(): Int =
            if (isReady()) getTrackCountForType(C.TRACK_TYPE_AUDIO) else mediaTrackRepository.getSavedTrackCount(C.TRACK_TYPE_AUDIO)

        // Only the streaming listener is swapped here; surfaces are bound to a player in
        // initPlayer, so a new renderer is attached to playback on the next loadStream.
        override fun setVideoRenderer(videoRenderer: VideoPlayerView) {
            if (this.videoRenderer != null) {
                // remove the listener of the old video renderer
                removeStreamingListener(this.videoRenderer!!.getStreamingListener())
            }

            // ok, now we can set the new one
            this.videoRenderer = videoRenderer

            // and add the new listener to our listeners
            addStreamingListener(videoRenderer.getStreamingListener())
        }

        // Reuses the current player and streamMediaSource, so it expects an earlier loadStream;
        // without a player, prepareMediaSource only logs a warning. The old loader is released and
        // ad views cleared before the new loader is made.
        override fun loadAdditionalAds(
            adUrl: String,
            position: Long,
            programInfo: ProgramBaseInfo?
        ) {
            exoPlayer?.A()

            Logger.d(playerTag(), "Load additional ads with url $adUrl and position $position")

            // new ads loader
            releaseAdsLoader()
            clearAdViews()
            // The loader gets the shared event and error listeners plus the ad-marker flag for the
            // current stream.
            adsLoader = imaAdsLoaderFactory.createAdsLoader(adEventListener, adErrorListener, gt12Content.isAdMarkerAvailable(currentStream))
            adsLoader?.setPlayer(exoPlayer)

            // The provider lambda reads the adsLoader field when called, so the factory uses the
            // loader created just above.
            val dataSourceFactory = DefaultMediaSourceFactory(context)
            dataSourceFactory.setAdsLoaderProvider {
                adsLoader
            }

            // The ad type is set before the request is reported, so onAdsRequested is recorded
            // under that type.
            adTrackingReporter.setAdType("bcff")
            val mediaSource =
                mediaSourceFactory
                    .create(
                        Uri.parse(adUrl),
                        dataSourceFactory,
                        streamMediaSource,
                        videoRenderer,
                        adsLoader
                    )
            // As in loadStream, the ad break listener is told the break is finished right after
            // preparing; a later STARTED ad event can signal a new break.
            prepareMediaSource(mediaSource, position)
            onAdBreakFinished()

            // With a null programInfo, the programme id becomes the string "null" through Kotlin's
            // nullable toString.
            zTracker.track(
                FastForwardEvent(
                    programInfo?.programId.toString(),
                    programInfo?.cid
                )
            )

            adTrackingReporter.onAdsRequested("bcff")
        }

        // Returns without doing anything for a null stream or when the variant disallows playback.
        // Otherwise the order matters: stop clears currentStream, so it must run before the new
        // stream is stored, and buildAdsMediaSource reads currentStream. That ads loader is
        // created before the player exists, so prepareMediaSource hands it the new player.
        fun loadStream(
            stream: Playable?,
            skipAds: Boolean,
            playWhenReady: Boolean,
            position: Long,
            language: String?
        ) {
            if (stream == null) {
                return
            }

            if (!variant.isPlaybackAllowed()) {
                return
            }

            stop()
            currentStream = stream

            // A null start means no seek. Example: start time 1000 with position -1 gives 1000;
            // with position 500 it gives 1500; a live stream with start 0 and position -1 gives
            // null.
            var start: Long? = stream.getStartTime() + (if (position != -1L) position else 0)
            val isLiveStream = stream is LivePlayable
            if (isLiveStream && start == 0L) {
                start = null
            }

            // Channels that forbid forward seeking never seek, whatever position was requested.
            if (stream is ChannelState && !stream.streamInfo.isForwardSeekingAllowed) {
                start = null
            }

            // With no URL the host is an empty string, and the ping measurement is still called
            // with it.
            val watchUrl: WatchUrl? = stream.getWatchUrl(preferredBitrate)
            val serverHost: String = watchUrl?.url?.let { uriProvider.newUriBuilderFrom(it).build().host } ?: ""

            pingTimeCalculator.measure(serverHost)
            // Only live streams have tracking info, so only they get a latency measurer attached
            // to the player.
            val watchTrackingInfo: WatchTrackingInfo? = if (isLiveStream) (stream as LivePlayable).watchTrackingInfo else null

            val latencyMeasurer: LatencyMeasurer? = watchTrackingInfo?.let { latencyMeasurerFactory.create(it) }

            // The buffer size follows the stream kind (see toBufferType) and configures the load
            // control the new player is built with.
            val bufferType: BufferType = stream.toBufferType()
            val bufferSize = smartBufferManager.getBufferSize(bufferType)
            Logger.d(playerTag(), "Setting stream using buffer $bufferSize")
            streamMediaSource = mediaSourceFactory.createStreamSource(stream, watchUrl, latencyMeasurer)

            // Ads are skipped when the caller asks, which reloadStream always does, or for live
            // streams with ads disabled.
            val adMediaSource: MediaSource? =
                if (!skipAds && !stream.isLiveWithAdsDisabled()) {
                    buildAdsMediaSource(streamMediaSource)
                } else {
                    null
                }

            if (adMediaSource != null) {
                streamStartupTimeReporter.onAdsLoading()
            }

            // Stored as pending; clearAudioTrackSelection applies it after the next tracks change
            // and then clears it.
            audioLanguage = language

            val loadControl = BufferLoadControl.create(bufferSize)

            // initPlayer returns early when the stream type or renderer is missing; because stop
            // already released the old player, exoPlayer then stays null, the block below is
            // skipped and prepareMediaSource only logs.
            initPlayer(stream.streamType, loadControl, playWhenReady)

            exoPlayer?.let {
                latencyMeasurer?.attach(it)

                // Telemetry is bound to the new player unless disabled; the forced flag and buffer
                // size go along with it.
                if (!appPrefs.isTelemetryDisabled()) {
                    telemetryReporter.setPlayer(it, videoRenderer?.getSurfaceView(), appPrefs.isTelemetryForced(), bufferSize)
                }
                smartBufferManager.attach(it)
            }

            // The ads source wraps the content source, so it is preferred when present.
            prepareMediaSource(adMediaSource ?: streamMediaSource, start)
            onAdBreakFinished()
        }

        fun Playable.isLiveWithAdsDisabled(): Boolean = this is LivePlayable && this.isAdsDisabled()

        fun setAdPlaying(adPlaying: Boolean) {
            this.adPlaying = adPlaying
        }

        fun getDrmListener(): PlaybackSource? = drmListener

        fun getTrackCountForType(type: Int): Int = mediaTrackRepository.getTrackCount(type)

        fun getCurrentLanguage(): String? = mediaTrackRepository.getCurrentLanguage()

        /*
         * Internal methods and helpers
         */

        @SuppressLint("ObsoleteSdkInt")
        @Suppress("LongMethod", "ComplexMethod")
        override fun onPlayerError(exoPlaybackException: PlaybackException) {
            // isHandled means the error was already tracked with a specific label, and
            // continueStream false releases the player and notifies onPlaybackError. Falling
            // behind the live window reloads; DRM session errors notify the DRM listener; crypto
            // errors are labelled with their code; HTTP errors continue only when a listener took
            // them; anything else ends playback.
            Logger.e(playerTag(), "onPlayError", exoPlaybackException)

            var isHandled = false
            var continueStream = true

            when (val exoPlaybackExceptionCause: Throwable? = exoPlaybackException.cause) {
                is BehindLiveWindowException -> {
                    // the playback fell behind the live window, reload the stream
                    reloadStream(true)
                }

                is DrmSession.DrmSessionException -> {
                    trackingHelper.dispatchEvent(
                        null,
                        null,
                        Tracking.TrackingScreens.PLAYER,
                        Tracking.TrackingAction.ERROR,
                        exoPlaybackExceptionCause.javaClass.simpleName,
                        null,
                        null
                    )
                    notifyDrmError()
                    isHandled = true
                }

                is MediaCodec.CryptoException -> {
                    val e = exoPlaybackExceptionCause
                    trackingHelper.dispatchEvent(
                        null,
                        null,
                        Tracking.TrackingScreens.PLAYER,
                        Tracking.TrackingAction.ERROR,
                        e.javaClass.simpleName + "_" + e.errorCode,
                        null,
                        null
                    )
                    // Example: ERROR_INSUFFICIENT_OUTPUT_PROTECTION is tracked as CryptoException
                    // plus its code, the DRM listener is notified and the player is kept; any
                    // other code reloads the stream.
                    when (e.errorCode) {
                        MediaCodec.CryptoException.ERROR_INSUFFICIENT_OUTPUT_PROTECTION,
                        MediaCodec.CryptoException.ERROR_UNSUPPORTED_OPERATION,
                        -> notifyDrmError()

                        else ->
                            // reload stream and continue
                            reloadStream(true)
                    }
                    isHandled = true
                }

                is HttpDataSource.HttpDataSourceException -> {
                    // notifyHttpError returns true when at least one listener took the error.
                    continueStream = notifyHttpError(exoPlaybackExceptionCause)
                }

                else -> {
                    continueStream = false
                }
            }

            if (!isHandled) {
                // The label is the cause's class name, falling back to the exception's own class
                // name when there is no cause.
                trackingHelper.dispatchEvent(
                    null,
                    null,
                    Tracking.TrackingScreens.PLAYER,
                    Tracking.TrackingAction.ERROR,
                    exoPlaybackException.cause?.javaClass?.simpleName ?: exoPlaybackException.javaClass.simpleName,
                    null,
                    emptyMap()
                )
            }

            // Release happens before listeners are told, so they see the player already gone.
            if (!continueStream) {
                releasePlayer()
                playerStateListeners.forEach { it.onPlaybackError() }
            }
        }

    @Suppress("UNUSED_PARAMETER")
        override fun onEvents(
            player: Player,
            events: Player.Events
        ) {
            // The value read from the player goes to finishAdBreak, which ends a flagged ad break
            // only when that value is false.
            val isAdBreakOver = player.a()

            finishAdBreak(isAdBreakOver)
        }

        // Acts only while an ad is flagged, and clears the flag first among the effects, so later
        // events with the same value do nothing. The loader is released here only when the current
        // stream has ad markers.
        private fun finishAdBreak(boolean: Boolean) {
            if (!boolean && adPlaying) {
                adTrackingReporter.onAdBreakEnded()
                setAdPlaying(false)
                notifyStreamReady()
                onAdBreakFinished()

                if (gt12Content.isAdMarkerAvailable(currentStream)) {
                    releaseAdsLoader()
                }
            }
        }

        // Every ad event first goes to both reporters, then type-specific handling follows. LOADED
        // sets the ad flag that the playing checks, progress saving and startup reporting test.
        private fun onAdEvent(adEvent: AdEvent) {
            adTrackingReporter.onAdEvent(adEvent)
            telemetryReporter.onAdEvent(adEvent)
            when (adEvent.type) {
                AdEvent.AdEventType.AD_BREAK_STARTED -> telemetryReporter.addAdBreakStarted()
                AdEvent.AdEventType.AD_BREAK_ENDED -> telemetryReporter.addAdBreakEnded()
                AdEvent.AdEventType.LOADED -> {
                    Logger.d(playerTag(), "AdEvent.AdEventListener -> LOADED")
                    setAdPlaying(true)
                }
                AdEvent.AdEventType.STARTED -> {
                    Logger.d(playerTag(), "AdEvent.AdEventListener -> STARTED")
                    // Only skippable ads trigger this extra call on the loader.
                    if (adEvent.ad.isSkippable) {
                        adsLoader?.j()
                    }
                    // Streaming listeners get onAdStarted and then onStreamStopped, in that order.
                    notifyStreamStarted()
                    notifyStreamStopped()
                    telemetryReporter.addAdStarted()
                    streamStartupTimeReporter.onAdStarted()
                    // The policy check uses the ad type from the last buildAdsMediaSource;
                    // loadAdditionalAds does not change adVideoType.
                    if (adsHelper.shouldPlayAd(currentStream, adVideoType)) {
                        adBreakListener?.onAdBreakStarted()
                    }
                }
                AdEvent.AdEventType.COMPLETED -> telemetryReporter.addAdEnded()
                AdEvent.AdEventType.SKIPPED -> {
                    Logger.d(playerTag(), "AdEvent.AdEventListener -> SKIPPED")
                    // Both SKIPPED and THIRD_QUARTILE report the ad count, but only for live
                    // streams.
                    checkLiveAdsCompletion()
                    setAdPlaying(false)
                    onAdBreakFinished()
                }
                AdEvent.AdEventType.CONTENT_RESUME_REQUESTED -> {
                    Logger.d(playerTag(), "AdEvent.AdEventListener -> CONTENT_RESUME_REQUESTED")
                }
                AdEvent.AdEventType.THIRD_QUARTILE -> checkLiveAdsCompletion()
                AdEvent.AdEventType.LOG -> {
                    // The code is read from the event's data map and compared as a string.
                    val errorCode = adEvent.adData["errorCode"]
                    if (errorCode == "402" || errorCode == "400") {
                        telemetryReporter.addAdError(errorCode, adEvent.adData["errorMessage"])
                        // A log event with either of these codes ends the ad break through the
                        // same path as the player events, and telemetry records it as skipped.
                        finishAdBreak(false)
                        telemetryReporter.addAdSkipped(true)
                    }
                }
                else -> {
                }
            }
        }

        // Each playback state is forwarded to playerStateListeners; READY is split into started
        // and paused by playWhenReady.
        override fun onPlayerStateChanged(
            playWhenReady: Boolean,
            playbackState: Int
        ) {
            when (playbackState) {
                Player.STATE_IDLE -> {
                    Logger.d(playerTag(), "onPlayerStateChanged -> onPlayerIdle")

                    playerStateListeners.forEach { it.onIdle(0) }
                }
                Player.STATE_BUFFERING -> {
                    Logger.d(playerTag(), "onPlayerStateChanged -> onPlayerBuffering")

                    playerStateListeners.forEach { it.onBuffering() }
                }
                Player.STATE_READY -> {
                    Logger.d(playerTag(), "onPlayerStateChanged -> ${if (playWhenReady) "onPlayerIsPlaying" else "onPlayerPaused"}")

                    // Startup timing is reported only for content, with -1 as the bitrate when the
                    // player has none to report.
                    if (!adPlaying) {
                        exoPlayer?.let { player ->
                            streamStartupTimeReporter.onPlayerReady(player.k0()?.bitrate ?: -1, player.b())
                        }
                    }

                    if (playWhenReady) {
                        playerStateListeners.forEach { it.onPlaybackStarted() }

                        // During ads, stream ready is not sent here; finishAdBreak sends it once
                        // the ad break ends.
                        if (!adPlaying) {
                            notifyStreamReady()
                        }
                    } else {
                        playerStateListeners.forEach { it.onPaused() }
                    }
                }
                Player.STATE_ENDED -> {
                    Logger.d(playerTag(), "onPlayerStateChanged -> onPlayerFinished")

                    // Progress is stored as Long.MAX_VALUE before listeners learn that playback
                    // ended.
                    handleContentComplete()
                    playerStateListeners.forEach { it.onPlaybackEnded() }
                }
            }
        }

        // Cue points are only recomputed for streams without a fixed timeline, or when no stream
        // is set, and only while a player exists; start times are in seconds.
        override fun onTimelineChanged(
            timeline: Timeline,
            reason: Int
        ) {
            val stream = currentStream
            if (stream == null || !stream.hasFixedTimeline()) {
                val player = exoPlayer ?: return

                val adBreakStartTimesSec: List<Float> = adTimeRetriever.getPeriodStartTimes(player, timeline)
                streamingListeners.forEach { it.onAdCuePoints(adBreakStartTimesSec) }
            }
        }

        override fun onReloadRequested(overridePlaybackPosition: Boolean) {
            reloadStream(overridePlaybackPosition)
        }

        override fun onPositionDiscontinuity(reason: Int) {
            // store the latest progress after a seek
            if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                // Only seeks store progress; other discontinuities are ignored.
                updateProgress(getTimeShiftOffset())
            }
        }

        private fun notifyDrmError() {
            getDrmListener()?.onDrmError()
        }

        private fun notifyStreamStopped() {
            streamingListeners.forEach { it.onStreamStopped() }
        }

        private fun notifyStreamStarted() {
            streamingListeners.forEach { it.onAdStarted() }
        }

        @Suppress("MagicNumber")
        private fun handleContentComplete() {
            updateProgress(Long.MAX_VALUE)
            streamingListeners.forEach { it.onContentComplete() }
        }

        private fun notifyStreamReady() {
            streamStartupTimeReporter.onStreamReady()
            streamingListeners.forEach { it.onStreamReady() }
        }

        // Called from prepareMediaSource on every prepare and once more from the first tracks
        // change of each player, so listeners can get it twice.
        private fun notifyStreamSetup() {
            streamingListeners.forEach { it.onStreamSetup(this) }
        }

        // Sends onTracksUpdated to each streaming listener after every track rebuild.
        private fun notifyStreamEnded() {
            streamingListeners.forEach { it.onTracksUpdated() }
        }

        // Pending audio and subtitle choices are applied before listeners are told, so they see
        // the selected tracks.
        private fun applyPendingTracks() {
            clearAudioTrackSelection()
            clearSubtitleTrackSelection()
            notifyStreamEnded()
        }

        // Runs for both content and ad sources. The player is set up for the new source, the ads
        // loader is given this player, and an optional absolute position is seeked to, followed by
        // setup and prepared notifications.
        private fun prepareMediaSource(
            mediaSource: MediaSource?,
            position: Long?
        ) {
            val player = exoPlayer
            // Both a source and a player are required. The previous source's listener is removed
            // before the new one is added.
            if (mediaSource != null && player != null) {
                currentMediaSource?.let { oldSource ->
                    mediaSourceEventListener?.let { oldSource.removeEventListener(it) }
                }
                currentMediaSource = mediaSource
                // The anonymous listener captures this call's player, so it checks tracks on the
                // player it was attached for.
                val eventListener =
                    object : MediaSourceEventAdapter() {
                        override fun k(
                            windowIndex: Int,
                            mediaPeriodId: MediaSource.MediaPeriodId?,
                            mediaLoadData: MediaLoadData
                        ) {
                            // toggle the video surface depending on the player's tracks
                            videoRenderer?.getSurfaceView()?.visibility =
                                if (player.hasTracks()) View.VISIBLE else View.GONE
                        }
                    }
                // Events for this source are delivered through uiHandler.
                mediaSource.addEventListener(uiHandler, eventListener)
                mediaSourceEventListener = eventListener

                player.u0(mediaSource)
                player.o0()

                // Needed because the ads loader from buildAdsMediaSource was created before any
                // player existed.
                adsLoader?.setPlayer(player)

                // A null position leaves the player at its default start; seekTo uses the
                // exoPlayer field, which holds this same player.
                position?.let { seekTo(it) }

                // notify listener about new stream
                notifyStreamSetup()

                playerStateListeners.forEach { it.onPrepared() }
            } else {
                Logger.w(playerTag(), "Player was not initialized")
            }
        }

        // Builds a new track selector and player every time, so the previous player must already
        // be released; loadStream ensures that by calling stop first. A SurfaceView is preferred,
        // with the renderer's plain surface as the fallback.
        @Suppress("ComplexMethod")
        private fun initPlayer(
            streamType: StreamType?,
            control: LoadControl,
            playWhenReady: Boolean
        ) {
            val videoRenderer = this.videoRenderer

            if (streamType == null || videoRenderer == null) {
                Logger.w(playerTag(), "Invalid initialization of ExoPlayer")
                return
            }

            trackSelector = trackSelectorFactory.create()
            val player = exoPlayerFactory.create(trackSelector!!, control)
            exoPlayer = player

            val surfaceView = videoRenderer.getSurfaceView()
            if (surfaceView != null) {
                player.A0(surfaceView)
            } else {
                player.x0(videoRenderer.getSurface())
            }
            player.addListener(this)

            // The analytics listener is built with the new track selector, the stream type and the
            // renderer's debug output.
            val listener =
                VideoFormatAnalyticsListener(
                    trackSelector!!,
                    streamType,
                    videoRenderer.getVideoFormatDebugOutput()
                )
            analyticsListener = listener

            player.addAnalyticsListener(listener)
            // The bandwidth listener is one shared instance; releasePlayer removes it from each
            // player before that player is dropped.
            player.addAnalyticsListener(bandwidthEstimateListener)

            videoRenderer.getTextOutput().let {
                player.addTextOutput(it)
            }
            player.v0(playWhenReady)
        }

        /**
         *  Collects the video, audio and TTML text tracks of the mapped renderers
         *  and ignores all the rest.
         */
        @Suppress("LongMethod")
        override fun onTracksChanged(tracks: Tracks) {
            // Selections are read before clearTrackState wipes the repository and renderer map.
            // Without mapped info, the pending choices are still run against the now empty lists.
            // Example: an adaptive video group of four bitrates adds one video entry, while a
            // non-adaptive audio group of two handled languages adds two audio entries.
            val trackSelections: TrackSelectionArray = exoPlayer?.currentTrackSelections ?: TrackSelectionArray()
            clearTrackState()

            val mappedTrackInfo = trackSelector?.currentMappedTrackInfo
            if (mappedTrackInfo == null) {
                applyPendingTracks()
                return
            }

            for (i in 0 until mappedTrackInfo.rendererCount) {
                val groups = mappedTrackInfo.getTrackGroups(i)
                // May be null for a renderer with no selection; createMediaTrack then marks its
                // tracks as not enabled.
                val selections = trackSelections[i]

                for (j in 0 until groups.length) {
                    val group = groups[j]
                    if (group.length > 0) {
                        val type: Int
                        // Only the group's first format decides its type; text tracks other than
                        // TTML are skipped.
                        val mimeType = group.getFormat(0).sampleMimeType

                        type =
                            when {
                                MimeTypes.isVideo(mimeType) -> {
                                    C.TRACK_TYPE_VIDEO
                                }
                                MimeTypes.isAudio(mimeType) -> {
                                    C.TRACK_TYPE_AUDIO
                                }
                                "application/ttml+xml" == mimeType -> {
                                    C.TRACK_TYPE_TEXT
                                }
                                else -> {
                                    continue
                                }
                            }

                        // The false argument leaves out tracks that exceed the renderer's
                        // capabilities when judging adaptive support.
                        val adaptiveSupport = mappedTrackInfo.getAdaptiveSupport(i, j, false)
                        // When the repository has no list for a type, the add calls below are
                        // skipped.
                        val tracks = mediaTrackRepository.getMutableTracks(type)
                        val trackCount = group.length

                        // Such an adaptive group is listed as one entry built from its first
                        // format; other groups list each track the renderer reports as handled.
                        // When several renderers carry a type, the last one wins in
                        // rendererTrackIndexes.
                        if (trackCount >= 2 && (RendererCapabilities.ADAPTIVE_SEAMLESS == adaptiveSupport ||
                            RendererCapabilities.ADAPTIVE_NOT_SEAMLESS == adaptiveSupport)
                        ) {
                            tracks?.add(createMediaTrack(group, 0, selections))
                            rendererTrackIndexes.put(type, i)
                        } else {
                            for (k in 0 until trackCount) {
                                val isSupported = mappedTrackInfo.getTrackSupport(i, j, k)
                                if (RendererCapabilities.FORMAT_HANDLED == isSupported) {
                                    tracks?.add(createMediaTrack(group, k, selections))
                                    rendererTrackIndexes.put(type, i)
                                }
                            }
                        }
                    }
                }
            }
            // Setup is announced from here once per player, on the first tracks change after
            // initPlayer.
            if (!tracksInitialized) {
                notifyStreamSetup()
                tracksInitialized = true
            }

            applyPendingTracks()
        }

        /**
         * Applies the given [MediaTrack] through a selection override
         * on the renderer of its type
         */
        fun applyTrackSelection(
            type: Int,
            track: MediaTrack?
        ): Boolean {
            // Returns false without a selector, mapped info, a list for the type or a mapped
            // renderer; in those cases parameters and repository are left untouched.
            val ts = trackSelector ?: return false
            val mappedTrackInfo: MappingTrackSelector.MappedTrackInfo = ts.currentMappedTrackInfo ?: return false

            mediaTrackRepository.getMutableTracks(type) ?: return false

            val rendererIndex = rendererTrackIndexes.get(type, -1)
            if (rendererIndex == -1 || rendererIndex >= mappedTrackInfo.rendererCount) {
                return false
            }

            val builder = ts.buildUponParameters()

            // A null track disables the whole renderer and clears the stored selection, yet still
            // counts as success.
            if (track == null) {
                builder.setRendererDisabled(rendererIndex, true)
                ts.setParameters(builder)
                mediaTrackRepository.setSelection(type, null)
                return true
            }

            val trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex)

            // Formats are matched by id across every group of the renderer; the first match wins.
            // Example: an id found at index 0 of group 1 produces the override (1, 0).
            var groupIndex = 0
            var trackIndex = -1
            track@ for (i in 0 until trackGroups.length) {
                groupIndex = i
                val group = trackGroups[i]
                for (j in 0 until group.length) {
                    if (track.id == group.getFormat(j).id) {
                        trackIndex = j
                        break@track
                    }
                }
            }

            if (trackIndex == -1 || groupIndex == trackGroups.length) {
                // the saved track is not part of the manifest anymore,
                // ignore it
                return false
            }

            // The override replaces any earlier one for these groups, and the renderer is
            // re-enabled in case an earlier null track disabled it.
            builder.setSelectionOverride(
                rendererIndex,
                mappedTrackInfo.getTrackGroups(rendererIndex),
                DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex)
            )
            builder.setRendererDisabled(rendererIndex, false)
            ts.setParameters(builder)

            mediaTrackRepository.setSelection(type, track)

            return true
        }

        private fun isBuffering2(): Boolean = exoPlayer?.playbackState == Player.STATE_BUFFERING

        // The offset is refreshed first, while the player and stream are still set. Then the
        // repository, telemetry session and buffer manager are released, listeners are detached
        // from the old player and source, ad state is cleared and track state is reset.
        // currentStream is not cleared here; stop does that separately.
        private fun releasePlayer() {
            // time shift offset might be reset, so save it now
            updateTimeShiftOffset()

            mediaTrackRepository.release()

            telemetryReporter.resetSession()

            smartBufferManager.release()

            exoPlayer?.let {
                it.p0()
                analyticsListener?.let { listener -> it.removeAnalyticsListener(listener) }
                it.removeAnalyticsListener(bandwidthEstimateListener)
            }

            exoPlayer = null
            analyticsListener = null
            currentMediaSource?.let { mediaSource ->
                mediaSourceEventListener?.let { mediaSource.removeEventListener(it) }
            }
            currentMediaSource = null
            mediaSourceEventListener = null

            setAdPlaying(false)
            clearAdViews()
            releaseAdsLoader()

            tracksInitialized = false

            // clear references
            trackSelector = null
            clearTrackState()
        }

        // The field is cleared before the loader is released, so the provider lambdas return null
        // from then on instead of the released loader.
        private fun releaseAdsLoader() {
            adsLoader?.let {
                adsLoader = null
                it.p()
            }
        }

        // Only a ready stream is reloaded, with ads, playing, at its current offset and with the
        // stored audio language.
        private fun reloadCurrentStream() {
            if (isReady()) {
                loadStream(currentStream, false, true, getCurrentOffset(), audioLanguage)
            }
        }

        // Position relative to the stream start, or -1 when unknown.
        private fun getCurrentOffset(): Long {
            // Example: position 1500 with start time 1000 gives 500; loadStream then adds the
            // start time back, seeking to 1500 again.
            val position = getCurrentPosition()
            val stream = currentStream ?: return -1
            return if (position != -1L) position - stream.getStartTime() else -1
        }

        // reloadStream is called for behind-live-window and crypto errors (always with true) and
        // for reload requests from the player.
        private fun reloadStream(overridePlaybackPosition: Boolean) {
            // A reload while ready happens only when the flag is set; when not ready, it always
            // reloads. Ads are skipped, and the current offset is passed either way.
            if (overridePlaybackPosition || !isReady()) {
                loadStream(currentStream, true, true, getCurrentOffset(), audioLanguage)
            }
        }

        private fun clearAdViews() {
            videoRenderer?.adViewGroup?.removeAllViews()
        }

        // True for live streams; it backs both isLive and the ad-count reporting below.
        private fun finishLiveAdsCompletion() = currentStream is LivePlayable

        private fun checkLiveAdsCompletion() {
            if (finishLiveAdsCompletion()) {
                // The returned stream is run without waiting for or using its result.
                adsCompletionUseCase.reportAdCount().fireAndForget()
            }
        }

        // Nothing is pending when the language is empty and no index is set. Each matching track
        // calls setSelectedTrack, so the last match wins. Example: index 1 pending and language
        // "en" at index 2 selects 1 and then 2. The language is always cleared afterwards; the
        // index is cleared only on a match.
        private fun clearAudioTrackSelection() {
            if (TextUtils.isEmpty(audioLanguage) && audioTrackIndex < 0) {
                return
            }

            val audioTracks = getTracks(C.TRACK_TYPE_AUDIO)

            audioTracks.forEachIndexed { index, track ->
                when {
                    audioTrackIndex == index -> {
                        setSelectedTrack(C.TRACK_TYPE_AUDIO, index)
                        audioTrackIndex = -1
                    }
                    track.languageIso == audioLanguage -> {
                        setSelectedTrack(C.TRACK_TYPE_AUDIO, index)
                        audioTrackIndex = -1
                    }
                }
            }

            audioLanguage = null
        }

        // The pending language is cleared only when a match is found, so the choice is retried on
        // later tracks changes until a matching track appears.
        private fun clearSubtitleTrackSelection() {
            if (subtitleLanguage == null) {
                return
            }

            val subTracks = getTracks(C.TRACK_TYPE_TEXT)

            subTracks.forEachIndexed { index, track ->
                if (subtitleLanguage == track.languageIso) {
                    setSelectedTrack(C.TRACK_TYPE_TEXT, index)
                    subtitleLanguage = null
                }
            }
        }

        // The offset is left unchanged when no stream is set or the position is unknown.
        private fun updateTimeShiftOffset() {
            val absolutePlaybackPosition = getCurrentPosition()
            val playingStream = currentStream

            if (playingStream != null) {
                val startTime = playingStream.getStartTime()
                if (absolutePlaybackPosition != -1L) {
                    timeShiftOffset = absolutePlaybackPosition - startTime
                }
            }
        }

        // The ads loader is created before the player exists, and prepareMediaSource hands it the
        // player later. Without a preroll or midroll ad, a null URI goes to the factory, whose
        // result is used as is; loadStream falls back to streamMediaSource only when that result
        // is null.
        private fun buildAdsMediaSource(source: MediaSource?): MediaSource? {
            adsLoader = imaAdsLoaderFactory.createAdsLoader(adEventListener, adErrorListener, gt12Content.isAdMarkerAvailable(currentStream))
            adsLoader?.setPlayer(exoPlayer)

            val dataSourceFactory = DefaultMediaSourceFactory(context)
            dataSourceFactory.setAdsLoaderProvider {
                adsLoader
            }

            val adInfo = adsHelper.findPrerollOrMidrollAd(currentStream)
            val vastUrl: String?
            if (adsHelper.findPrerollOrMidrollAd(currentStream) != null) {
                adVideoType = adInfo?.videoAdType
                vastUrl = adInfo?.vastUrl
                adTrackingReporter.setAdType(adVideoType)
                // The ad type is set whenever ad info exists, but a request is reported only for a
                // non-empty VAST URL.
                if (!vastUrl.isNullOrEmpty()) {
                    adTrackingReporter.onAdsRequested("preroll")
                }
            } else {
                vastUrl = null
            }
            Logger.d(playerTag(), "Build ads media source: $vastUrl")
            return mediaSourceFactory.create(
                vastUrl?.let { Uri.parse(it) },
                dataSourceFactory,
                source,
                videoRenderer,
                adsLoader
            )
        }

        // A track is enabled when the renderer's selection is for this exact group instance,
        // checked by identity, and contains this index; for an adaptive group's single entry that
        // is index 0.
        private fun createMediaTrack(
            group: TrackGroup,
            index: Int,
            selections: TrackSelection?
        ): MediaTrack =
            MediaTrack(group.getFormat(index)).apply {
                this.isEnabled = selections?.trackGroup === group && selections.indexOf(index) != -1
            }

        // Clears both the renderer map and the repository, so applyTrackSelection returns false
        // until onTracksChanged fills them again.
        private fun clearTrackState() {
            rendererTrackIndexes.clear()
            mediaTrackRepository.clear()
        }

        @Suppress("DEPRECATION")
        private fun getPreferredBitrate(): Bitrate {
            val streamSettingsInfo = settingsPrefs.getSettingsInfo()
            return if (connectivityProvider.isWifi) {
                streamSettingsInfo.wifiBitrate
            } else {
                streamSettingsInfo.mobileBitrate
            }
        }

        // Only state listeners that also implement PlayerErrorListener are asked; true keeps the
        // stream and player alive in onPlayerError.
        private fun notifyHttpError(httpDataSourceException: HttpDataSource.HttpDataSourceException): Boolean {
            val listeners = playerStateListeners.filterIsInstance<PlayerErrorListener>()
            return if (listeners.isEmpty()) {
                false
            } else {
                listeners.forEach { it.onHttpError(httpDataSourceException) }
                true
            }
        }

        private fun onAdBreakFinished() {
            adBreakListener?.onAdBreakFinished()
        }

        // Does nothing without a current stream; the update runs on the io scheduler and is
        // observed on the main thread, and its result is not used.
        private fun updateProgress(positionMs: Long) {
            currentStream?.let { playable ->
                updateProgressUseCase.execute(playable, positionMs)
                    .subscribeOn(RxSchedulers.io())
                    .observeOn(RxSchedulers.mainThread())
                    .fireAndForget()
            }
        }

        // Example: a LivePlayable maps to LIVE, a TimeshiftStream or LocalRecordingPlayable to
        // LOCAL, and any other Playable to OTHER.
        private fun Playable.toBufferType(): BufferType =
            when (this) {
                is LivePlayable -> BufferType.LIVE
                is TimeshiftStream, is LocalRecordingPlayable -> BufferType.LOCAL
                else -> BufferType.OTHER
            }
    }

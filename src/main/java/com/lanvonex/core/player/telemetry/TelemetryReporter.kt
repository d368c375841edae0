/*
 * Records playback, ad, network and session events into PlaybackEventTracker buffers and hands
 * drained batches to WorkManager, where TelemetryUploadWorker uploads them. It keeps two trackers.
 * previewTelemetry collects the new-session and watch events before any player exists, and
 * setPlayer then promotes it to telemetry. Once promoted, the reporter listens to the ExoPlayer
 * through AnalyticsListener and runs a status loop every 20 seconds. The expected call order is
 * onWatchSent, then onWatchReceived, then setPlayer. Pausing, resetting or building up enough
 * events flushes the telemetry buffer.
 */
package com.lanvonex.core.player.telemetry

import android.content.Context
import android.hardware.display.DisplayManager
import android.media.MediaCodecList
import android.media.MediaDrm
import android.os.Build
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Size
import android.view.SurfaceView
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.lanvonex.android.coremodule.util.AndroidOs
import com.lanvonex.core.model.DeviceIdentifier
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.model.WatchTrackingInfo
import session.SessionManager
import time.TimeProvider
import logging.Logger
import extensions.subscribeWithCallback
import app.config2.AppSettings
import ads.ui.NetworkState
import com.lanvonex.core.player.telemetry.ExoPlayerVersionProvider
import java.lang.ref.WeakReference

/**
 * Manages watch telemetry reporting
 */
class TelemetryReporter(
    private val context: Context,
    private val exoPlayerVersionProvider: ExoPlayerVersionProvider,
    private val androidOsProvider: AndroidOs,
    private val deviceIdentifier: DeviceIdentifier,
    private val variant: AppSettings,
    private val timeProvider: TimeProvider,
    private val workManager: WorkManager,
    private val zSessionManager: SessionManager,
    private val connectivityProvider: NetworkState
) : AnalyticsListener, AdEvent.AdEventListener {

    /**
     * Weak so the reporter does not keep the player from being collected; set only by setPlayer
     * when the promoted tracker is non-empty and enabled, and cleared by releasePlayer.
     */
    private var playerRef: WeakReference<SimpleExoPlayer>? = null
    /**
     * Value passed to setPlayer and reported unchanged inside every BufferConfig payload.
     */
    private var playerMode: Int = 0
    /**
     * Optional view whose current width and height become the render size in each payload.
     */
    private var surfaceViewRef: WeakReference<SurfaceView>? = null

    private val tag = TelemetryReporter::class.java.simpleName
    /**
     * Tracker for the attached player; every playback and ad event goes here, and setPlayer
     * replaces it with the promoted preview tracker.
     */
    private var telemetry = PlaybackEventTracker()
    /**
     * Holds session-start and watch events gathered before setPlayer moves it into telemetry and
     * installs a fresh instance.
     */
    private var previewTelemetry = PlaybackEventTracker()
    /**
     * No-arg Handler binds to the looper of the thread constructing the reporter, so the status
     * runnable runs on that thread.
     */
    private val handler = Handler()
    /**
     * Reused Period instance filled by getPeriod on each payload build, avoiding an allocation per
     * event.
     */
    private val timelinePeriod = Timeline.Period()
    /**
     * True while the status loop is active; clearing it in stopStatusUpdates makes the runnable
     * stop rescheduling itself.
     */
    private var statusScheduled = false
    private val statusRunnable = object : Runnable {
        override fun run() {
            addStatusEvent()
            // Flush threshold: for example, four buffered events plus this status event give five,
            // so the batch is drained and enqueued.
            if (telemetry.getEventCount() >= 5) {
                sendTelemetry(telemetry)
            }

            // Status event schedule for the next 20 seconds
            if (isStatusScheduled()) {
                handler.postDelayed(this, 20_000)
                Logger.d(tag, "Scheduled next status call")
            }
        }
    }

    /**
     * Computed once at construction; on API levels below 29 the list stays empty, and the set
     * removes MIME types repeated across codecs.
     */
    private val supportedCodecTypes: Array<String> = run {
        val uniqueSupportedTypes = mutableSetOf<String>()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaCodecList(MediaCodecList.ALL_CODECS).codecInfos.forEach { codecInfo ->
                uniqueSupportedTypes.addAll(codecInfo.supportedTypes)
            }
        }
        uniqueSupportedTypes.toTypedArray()
    }

    /**
     * Network changes are recorded for the reporter's whole lifetime, into whichever tracker is
     * currently telemetry, even with no player attached.
     */
    init {
        connectivityProvider.networkInfoObservable.subscribeWithCallback {
            reportNetworkChange()
        }
    }

    /**
     * The listener is removed before the reference is cleared, because after clear() get() returns
     * null and removal could no longer happen.
     */
    private fun releasePlayer() {
        playerRef?.get()?.removeAnalyticsListener(this)
        playerRef?.clear()
        playerRef = null
        surfaceViewRef?.clear()
        surfaceViewRef = null
    }

    /**
     * The enabled and URL checks come before drain, so a disabled or URL-less tracker keeps its
     * events. Once drained, the events are serialized to JSON and passed with the URL as worker
     * input. If building the input fails, the drained events are lost.
     */
    private fun sendTelemetry(h: PlaybackEventTracker) {
        val telemetryUrl = h.streamUrl
        if (!h.isEnabled) {
            Logger.d(tag, "Telemetry data not sent because it's disabled.")
            return
        }

        if (telemetryUrl.isNullOrEmpty()) {
            Logger.d(tag, "Telemetry data not sent, empty telemetry url")
            return
        }

        val data = h.drain()

        if (data.events.isEmpty()) {
            Logger.d(tag, "Telemetry data not sent, no events recorded")
            return
        }

        val workData = try {
            val dataSerialized = ProgramInfo.gson.toJson(data)

            val dataBuilder = Data.Builder()
            listOf(
                "events_data_serialized" to dataSerialized,
                "tracking_url" to telemetryUrl
            ).forEach { (key, value) ->
                dataBuilder.put(key, value)
            }
            dataBuilder.build()
        } catch (e: IllegalStateException) {
            // Data.Builder.build throws IllegalStateException when the input exceeds the
            // WorkManager Data size limit.
            Logger.w(tag, "Message data too big to be serialized")
            null
        } catch (e: Exception) {
            Logger.e(tag, "Error creating workData. Data lost. Error: ${e.message}", e)
            null
        }
        // The upload work runs only while a network connection is available.
        val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        workData?.let { data ->
            OneTimeWorkRequest.Builder(TelemetryUploadWorker::class.java).setConstraints(constraints).setInputData(data).build().also {
                workManager.enqueue(it)
            }
        }
        Logger.d(tag, "Data send job scheduled in WorkManager")
    }

    private fun startStatusUpdates() {
        // Does nothing when the tracker is disabled or a loop is already running, so repeated play
        // calls never stack runnables; the first status fires after 20 seconds.
        if (telemetry.isEnabled && !statusScheduled) {
            statusScheduled = true
            handler.postDelayed(statusRunnable, 20_000)
        }
    }

    private fun stopStatusUpdates() {
        statusScheduled = false
        // A null token removes every pending callback on this handler, including the queued
        // statusRunnable.
        handler.removeCallbacksAndMessages(null)

        // Flushes what remains, including an event added just before the stop, such as the pause
        // in reportPause.
        if (!telemetry.isEmpty()) {
            sendTelemetry(telemetry)
        }
    }

    private fun getHdcpLevel(drm: MediaDrm): String? {
        // connectedHdcpLevel exists only from API 28 onward; older devices report no HDCP entry.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null
        }

        // Unmapped levels and any exception from the DRM query both yield null, so no hdcp entry
        // is added.
        return try {
            when (drm.connectedHdcpLevel) {
                MediaDrm.HDCP_LEVEL_UNKNOWN -> "UNKNOWN"
                MediaDrm.HDCP_NONE -> "NONE"
                MediaDrm.HDCP_V1 -> "v1"
                MediaDrm.HDCP_V2 -> "v2"
                MediaDrm.HDCP_V2_1 -> "v2_1"
                MediaDrm.HDCP_V2_2 -> "v2_2"
                MediaDrm.HDCP_V2_3 -> "v2_3"
                Int.MAX_VALUE -> "NO_DIGITAL_OUTPUT"
                else -> null
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun getNetworkType(): String? {
        // Checks run in order, so a connection flagged as both ethernet and wifi reports ETHERNET;
        // null when no flag is set.
        return when {
            connectivityProvider.isEthernet -> "ETHERNET"
            connectivityProvider.isWifi -> "WIFI"
            connectivityProvider.isMobile -> "CELLULAR"
            else -> null
        }
    }

    private fun getDisplaySize(): Size? {
        // Uses the first display and getRealMetrics, which gives the full physical size rather
        // than the area left after system decorations; null if the service or a display is
        // missing.
        return (context.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager)
            ?.displays?.firstOrNull()
            ?.let {
                DisplayMetrics().also { displayMetrics ->
                    it.getRealMetrics(displayMetrics)
                }
            }
            ?.let {
                Size(it.widthPixels, it.heightPixels)
            }
    }

    /**
     * Returns null when no player is attached, so events recorded before setPlayer, or after
     * release, carry no payload.
     */
    private fun buildPlaybackState(): EventPayload? {
        return playerRef?.get()?.let { player ->
            val format: Format? = player.k0()
            // -1 when the player reports no format.
            val bitrate = format?.i ?: -1
            // Reported as PLAYING when either y() or a() is true, otherwise PAUSED.
            val playerState = if (player.y() || player.a()) "PLAYING" else "PAUSED"
            val contentType = if (player.a()) "ADS" else "CONTENT"
            // When a() is true, the raw position is used; otherwise the current period's m() value
            // is subtracted from the position, unless the timeline is empty.
            val position = if (player.a()) {
                player.currentPosition
            } else {
                val currentTimeline = player.currentTimeline
                val periodPositionMs = player.currentPosition
                if (!currentTimeline.isEmpty) {
                    periodPositionMs - currentTimeline.getPeriod(player.p(), timelinePeriod).m()
                } else {
                    periodPositionMs
                }
            }
            val bufferedMs = player.b()
            // Clamps to the Int range; for example, 3_000_000_000 ms becomes 2_147_483_647.
            val buffered = if (bufferedMs > Integer.MAX_VALUE) Integer.MAX_VALUE else bufferedMs.toInt()
            val playbackInfo = PlaybackInfo(
                playerState,
                contentType,
                buffered,
                bitrate,
                position
            )
            val renderSize: Size? = surfaceViewRef?.get()?.let {
                val width = it.width
                val height = it.height
                if (width != null && height != null) {
                    Size(width, height)
                } else {
                    null
                }
            }

            // The buffer config always reports false for its first field, together with the stored
            // player mode.
            EventPayload(playbackInfo, renderSize, getDisplaySize(), BufferConfig(false, playerMode))
        }
    }

    private fun reportNetworkChange() {
        Logger.d(tag, "Network changed")
        telemetry.addNetworkChanged(getNetworkType(), buildPlaybackState())
    }

    private fun startNewSession(streamInfo: PlaybackStreamInfo, timestamp: Long) {
        Logger.d(tag, "New Session ${streamInfo.assetType}")

        // Leftover preview events, for example from an earlier watch never followed by setPlayer,
        // are flushed before the buffer is replaced.
        if (!previewTelemetry.isEmpty()) {
            Logger.d(tag, "Preview data has events... sending them before starting a new session")
            sendTelemetry(previewTelemetry)
            previewTelemetry = PlaybackEventTracker()
        }

        val sessionId = zSessionManager.getCurrentSession()?.id
        // Gives "brand model" when a non-empty brand exists, otherwise just the model.
        val deviceString = buildString {
            deviceIdentifier.deviceBrand?.let { brand ->
                if (brand.isNotEmpty()) {
                    append("$brand ")
                }
            }
            append(deviceIdentifier.deviceModel)
        }
        // Copies the cached codec list so the DRM and HDCP entries added below do not alter the
        // cached array.
        val decoderConfigs = supportedCodecTypes.toMutableList()

        // Widevine details are added only when the scheme is supported; the MediaDrm instance is
        // freed in finally even if a property read throws.
        if (MediaDrm.isCryptoSchemeSupported(C.WIDEVINE_UUID)) {
            val mediaDrm = MediaDrm(C.WIDEVINE_UUID)
            try {
                val drmDesc = mediaDrm.getPropertyString("description")
                val securityLevel = mediaDrm.getPropertyString("securityLevel")

                decoderConfigs.add("drm/$drmDesc $securityLevel")

                getHdcpLevel(mediaDrm)?.let { hdcpLevel ->
                    decoderConfigs.add("hdcp/$hdcpLevel")
                }
            } finally {
                // close() is used on API 28 and above, release() below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    mediaDrm.close()
                } else {
                    mediaDrm.release()
                }
            }
        }

        // With no current session, no new-session event is added and previewTelemetry keeps no
        // session entry.
        sessionId?.let { psid ->
            with(previewTelemetry) {
                addNewSession(
                    variant.baseVersionName,
                    variant.versionName,
                    exoPlayerVersionProvider.exoPlayerVersion,
                    deviceIdentifier.deviceIdentifier,
                    androidSdkVersion = androidOsProvider.sdkInt.toString(),
                    publicId = psid,
                    deviceName = deviceString,
                    assetType = streamInfo.assetType.toString(),
                    streamType = streamInfo.streamType.toString(),
                    supportedTypes = decoderConfigs.toTypedArray(),
                    networkType = getNetworkType(),
                    timestamp = timestamp
                )
            }

            Logger.d(tag, "New session psid: ${previewTelemetry.sessionId}")
        }
    }

    /**
     * Notify TelemetryReporter of an on-pause event
     */
    fun reportPause() {
        Logger.d(tag, "Pause pressed")
        // The pause is recorded before the loop stops, so the flush in stopStatusUpdates includes
        // it.
        telemetry.addPause(buildPlaybackState())
        stopStatusUpdates()
    }

    /**
     * Notify TelemetryReporter of an on-resume event
     */
    fun reportPlay() {
        Logger.d(tag, "Play pressed")
        telemetry.addPlay(buildPlaybackState())
        // Has no effect if the loop is already running or the tracker is disabled.
        startStatusUpdates()
    }

    /**
     * Notify TelemetryReporter of watch action sent
     */
    internal fun onWatchSent(streamInfo: PlaybackStreamInfo) {
        Logger.d(tag, "Watch sent")
        val now = timeProvider.currentTime
        // The session start and the watch-sent event share the same timestamp.
        startNewSession(streamInfo, now)
        previewTelemetry.addWatchSent(now)
    }

    /**
     * Notify TelemetryReporter of watch received
     */
    fun onWatchReceived(info: WatchTrackingInfo?, sessionToken: String?) {
        Logger.d(tag, "Watch received. Status:${info?.telemetryEnabled};url:${info?.telemetryUrl};")
        // A null info passes null for both the URL and the enabled flag.
        previewTelemetry.onWatchReceived(
            sessionToken,
            info?.telemetryUrl,
            info?.telemetryEnabled
        )
    }

    /**
     * Reset the session
     */
    fun resetSession() {
        // Stopping first flushes the buffered events before the tracker is reset and the player
        // detached.
        stopStatusUpdates()
        releasePlayer()
        telemetry.reset()
    }

    override fun onPlayerError(eventTime: AnalyticsListener.EventTime, playbackError: PlaybackException) {
        // Exceptions that are not ExoPlaybackException are ignored entirely, including the super
        // call.
        val error = playbackError as? ExoPlaybackException ?: return
        super.onPlayerError(eventTime, error)
        Logger.d(tag, "Player error")
        // The message is chosen according to the error type; a null message falls back to
        // "unknown".
        val errorMessage = when (error.type) {
            ExoPlaybackException.TYPE_SOURCE -> error.h().message
            ExoPlaybackException.TYPE_RENDERER -> error.g().message
            ExoPlaybackException.TYPE_UNEXPECTED -> error.i().message
            ExoPlaybackException.TYPE_REMOTE -> error.localizedMessage
            else -> "unknown"
        }
        telemetry.addError(errorMessage ?: "unknown", buildPlaybackState())
    }

    override fun onSeekStarted(eventTime: AnalyticsListener.EventTime) {
        super.onSeekStarted(eventTime)
        telemetry.addSeeking(buildPlaybackState())
    }

    override fun onVolumeChanged(eventTime: AnalyticsListener.EventTime, volume: Float) {
        super.onVolumeChanged(eventTime, volume)
        telemetry.addVolumeChanged(buildPlaybackState())
    }

    override fun onTracksChanged(
        eventTime: AnalyticsListener.EventTime,
        tracks: Tracks
    ) {
        super.onTracksChanged(eventTime, tracks)
        // Returns early when no player is attached; one payload is built and shared by the audio
        // and subtitle events.
        val trackSelections: TrackSelectionArray = playerRef?.get()?.currentTrackSelections ?: return
        val payload = buildPlaybackState()
        SessionIdFactory.findAudioSelection(trackSelections)?.let {
            telemetry.addAudioTrackChanged(
                it.selectedFormat.d,
                it.selectedFormat.j,
                payload
            )
        }
        // The subtitle event is always recorded, with null values when nothing is selected,
        // whereas the audio event is recorded only when a selection is found.
        val subtitleSelection = SessionIdFactory.findSubtitleSelection(trackSelections)
        telemetry.addSubtitlesTrackChanged(
            subtitleSelection?.selectedFormat?.d,
            subtitleSelection?.selectedFormat?.j,
            payload
        )
    }

    override fun onIsPlayingChanged(eventTime: AnalyticsListener.EventTime, isPlaying: Boolean) {
        super.onIsPlayingChanged(eventTime, isPlaying)
        // Only transitions into playing are recorded; stops are left to pause and state callbacks.
        if (isPlaying) {
            Logger.d(tag, "Playing")
            telemetry.addPlaying(buildPlaybackState())
        }
    }

    fun addStatusEvent() {
        Logger.d(tag, "Add status event")

        val now = timeProvider.currentTime
        val params = buildPlaybackState()
        // Unlike other events, a status is skipped entirely when no player is attached.
        if (params != null) {
            telemetry.addStatus(params, now)
        }
    }

    override fun onPlayerStateChanged(
        eventTime: AnalyticsListener.EventTime,
        playWhenReady: Boolean,
        playbackState: Int
    ) {
        super.onPlayerStateChanged(eventTime, playWhenReady, playbackState)
        // STATE_IDLE and any other state are ignored.
        when (playbackState) {
            Player.STATE_BUFFERING -> {
                Logger.d(tag, "Player buffering")
                telemetry.addBuffering(buildPlaybackState())
            }
            Player.STATE_READY -> {
                Logger.d(tag, "Player ready")
                telemetry.addReady(buildPlaybackState())
            }
            Player.STATE_ENDED -> {
                Logger.d(tag, "Media ended")
                telemetry.addEndedEvent(buildPlaybackState())
            }
        }
    }

    fun isStatusScheduled() = statusScheduled

    override fun onAdEvent(event: AdEvent?) {
        // Content resuming after an ad is recorded as a playing event.
        if (event?.getType() == AdEvent.AdEventType.CONTENT_RESUME_REQUESTED) {
            telemetry.addPlaying(buildPlaybackState())
        }
    }

    companion object {}

    internal fun getTelemetry() = telemetry

    fun setPlayer(player: SimpleExoPlayer, view: SurfaceView?, enabledOverride: Boolean, mode: Int) {
        Logger.d(tag, "Set player")
        // The mode is stored before any early return, so it updates even when no listener is
        // attached.
        playerMode = mode

        // A previously attached player is detached first, so the listener is never registered on
        // two players.
        if (playerRef?.get() != null) {
            releasePlayer()
        }

        // The preview buffer becomes the live tracker and a fresh preview starts for the next
        // watch.
        val nextTelemetry = previewTelemetry
        previewTelemetry = PlaybackEventTracker()
        telemetry = nextTelemetry
        // The override can only enable telemetry, never disable a session that was enabled by the
        // watch response.
        telemetry.isEnabled = telemetry.isEnabled || enabledOverride

        // An empty promoted tracker means no session or watch events arrived, so nothing is
        // attached and no status loop starts.
        if (telemetry.isEmpty()) {
            Logger.d(tag, "New Session / Watch events not received. Session resumed?")
            telemetry.reset()
            return
        }

        if (!telemetry.isEnabled) {
            Logger.d(tag, "Telemetry data not enabled for this session.")
            telemetry.reset()
            return
        }

        // Attaching the listener is what routes the AnalyticsListener callbacks above into
        // telemetry.
        playerRef = WeakReference(player).also {
            it.get()?.addAnalyticsListener(this)
        }

        view?.apply {
            surfaceViewRef = WeakReference(this)
        }

        // Starts the 20-second status loop only after the player is attached, so status events
        // have a payload.
        startStatusUpdates()
    }

    fun addAdBreakEnded() {
        Logger.d(tag, "Add Ad break ended event")
        // Ad break events carry no playback payload, unlike player events.
        telemetry.addAdBreakEnd()
    }

    override fun onDroppedVideoFrames(eventTime: AnalyticsListener.EventTime, droppedFrames: Int, elapsedMs: Long) {
        super.onDroppedVideoFrames(eventTime, droppedFrames, elapsedMs)
        Logger.d(tag, "Dropped Video Frames")
        // Records the dropped count and the elapsed milliseconds reported by the player along with
        // the payload.
        telemetry.addDroppedFrames(droppedFrames, elapsedMs, buildPlaybackState())
    }

    fun addAdBreakStarted() {
        Logger.d(tag, "Add Ad break started event")
        telemetry.addAdBreakStart()
    }

    fun addAdEnded() {
        Logger.d(tag, "Add Ad ended event")
        telemetry.addAdEnd()
    }

    fun addAdStarted() {
        Logger.d(tag, "Add Ad started event")
        telemetry.addAdStart()
    }

    fun addAdError(errorCode: String, errorMessage: String?) {
        Logger.d(tag, "Add Ad error event")
        telemetry.addAdError(errorCode, errorMessage)
    }

    override fun onVideoInputFormatChanged(eventTime: AnalyticsListener.EventTime, format: Format, decoderReuseEvaluation: DecoderReuseEvaluation?) {
        super.onVideoInputFormatChanged(eventTime, format, decoderReuseEvaluation)
        Logger.d(tag, "Video format changed, bitrate: ${format.i}")
        // Every video input format change records a quality-changed event; the bitrate appears
        // only in the log.
        telemetry.addQualityChanged(buildPlaybackState())
    }

    fun addAdSkipped(isSkipBeforeAdStart: Boolean) {
        Logger.d(tag, "Add Ad skipped event")
        // The flag is passed through unchanged to distinguish skips before the ad started.
        telemetry.addAdBreakSkipped(isSkipBeforeAdStart)
    }
}

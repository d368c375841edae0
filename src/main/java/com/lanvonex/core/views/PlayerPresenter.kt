/*
 * Sits between WatchManager, a PlayerControl, a PlayerView and a WatchIntentListener. attachView
 * registers the presenter with WatchManager and as the control's data source, and detachView
 * undoes both. Most overridden callbacks forward to a single view method and do nothing while no
 * view is attached. A changed watch intent is matched by parameter type and passed to the listener
 * method for that kind of content. One SimpleTimer serves both pauseForSettings and the timeshift
 * edge check: each timeout runs handlePlayerChange, which returns to live when timeshift is
 * unavailable or otherwise re-arms every second until the stream is a TimeshiftStream.
 */
package com.lanvonex.core.views

import com.lanvonex.android.coremodule.util.SimpleTimer
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.model.QualityLevel
import com.lanvonex.core.model.watchintent.AvodWatchIntentParams
import com.lanvonex.core.model.watchintent.LiveWatchIntentParams
import com.lanvonex.core.model.watchintent.LpvrTimeshiftWatchIntentParam
import com.lanvonex.core.model.watchintent.RecordingWatchIntentParams
import com.lanvonex.core.model.watchintent.ReplayWatchIntentParams
import com.lanvonex.core.model.watchintent.TimeshiftWatchIntentParams
import com.lanvonex.core.model.watchintent.VodEpisodeWatchIntentParams
import com.lanvonex.core.model.watchintent.VodMovieWatchIntentParams
import com.lanvonex.core.model.watchintent.VodTrailerWatchIntentParams
import com.lanvonex.core.player.PlaybackSource
import com.lanvonex.core.service.retrofit.WatchManager
import com.lanvonex.core.tracking.Tracking.Screen
import com.lanvonex.core.tracking.Tracking.TrackingObject

import app.player.ads.ReplayAdType
import channel.ChannelData
import channel.ChannelField
import player.api.PlaybackListener
import player.api.PlayerControl
import app.config2.AppPrefs
import settings.PlayerSettings
import app.stream.ReplayStream
import app.stream.TimeshiftStream

/**
 * Presenter on top of WatchManager that switches playback between the different watch intents.
 * Any activity/Fragment that wants to use WatchManager can use this presenter to start playback of different watch intents.
 */
class PlayerPresenter(
    val watchManager: WatchManager,
    private val timeshiftEdgeTimer: SimpleTimer,
    private val appPrefs: AppPrefs,
    private val channelFieldProvider: ChannelField,
) : SimpleTimer.TimeoutCallback, WatchManager.Listener, PlaybackSource, PlaybackListener {
    /**
     * Null between detachView and attachView; view calls go through ?. so they do nothing then.
     */
    private var view: PlayerView? = null
    /**
     * Changed only through attachPlayerControl or bindPlayerControl, and both make this presenter
     * its data source.
     */
    var playerControl: PlayerControl? = null
        private set
    /**
     * While null, every start request and the stop notification are dropped.
     */
    var listener: WatchIntentListener? = null

    //To start timeshift at a certain time
    fun startWatchAtPosition(cid: String, trackingObject: TrackingObject?, startPositionInMs: Long, timeshiftRegisteredAtTimeInSecs: Int, playWhenReady: Boolean) {
        // fromWatchIntent keeps its default of false, which separates this path from
        // onWatchIntentChanged.
        listener?.startTimeshiftPlayback(cid, trackingObject, startPositionInMs, timeshiftRegisteredAtTimeInSecs, playWhenReady)
    }

    fun startRecallWatch(cid: String) {
        listener?.startLivePlayback(cid, Screen.RECALL)
    }

    /**
     * Shows play/pause only when playback is away from the live edge. It then re-arms the shared
     * timer for EDGE_CHECK_INTERVAL with this presenter as the callback, so onTimeout keeps
     * calling handlePlayerChange about once a second.
     */
    private fun scheduleEdgeCheck() {
        if (shouldShowEdgeTimer()) {
            view?.showPlayPause()
        }
        timeshiftEdgeTimer.start(EDGE_CHECK_INTERVAL, this)
        watchManager.updateTimeshiftState()
    }

    /**
     * Timeshift is reset before the current stream is read. If there is no stream or no cid,
     * nothing restarts; otherwise live playback resumes with no tracking object and without
     * skipping confirmation.
     */
    private fun resumeAfterStop() {
        view?.showRetry()
        watchManager.resetTimeshift()
        val cid = watchManager.currentStream()?.cid ?: return
        listener?.startLivePlayback(cid, null, false)
    }

    /**
     * Warns only for SD quality on a channel that the field provider reports as HD-capable; with
     * no current channel there is no warning.
     */
    private fun updateQualityHint() {
        val channel: ChannelData = watchManager.currentChannel() ?: return
        if (QualityLevel.SD == watchManager.qualityLevel() && channelFieldProvider.supportsHd(channel)) {
            view?.showQualityWarning()
        }
    }

    /**
     * Returns false for live playback and otherwise true while the position is not at the edge.
     * With no player control the position counts as 0.
     */
    private fun shouldShowEdgeTimer(): Boolean {
        if (playerControl?.isLive() == true) return false

        return !watchManager.isAtEdge(playerControl?.getCurrentPosition() ?: 0L)
    }

    private fun handlePlayerChange() {
        // Cancelling first clears any pending timeout before the timer may be re-armed below.
        timeshiftEdgeTimer.cancel()

        // With no timeshift, playback falls back to live. With timeshift available but the stream
        // not yet a TimeshiftStream, the edge is checked again in a second. Once the stream is a
        // TimeshiftStream, the timer stays cancelled and the loop ends.
        if (!watchManager.isTimeshiftAvailable()) {
            resumeAfterStop()
        } else if (watchManager.currentStream() !is TimeshiftStream) {
            //don't care about edge in timeshift, just wait for it:
            scheduleEdgeCheck()
        }
    }

    override fun onPlaybackStarted() {
        view?.showError()
    }

    fun attachPlayerControl(playerControl: PlayerControl?) {
        // The old control's data source is cleared before the swap, so it no longer reads from
        // this presenter; passing null only detaches.
        this.playerControl?.setDataSource(null)
        this.playerControl = playerControl
        this.playerControl?.setDataSource(this)
    }

    override fun onStateChanged(playbackState: Int) {
        view?.setPlayerIdle(playbackState)
    }

    override fun onPlaybackEnded() {
        view?.onPlaybackPaused()
    }

    override fun onPrepared() {
        view?.onPrepared()
    }

    override fun onWatchIntentChanged() {
        val watchIntentParams = watchManager.currentStream()?.watchIntentParams
        // Every branch except LPVR substitutes Screen.WATCH_INTENT for a missing tracking object
        // and marks the request as coming from a watch intent. Replay always uses
        // ReplayAdType.DEFAULT, and the trailer, movie and episode calls pass no playWhenReady.
        // Unknown or null parameters do nothing.
        when (watchIntentParams) {
            is LiveWatchIntentParams -> {
                listener?.startLivePlayback(
                    watchIntentParams.cid,
                    watchIntentParams.trackingObject ?: Screen.WATCH_INTENT,
                    watchIntentParams.skipConfirmation,
                    true
                )
            }
            is RecordingWatchIntentParams -> {
                listener?.startRecordingPlayback(
                    watchIntentParams.recordingInfo,
                    watchIntentParams.trackingObject ?: Screen.WATCH_INTENT,
                    watchIntentParams.startPositionAfterPadding,
                    watchIntentParams.playWhenReady,
                    fromWatchIntent = true
                )
            }
            is AvodWatchIntentParams -> {
                listener?.startAvodPlayback(
                    watchIntentParams.avodVideo,
                    watchIntentParams.trackingObject ?: Screen.WATCH_INTENT,
                    watchIntentParams.startPositionAfterPadding,
                    watchIntentParams.playWhenReady,
                    fromWatchIntent = true
                )
            }
            is ReplayWatchIntentParams -> {
                listener?.startReplayPlayback(
                    watchIntentParams.programInfo,
                    watchIntentParams.trackingObject ?: Screen.WATCH_INTENT,
                    watchIntentParams.startPositionAfterPadding,
                    watchIntentParams.playWhenReady,
                    ReplayAdType.DEFAULT,
                    watchIntentParams.skipConfirmation,
                    true
                )
            }
            is VodTrailerWatchIntentParams -> {
                listener?.startVodTrailerPlayback(
                    watchIntentParams.vodTrailerInfo,
                    watchIntentParams.trackingObject ?: Screen.WATCH_INTENT,
                    watchIntentParams.startPositionAfterPadding,
                    true
                )
            }
            is TimeshiftWatchIntentParams -> {
                listener?.startTimeshiftPlayback(watchIntentParams.cid,
                    watchIntentParams.trackingObject ?: Screen.WATCH_INTENT,
                    watchIntentParams.startPositionInMs,
                    watchIntentParams.timeshiftRegisteredAtTimeInSecs,
                    watchIntentParams.playWhenReady,
                    true)
            }
            is VodMovieWatchIntentParams -> {
                listener?.startVodMoviePlayback(watchIntentParams.vodMovie,
                    watchIntentParams.vodStatus,
                    watchIntentParams.svodTerm,
                    watchIntentParams.trackingObject ?: Screen.WATCH_INTENT,
                    watchIntentParams.startPositionAfterPadding,
                    fromWatchIntent = true)
            }
            is VodEpisodeWatchIntentParams -> {
                listener?.startVodEpisodePlayback(watchIntentParams.vodEpisodePlayableData,
                    watchIntentParams.vodStatus,
                    watchIntentParams.trackingObject ?: Screen.WATCH_INTENT,
                    watchIntentParams.startPositionAfterPadding,
                    fromWatchIntent = true)
            }
            is LpvrTimeshiftWatchIntentParam -> {
                listener?.startLpvrTimeshiftPlayback(watchIntentParams.copy())
            }
            else -> Unit
        }
    }

    /**
     * Pair with detachView: attaching registers with WatchManager and makes this presenter the
     * control's data source again.
     */
    fun attachView(view: PlayerView?) {
        this.view = view
        watchManager.addListener(this)
        playerControl?.setDataSource(this)
    }

    fun detachView() {
        this.view = null
        watchManager.removeListener(this)
        playerControl?.setDataSource(null)
    }

    fun setScaleMode(newMode: ScalingMode) {
        // Stores the mode's key in AppPrefs, where getScaleMode reads it back, then applies the
        // mode to the view if one is attached.
        appPrefs.setScaleModeKey(newMode.key)
        view?.setFullScreenScaleMode(newMode)
    }

    fun getScaleMode(): ScalingMode {
        // An unknown or missing stored key falls back to FIT.
        return ScalingMode.values().firstOrNull {
            it.key == appPrefs.getScaleModeKey()
        } ?: ScalingMode.FIT
    }

    fun isPlayerControlActive(): Boolean {
        // True only for a ReplayStream whose player reports live; with no player control it counts
        // as not live, so the result is false.
        val isLive = playerControl?.isLive() ?: false
        return watchManager.currentStream() is ReplayStream && isLive
    }

    fun showPlayerControls() {
        view?.hideOverlay()
    }

    fun resetEdgeTimer() {
        timeshiftEdgeTimer.cancel()
    }

    fun startCidWatch(cid: String, trackingObject: TrackingObject?) {
        listener?.startLivePlayback(cid, trackingObject)
    }

    fun bindPlayerControl(playerControl: PlayerControl) {
        // The playback listener is removed from the old control while it is still referenced. The
        // data source is swapped next, and only then is the listener added to the new control.
        this.playerControl?.removePlaybackListener(this)
        attachPlayerControl(playerControl)
        playerControl.addPlaybackListener(this)
    }

    fun startReplay(
        programBaseInfo: ProgramInfo,
        trackingObject: TrackingObject?,
        startPositionAfterPadding: Long,
        playWhenReady: Boolean,
        replayAdState: ReplayAdType
    ) {
        listener?.startReplayPlayback(programBaseInfo, trackingObject, startPositionAfterPadding, playWhenReady, replayAdState)
    }

    companion object {
        /**
         * Milliseconds between timeshift edge re-checks.
         */
        private const val EDGE_CHECK_INTERVAL = 1000L
    }

    /**
     * Fires for both the pauseForSettings timeout and the edge re-check, and both lead to the same
     * handler.
     */
    override fun onTimeout() {
        handlePlayerChange()
    }

    fun stopPlayback() {
        // Cancelled before notifying the listener, so no pending timeout runs handlePlayerChange
        // after the stop.
        timeshiftEdgeTimer.cancel()
        listener?.onPlaybackStopped()
    }

    override fun onPlaybackFinished() {
        view?.onPlaybackEnded()
    }

    override fun onStreamInfoChanged() {
        view?.showStreamInfo()
    }

    override fun onBuffering() {
        view?.showControls()
    }

    override fun onStopped() {
        view?.showLoading()
    }

    fun pauseForSettings(settings: PlayerSettings) {
        // Re-arms the shared timer with the settings timeout; when it fires, handlePlayerChange
        // chooses between live and timeshift. Playback is then paused and the quality warning
        // checked.
        timeshiftEdgeTimer.start(settings.timeoutMs(), this)

        playerControl?.pause()
        updateQualityHint()
    }

    fun hideView() {
        view?.showEpgOverlay()
    }

    /** The user confirmed leaving the current playback for another: its timeshift edge check ends. */
    fun onLeaveConfirmed() {
        timeshiftEdgeTimer.cancel()
    }

    /** The recording [recordingId] is still being prepared: its playback stops. */
    fun onRecordingNotAvailable(recordingId: String) {
        // Delegates to stopPlayback, so the timer is cancelled and the listener is told.
        stopPlayback()
    }
}

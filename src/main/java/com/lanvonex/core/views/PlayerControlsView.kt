/*
 * An abstract player view that passes stream, watch and audio-focus events on to its
 * PlayerPresenter and WatchManager, while subclasses supply the concrete screen behaviour. When a
 * stream ends or fails, it works out how long the current show still runs and starts
 * continuousRecallTimer with that duration. When the overlay is hidden during a replay, it looks
 * up the next recallable show and asks playerWatchListener to play it. Both flows read the current
 * playable from watchManager, map it to a Single of ProgramInfo or Duration, and keep the
 * subscription in showDisposable or durationDisposable, disposing the previous one first. The
 * lateinit fields, playerViewPresenter above all, must be set before any event arrives.
 */
package com.lanvonex.core.views

import android.content.Context
import android.media.AudioManager
import android.util.AttributeSet
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import app.config2.Refreshable
import app.injection.ProgramInfoHelper
import app.injection.hasStarted
import app.player.ads.ReplayAdType
import app.scheduler.SchedulerProvider
import app.stream.LivePlayable
import app.stream.RecordingStream
import app.stream.ReplayStream
import app.stream.TimeshiftStream
import app.stream.TimeshiftStream2
import am.Disposable
import cd.PinInputStateProvider
import com.sak.player.R
import com.lanvonex.android.coremodule.util.SimpleTimer
import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.model.RecordingInfo
import com.lanvonex.core.model.watchintent.WatchIntent
import com.lanvonex.core.player.Playable
import com.lanvonex.core.player.PlaybackWarning
import com.lanvonex.core.player.StringProvider
import com.lanvonex.core.player.LanvonexPlayerControl
import com.lanvonex.core.service.retrofit.WatchManager
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.network_util.exceptions.ZapiException
import channel.ChannelPlayable
import jj.PlayerSettings
import jj.Timeshift
import kotlin.jvm.internal.Ref
import org.joda.time.DateTime
import org.joda.time.Duration
import player.api.PlayerControl
import player.api.StreamingListener
import rd.ChannelData
import recording.RecordingPresenter
import va.ToastProvider
import xl.Single

/**
 * The view is its own SimpleTimer.TimeoutCallback, so passing this to continuousRecallTimer.start
 * routes the timer's expiry to onTimeout.
 */
abstract class PlayerControlsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), StreamingListener,
    SimpleTimer.TimeoutCallback, WatchRequestListener, AudioManager.OnAudioFocusChangeListener,
    WatchManager.Listener, PlayerView {

    /**
     * Assigning null is ignored: the old provider stays and the subclass is not told. A non-null
     * value reaches setToastProviderInstance before it is stored.
     */
    var toastProvider: ToastProvider? = null
        set(value) {
            value?.let {
                setToastProviderInstance(it)
                field = value
            }
        }

    /**
     * Started only by startProgramEndTimer with the time left in the current show. Idle, pause,
     * resume, loading and shown controls all cancel it.
     */
    protected val continuousRecallTimer = SimpleTimer()

    /**
     * These are injected from outside; reading one before it is set throws
     * UninitializedPropertyAccessException, including through the getters below that go via
     * playerViewPresenter.
     */
    lateinit var epgRepository: EpgRepository
    lateinit var lanvonexPlayerControl: LanvonexPlayerControl
    lateinit var programInfoHelper: ProgramInfoHelper
    lateinit var playerViewPresenter: PlayerPresenter
    lateinit var pinInputStateProvider: PinInputStateProvider
    abstract val recordingPresenter: RecordingPresenter<*>
    /**
     * Stored on the presenter rather than here, so the listener survives a rebinding of the view
     * and needs playerViewPresenter to be set before first use.
     */
    var playerWatchListener: WatchIntentListener?
        get() = this.playerViewPresenter.listener
        set(listener) {
            this.playerViewPresenter.listener = listener
        }
    protected abstract val videoControllerView: VideoControllerView<*>
    protected abstract val currentChannel: ChannelData?
    protected val playerControl: PlayerControl?
        get() = playerViewPresenter.playerControl
    /**
     * Read from the presenter on each access, so it always reflects the presenter's current watch
     * manager.
     */
    protected val watchManager: WatchManager
        get() = playerViewPresenter.watchManager

    /**
     * Falls back to 0 when no player control is bound.
     */
    val currentPositionInMs: Long
        get() = playerViewPresenter.playerControl?.getCurrentPosition() ?: 0L

    var openShopListener: Refreshable? = null

    /**
     * Pending lookup of the next recallable show from onHideOverlay, kept so a new lookup or
     * stopRecallTimer can dispose it.
     */
    private var showDisposable: Disposable? = null
    /**
     * Pending lookup of the time until the show ends from startProgramEndTimer.
     */
    private var durationDisposable: Disposable? = null

    abstract fun bindPlayerEvent(stringProvider: StringProvider)

    /**
     * These callbacks only cancel the show-end countdown, so it cannot fire while the player is
     * idle or paused, is loading, or shows its controls.
     */
    override fun setPlayerIdle(playerType: Int) {
        cancelRecallTimer()
    }

    override fun requestPlayerIdle(playerType: Int) {
        this.watchManager.setIdle(playerType)
    }

    override fun requestHide() {
        this.watchManager.stopWatch()
    }

    override fun showLoading() {
        cancelRecallTimer()
        playerViewPresenter.showPlayerControls()
    }

    /**
     * A finished stream, like a playback error in showError, starts the countdown to the end of
     * the current show.
     */
    override fun onStreamEnded() {
        startProgramEndTimer()
    }

    override fun onPlaybackPaused() {
        cancelRecallTimer()
    }

    abstract fun handleWatchIntent(watchIntent: WatchIntent)

    override fun onPlaybackEnded() {
        videoControllerView.onPlaybackEnded()
    }

    override fun showRetry() {
        showToast(R.string.timeshift_registration_error)
    }

    override fun showControls() {
        cancelRecallTimer()
    }

    override fun showQualityWarning() {
        showToast(R.string.timeshift_hd_to_sd_switch)
    }

    override fun showEpgOverlay() {
        showToast(R.string.timeshift_registration_error)
    }

    override fun showError() {
        startProgramEndTimer()
    }

    abstract fun showZapiError(zapiException: ZapiException)

    override fun requestReplay(
        programBaseInfo: ProgramInfo,
        analyticsPlayerScreen: Tracking.TrackingObject,
        position: Long,
        startOver: Boolean,
        replayAdState: ReplayAdType
    ) {
        this.playerViewPresenter.startReplay(
            programBaseInfo,
            analyticsPlayerScreen,
            position,
            startOver,
            replayAdState
        )
    }

    override fun setFullScreenScaleMode(mode: ScalingMode) {
    }

    override fun requestTimeshift(
        cid: String,
        analyticsPlayerScreen: Tracking.TrackingObject,
        position: Long,
        playType: Int,
        startOver: Boolean
    ) {
        this.playerViewPresenter.startWatchAtPosition(cid, analyticsPlayerScreen, position, playType, startOver)
    }

    override fun requestLive(cid: String, analyticsPlayerScreen: Tracking.TrackingObject) {
        this.playerViewPresenter.startCidWatch(cid, analyticsPlayerScreen)
    }

    override fun requestProgramBase(programBaseInfo: ProgramBaseInfo) {
        recordingPresenter.setProgramBaseInfo(programBaseInfo)
    }

    override fun requestCid(cid: String?) {
        recordingPresenter.showScreen(Tracking.Screen.i.b())
    }

    override fun showPlayPause() {
        videoControllerView.showPlayPause()
    }

    override fun showStreamInfo() {
        // Takes the channel data and playable from the watch manager, so the controller shows what
        // is actually being watched.
        videoControllerView.channelData = watchManager.currentChannelData()
        videoControllerView.playable = watchManager.currentPlayable()
    }

    override fun onAudioFocusChange(focusChange: Int) {
        // Gain restores full volume, a duckable transient loss lowers it, a transient loss mutes,
        // and only a permanent loss goes to the subclass. Any other focus code is ignored.
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> setStreamVolume(VolumeLevel.FULL.volume)
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> setStreamVolume(VolumeLevel.LOW.volume)
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> setStreamVolume(VolumeLevel.MUTED.volume)
            AudioManager.AUDIOFOCUS_LOSS -> onAudioFocusLost()
        }
    }

    override fun onResumed() {
        cancelRecallTimer()
    }

    abstract fun onAudioFocusLost()

    override fun onStopRequested() {
        playerViewPresenter.stopPlayback()
    }


    override fun onPlayerTypeChanged(playerControl: PlayerControl) {
        playerViewPresenter.bindPlayerControl(playerControl)
    }

    override fun onPlaybackEnded2() {
        playerViewPresenter.hideView()
    }

    /**
     * The toast helpers do nothing while no toastProvider has been set.
     */
    protected fun showToast(messageResourceId: Int) {
        toastProvider?.showToast(messageResourceId, Toast.LENGTH_SHORT)
    }

    protected fun showToastText(text: String, duration: Int) {
        toastProvider?.showText(text, duration)
    }

    protected fun showToastWithDuration(messageResourceId: Int, duration: Int) {
        toastProvider?.showToast(messageResourceId, duration)
    }

    /** The player view's name for [showToastWithDuration]. */
    protected fun showToast(messageResourceId: Int, duration: Int) {
        showToastWithDuration(messageResourceId, duration)
    }

    /** The player view's name for [showToastText]. */
    protected fun showToast(text: String, duration: Int) {
        showToastText(text, duration)
    }


    protected abstract fun onNoStreamContent()

    protected abstract fun setToastProviderInstance(toastProvider: ToastProvider)

    abstract fun refreshView()

    abstract fun resetView()

    override fun applySettings(settings: PlayerSettings) {
        playerViewPresenter.pauseForSettings(settings)
    }

    private fun cancelRecallTimer() {
        continuousRecallTimer.cancel()
    }

    open fun attachPresenter() {
        playerViewPresenter.attachView(this)
    }

    open fun detachPresenter() {
        playerViewPresenter.detachView()
    }

    /**
     * Unlike cancelRecallTimer, this also disposes both pending lookups, so an in-flight duration
     * lookup cannot restart the timer afterwards.
     */
    open fun stopRecallTimer() {
        showDisposable?.dispose()
        durationDisposable?.dispose()
        continuousRecallTimer.cancel()
    }

    override fun onPlayerStoppedForAd() {
        playerViewPresenter.showPlayerControls()
    }

    /**
     * Only a replay has a next recall to jump to; any other playable, or none, goes straight to
     * onNoStreamContent.
     */
    override fun onHideOverlay() {
        if (watchManager.currentPlayable() !is ReplayStream) {
            onNoStreamContent()
            return
        }

        // Holds the cid of the current show once currentShow succeeds, so the error handler can
        // still fall back to that channel live if only findFutureRecallable fails. If currentShow
        // itself fails, the cid stays null and onNoStreamContent runs.
        val cid = Ref.ObjectRef<String?>()
        // Disposes an earlier lookup so that at most one result reaches playerWatchListener.
        showDisposable?.dispose()
        // For a ReplayStream, currentShow is the replay's own programInfo, so the cid comes from
        // the replay being watched.
        showDisposable = currentShow
            .flatMap {
                cid.element = it.cid
                epgRepository.findFutureRecallable(it)
            }
            .subscribeOn(SchedulerProvider.trampolineOrIoScheduler())
            .observeOn(SchedulerProvider.trampolineOrComputationScheduler())
            .subscribe(
                { nextRecallable: ProgramInfo ->
                    if (hasStarted(nextRecallable.startInMillis)) {
                        playerWatchListener?.onChannelSelected(
                            cid = nextRecallable.cid,
                            playerScreen = Tracking.Screen.w,
                            hideOverlay = true,
                        )
                    } else {
                        playerWatchListener?.onUpcomingRecallSelected(
                            nextRecallable,
                            Tracking.Screen.w,
                            -1L,
                            autoHideOverlay = true,
                            replayAdState = ReplayAdType.JUMP_TO_NEXT_RECALL
                        )
                    }
                },
                { e ->
                    cid.element?.let { cid ->
                        playerWatchListener?.onChannelSelected(
                            cid = cid,
                            playerScreen = Tracking.Screen.w,
                            hideOverlay = true,
                        )
                    } ?: onNoStreamContent()
                }
            )
    }

    /**
     * Any running countdown is cancelled first. While the presenter reports no active player
     * control, no lookup starts. Otherwise the previous lookup is disposed and the timer starts
     * with the resulting duration. A failed lookup is swallowed, so the timer then stays off.
     */
    private fun startProgramEndTimer() {
        cancelRecallTimer()
        if (!playerViewPresenter.isPlayerControlActive()) {
            return
        }
        durationDisposable?.dispose()

        durationDisposable = durationTillShowEnd
            .subscribeOn(SchedulerProvider.trampolineOrIoScheduler())
            .observeOn(SchedulerProvider.trampolineOrComputationScheduler())
            .subscribe(
                { continuousRecallTimer.start(it, this) },
                { }
            )
    }


    /**
     * Chooses the remaining-time calculation by playable type. With no playable, or an unknown
     * type, it yields an error Single, which startProgramEndTimer ignores.
     */
    private val durationTillShowEnd: Single<Duration>
        get() {
            val playable = watchManager.currentPlayable()
                ?: return Single.error(Exception("no streamContent available"))

            return when {
                playable is LivePlayable -> liveDurationTillShowEnd(playable)
                playable is RecordingStream -> recordingDurationTillEnd(playable)
                playable is ReplayStream -> catchUpDurationTillEnd(playable)
                playable is TimeshiftStream || playable is TimeshiftStream2 ->
                    timeshiftDurationTillEnd(playable as ChannelPlayable)
                else ->
                    Single.error(Exception("No duration available"))
            }
        }

    /**
     * Live and timeshift shows are looked up in the EPG, a replay uses its own programInfo, and a
     * recording is turned into a ProgramInfo.
     */
    val currentShow: Single<ProgramInfo>
        get() {
            val streamContent = watchManager.currentPlayable()
                ?: return Single.error(Exception("no streamContent available!"))

            return when {
                streamContent is LivePlayable -> liveProgramInfo
                streamContent is TimeshiftStream || streamContent is TimeshiftStream2 -> timeshiftProgramInfo
                streamContent is ReplayStream -> Single.just(streamContent.programInfo)
                streamContent is RecordingStream -> recordingAsProgramInfo
                else -> Single.error(Exception("unknown streamContent type!"))
            }
        }

    private val liveProgramInfo: Single<ProgramInfo>
        get() {
            // Uses the subclass's currentChannel, not the playable's channel, to ask the EPG for
            // the show on air now.
            val currentChannel = currentChannel ?: return Single.error(Exception("no channel data available"))

            return epgRepository.getNow(currentChannel.cid)
        }

    private val timeshiftProgramInfo: Single<ProgramInfo>
        get() {
            val currentChannel = currentChannel
                ?: return Single.error(Exception("no channel data available"))
            // Uses the wall-clock time reached in the timeshift, so the show found is the one at
            // the playback position, not the one on air now.
            val positionInTimeshiftMillis = getCurrentShowTimeInTimeshiftInMillis()

            return epgRepository.getShowAt(currentChannel.cid, positionInTimeshiftMillis)
        }

    /**
     * Example: timeshift currentMillis 1_000_000 and player position 30_000 give 1_030_000 while
     * playing, and 1_000_000 when not. The position counts as 0 without a player control.
     */
    protected fun getCurrentShowTimeInTimeshiftInMillis(): Long {
        val timeshift: Timeshift = watchManager.timeshift()
        val timeshiftStartTime = timeshift.currentMillis()
        val timeshiftPosition = this.playerControl?.getCurrentPosition() ?: 0L
        return if (timeshift.playing()) timeshiftStartTime + timeshiftPosition else timeshiftStartTime
    }

    /**
     * Builds a ProgramInfo from the recording's id, titles, cid and image token, with zero, empty,
     * false, null or -1 for every other field, so its start and end are 0. A non-recording
     * playable gives an error Single.
     */
    private val recordingAsProgramInfo: Single<ProgramInfo>
        get() {
            val recording: RecordingInfo? = (watchManager.currentPlayable() as? RecordingStream)?.recordingInfo

            return recording?.let {
                Single.just(
                    ProgramInfo(
                        recording.programId,
                        recording.title,
                        recording.episodeTitle,
                        0L,
                        0L,
                        recording.cid,
                        emptyList(),
                        emptyList(),
                        false,
                        "",
                        recording.imageToken,
                        0,
                        null,
                        null,
                        null,
                        -1,
                        false,
                        false,
                        null,
                        -1,
                        -1,
                        false,
                        false,
                        0L,
                        emptyList(),
                        emptyList(),
                        -1L,
                        -1L,
                        false,
                        emptyList()
                    )
                )
            } ?: Single.error(Exception("no recording info"))
        }

    open fun syncTimeshiftState() {
        videoControllerView.timeshift = watchManager.timeshift()
    }

    /**
     * Remaining time runs from one second after now to the end of the current show. A show ending
     * 30 minutes from now gives 29 minutes 59 seconds.
     */
    private fun liveDurationTillShowEnd(currentPlayable: LivePlayable): Single<Duration> {
        val now = DateTime.now()

        return epgRepository.getNow(currentPlayable.channel.cid)
            .map { Duration(now.plus(IGNORE_MS_BEFORE).millis, it.endInMillis) }
    }

    /**
     * The player position includes the stream's pre-padding, so it is removed to get the offset
     * into the show itself. Example: position 600_000, pre-padding 120_000 and a show of 3_600_000
     * give an offset of 481_000 and 3_119_000 ms left.
     */
    private fun catchUpDurationTillEnd(currentPlayable: ReplayStream): Single<Duration> {
        var duration: Single<Duration>? = null
        this.playerViewPresenter.playerControl?.let {
            val showInfo = currentPlayable.programInfo
            val currentPosition = it.getCurrentPosition() + IGNORE_MS_BEFORE
            val currentOffset =
                currentPosition - currentPlayable.streamInfo.paddingInfo.pre.millis
            val streamDuration = showInfo.endInMillis - showInfo.startInMillis

            duration = Single.just(Duration(currentOffset, streamDuration))
        }

        // Duration.ZERO when no player control is bound.
        return duration ?: Single.just(Duration.ZERO)
    }

    /**
     * Same calculation as for replays, but measured against the recording's own start-to-end
     * length.
     */
    private fun recordingDurationTillEnd(currentPlayable: RecordingStream): Single<Duration> {
        var duration: Single<Duration>? = null
        this.playerViewPresenter.playerControl?.let {
            val currentOffset =
                it.getCurrentPosition() + IGNORE_MS_BEFORE - currentPlayable.streamInfo.paddingInfo.pre.millis
            val recordingDuration = Duration(
                currentPlayable.recordingInfo.startInMillis,
                currentPlayable.recordingInfo.endInMillis
            )

            duration = Single.just(Duration(currentOffset, recordingDuration.millis))
        }

        return duration ?: Single.just(Duration.ZERO)
    }


    /**
     * Remaining time runs from one second past the timeshift playback position to the end of the
     * show found at that position.
     */
    private fun timeshiftDurationTillEnd(currentPlayable: ChannelPlayable): Single<Duration> {
        val positionInTimeshiftMillis = getCurrentShowTimeInTimeshiftInMillis()

        return epgRepository.getShowAt(
            currentPlayable.channel.cid,
            positionInTimeshiftMillis
        )
            .map { Duration(positionInTimeshiftMillis + IGNORE_MS_BEFORE, it.endInMillis) }
    }

    /**
     * Clears any PIN or lock state before pointing the controller at the new playable and its
     * channel.
     */
    open fun startPlayback(playable: Playable) {
        videoControllerView.setPinRequiredOrLocked(false)
        videoControllerView.channelData = watchManager.channelDataFor(playable)
        videoControllerView.playable = playable
    }

    fun setStreamVolume(volume: Float) {
        lanvonexPlayerControl.setVolume(volume)
    }

    // The player screen's own requests and lifecycle, which the mobile player view implements.

    /** The guide's programme lookups for the playing stream. */
    @JvmField
    protected val programInfoRepository = ProgramInfoRepository { epgRepository }

    /**
     * A shorter name for the short toast shown by showToast.
     */
    protected fun showMessage(messageResourceId: Int) = showToast(messageResourceId)

    /** The player control that the controls drive from now on. */
    open fun setPlayerControl(playerControl: PlayerControl) {
        playerViewPresenter.bindPlayerControl(playerControl)
    }

    /** Hooks of the screen's lifecycle: the views exist, are shown, hidden, and gone. */
    open fun onViewCreated() {}

    open fun onViewStarted() {}

    open fun onViewStopped() {}

    open fun onViewDestroyed() {}

    /** The player interface (controls, overlay) changed to [interfaceState]. */
    open fun onInterfaceStateChanged(interfaceState: Int) {}

    /** An ad finished. */
    open fun onAdCompleted() {}

    // The stream's events (StreamingListener) that the view turns into its own.

    override fun onAdCuePoints(adbreakTimes: List<Float>) = setAdCuePoints(adbreakTimes)

    /**
     * Stream events are forwarded to the view's own hooks, so subclasses override those rather
     * than the StreamingListener methods.
     */
    override fun onAdStarted() = onAdPlaying()

    override fun onAdEnded() = onAdCompleted()

    /**
     * A playback error starts the show-end countdown through showError.
     */
    override fun onPlaybackError() = showError()

    /**
     * A seek goes through showLoading, which cancels the countdown and shows the controls.
     */
    override fun onSeekStarted() = showLoading()

    override fun onTimelineChanged() = refreshPlayerInfo()

    /** The stream is ready to play: the controls show its state. */
    override fun onPrepared() = refreshControls()

    /** The overlay goes: the controls show again. */
    override fun hideOverlay() = refreshControls()

    /** The recall timer ran out: what plays now is looked up again. */
    override fun onTimeout() = refreshPlayerInfo()

    abstract fun onAdPlaying()

    abstract fun onAdBreakEnded()

    abstract fun onAdPreparing()

    abstract fun scheduleRefresh(pauseAdRefreshIntervalMillis: Long)

    protected abstract fun closePlayer()

    abstract fun dismissPlayState()

    abstract fun onPlaybackWarning(warning: PlaybackWarning)

    abstract fun onWatchError(error: ZapiException?)

    abstract fun isViewAttached(): Boolean

    abstract fun onPlayPauseClicked()

    abstract fun onPinRequired(watchIntent: WatchIntent)

    /**
     * Receives the ad break times from onAdCuePoints unchanged.
     */
    abstract fun setAdCuePoints(cuePoints: List<Float>)

    abstract fun refreshControls()

    abstract fun isLocalPlaying(): Boolean

    abstract fun refreshPlayerInfo()

    companion object {
        // Added to the current position before each remaining-time calculation, so every countdown
        // is one second shorter than the raw difference.
        private const val IGNORE_MS_BEFORE = 1000L
    }
}

package com.lanvonex.mobile.components.mediaplayer

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.google.android.material.snackbar.Snackbar
import app.player.ads.ReplayAdType
import channels.ChannelData
import com.lanvonex.android.coremodule.util.AndroidOs
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.player.Playable
import com.lanvonex.core.tracking.Tracking.TrackingObject
import com.lanvonex.core.views.AdCueSpan
import com.lanvonex.core.views.ControlEvent
import com.lanvonex.core.views.FastForwardErrorMessage
import com.lanvonex.core.views.NormalizedAdCues
import com.lanvonex.core.views.NormalizedAdCuesWithDuration
import com.lanvonex.core.views.PauseAd
import com.lanvonex.core.views.ViewProgress
import com.lanvonex.core.views.WatchRequestListener
import com.sak.player.R
import pin.NoPlayState
import pin.OnPinProtectionListener
import program.detail.ProgramDetailView
import pin.PinLockedState
import pin.PinMissingState
import pin.PinRequiredState
import pin.PlayState
import pin.YouthPinPresenter
import player.api.PlaybackListener
import player.api.PlayerControl
import player.api.StreamPlayer
import playercontrols.PlayerControlButtonViewState
import providers.AlertDialogProvider
import providers.SnackBarProvider
import toast.ToastProvider
import ads.ui.DialogHelper
import ads.ui.SnackbarHelper
import com.lanvonex.mobile.views.YouthPinProtectionView
import pin.PinInputLocked
import pin.PinInputMissing
import pin.PinInputPrompt
import youthpin.PinEntryListener

/**
 * The control overlay of the mobile player: the control bar (PlayerControlView) over the video,
 * driven by MobileVideoControllerPresenter. A tap shows or hides it; its buttons go to the
 * presenter (play, pause, seek, restart, live, tracks) or to the player screen (close,
 * picture-in-picture, full screen); watch requests (live, replay, timeshift) go to the player
 * screen set with [setListener]. While a PIN is asked for, the controls are locked.
 */
class MobileVideoControllerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : com.lanvonex.core.views.VideoControllerView<MobileVideoControllerPresenter>(context, attrs, defStyleAttr),
    PlayerViewContract, VideoControllerView, PlayStateHandler, ProgramDetailView {

    private val playerControlView = PlayerControlView(context)

    private var mobileVideoControllerPresenter: MobileVideoControllerPresenter? = null
    private var watchRequestListener: WatchRequestListener? = null
    private var videoControllerListener: VideoControllerListener? = null
    private var onPinProtectionListener: OnPinProtectionListener? = null
    private var youthPinPresenter: YouthPinPresenter? = null
    private var toastProvider: ToastProvider? = null
    private var alertDialogProvider: AlertDialogProvider? = null
    private var snackBarProvider: SnackBarProvider? = null
    private var androidOs: AndroidOs? = null
    private var playerControl: PlayerControl? = null
    private var streamType: StreamPlayer.PlayerType? = null
    private var castDeviceName: String? = null
    private var playState: PlayState = NoPlayState
    private var playingAd = false
    private var streamLive = false
    private var ready = false
    private var inPictureInPicture = false
    private var fullScreenControls = false

    /** True while the control bar is shown over the video. */
    var isShowingControls: Boolean = false
        private set

    override val presenter: MobileVideoControllerPresenter
        get() = requireNotNull(mobileVideoControllerPresenter) { "no presenter set" }

    /** What plays: the presenter looks up its programme and builds the control bar for it. */
    override var playable: Playable? = null
        set(value) {
            field = value
            // A timeshift stream plays shifted from its window's start (ms), where the controls' positions count from.
            mobileVideoControllerPresenter?.setPlaybackState((value as? channel.ChannelState)?.let {
                playback.PlaybackState(it.timeshiftSettings.start * 1000 + it.timeshiftOffset, it.timeshiftInfo.isAvailable, playback.PlaybackState.PlaybackInfo(0))
            })
            mobileVideoControllerPresenter?.setCurrentPlayer(value)
        }

    /** The channel of what plays: the presenter shows it with the programme. */
    override var channelData: ChannelData? = null
        set(value) {
            field = value
            mobileVideoControllerPresenter?.setChannel(value)
        }

    init {
        addView(playerControlView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        playerControlView.visibility = View.GONE
        playerControlView.playerActionListener = ::onPlayerAction
    }

    /** The youth-protection PIN prompt over the controls, shown by [youthPinPresenter] while a PIN is asked for. */
    private val youthPinProtectionView = YouthPinProtectionView(context)

    init {
        addView(youthPinProtectionView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        youthPinProtectionView.visibility = View.GONE
    }

    // Collaborators, set by the player screen

    fun setMobileVideoControllerPresenter(presenter: MobileVideoControllerPresenter) {
        mobileVideoControllerPresenter = presenter
        presenter.setListener(this)
        presenter.attachView(this)
    }

    fun setListener(listener: WatchRequestListener?) {
        watchRequestListener = listener
    }

    fun setVideoControllerListener(listener: VideoControllerListener?) {
        videoControllerListener = listener
    }

    fun setOnPinProtectionListener(listener: OnPinProtectionListener?) {
        onPinProtectionListener = listener
    }

    fun setYouthPinPresenter(presenter: YouthPinPresenter) {
        youthPinPresenter = presenter
        // The PIN that the backend took is watched with (the player screen replays the intent with it).
        presenter.attach(object : PinEntryListener {
            override fun onYouthPinVerified() = Unit
            override fun onYouthPinEntered(youthProtectionPin: String) {
                onPinProtectionListener?.onYouthProtectionPin(youthProtectionPin)
            }
        })
        youthPinProtectionView.youthPinPresenter = presenter
    }

    fun setToastProvider(toastProvider: ToastProvider) {
        this.toastProvider = toastProvider
    }

    fun setAlertDialogProvider(alertDialogProvider: AlertDialogProvider) {
        this.alertDialogProvider = alertDialogProvider
        youthPinProtectionView.alertDialogProvider = alertDialogProvider as? DialogHelper
    }

    fun setSnackBarProvider(snackBarProvider: SnackBarProvider) {
        this.snackBarProvider = snackBarProvider
        youthPinProtectionView.snackBarProvider = snackBarProvider as? SnackbarHelper
    }

    fun setAndroidOSProvider(androidOs: AndroidOs) {
        this.androidOs = androidOs
    }

    fun setPlayerControl(playerControl: PlayerControl?) {
        this.playerControl = playerControl
        mobileVideoControllerPresenter?.setMediaPlayer(playerControl)
    }

    /** What the player control reports playback to. */
    fun getPlayerStateListener(): PlaybackListener = presenter

    fun setStreamType(type: StreamPlayer.PlayerType?) {
        streamType = type
        type?.let { mobileVideoControllerPresenter?.onPlayerTypeChanged(it) }
        refreshControls()
    }

    fun setCastDeviceName(deviceName: String?) {
        castDeviceName = deviceName
    }

    fun setChannel(channelData: ChannelData?) {
        this.channelData = channelData
        mobileVideoControllerPresenter?.setChannel(channelData)
        videoControllerListener?.onChannelChanged(channelData)
    }

    fun setPictureInPictureMode(inPictureInPicture: Boolean) {
        this.inPictureInPicture = inPictureInPicture
        if (inPictureInPicture) {
            hideControls()
        }
    }

    fun setFullScreenControls(fullScreen: Boolean) {
        fullScreenControls = fullScreen
        if (fullScreen) {
            playerControlView.showControlsChrome()
        } else {
            playerControlView.hideControlsChrome()
        }
    }

    fun setAdCues(normalizedAdCues: NormalizedAdCues?) {
        playerControlView.normalizedAdCues = normalizedAdCues
    }

    fun setAdCuePoints(cuePoints: List<Float>) {
        mobileVideoControllerPresenter?.applyChapterMarkers(cuePoints)
    }

    // Overlay

    fun isOverlayVisible(): Boolean = mobileVideoControllerPresenter?.isOverlayVisible() ?: isShowingControls

    fun toggleControls() {
        if (isShowingControls) hideControls() else showPlayerControls()
    }

    fun refreshControls() {
        mobileVideoControllerPresenter?.refreshControls()
    }

    fun resetState() {
        playState = NoPlayState
        setPinRequiredOrLocked(false)
        playingAd = false
        mobileVideoControllerPresenter?.resetControls()
    }

    fun hidePinView() {
        setPinRequiredOrLocked(false)
        youthPinPresenter?.stop()
        refreshControls()
    }

    // Playback events the player screen passes on

    fun onContentPlaying() {
        playingAd = false
        mobileVideoControllerPresenter?.exitAdMode()
    }

    fun onAdPlaying() {
        playingAd = true
        mobileVideoControllerPresenter?.enterAdMode()
    }

    fun onAdPreparing() {
        showBuffering()
    }

    override fun onAdCompleted() {
        playingAd = false
        mobileVideoControllerPresenter?.exitAdMode()
    }

    fun onPauseAdClicked() {
        videoControllerListener?.onPauseAdDismissed()
    }

    fun onCastStreamStarted() {
        ready = true
        refreshControls()
    }

    fun onPlayerHidden() {
        hideControls()
    }

    fun onStop() {
        mobileVideoControllerPresenter?.onStop()
    }

    private fun onPlayerAction(action: PlayerAction) {
        val presenter = mobileVideoControllerPresenter ?: return
        // While a PIN is asked for, only closing the video is possible.
        if (isPinRequiredOrLocked() && action != PlayerAction.Close) {
            return
        }
        when (action) {
            PlayerAction.Close -> videoControllerListener?.onCloseVideo()
            // Pausing asks for the pause ad as the media key's play/pause does (updateRecordingState(true)
            // hands the playable's pause ad to the pause ad view); resuming dismisses it.
            PlayerAction.Play -> {
                videoControllerListener?.onPauseAdDismissed()
                presenter.resumePlayback()
            }
            PlayerAction.Pause -> {
                presenter.pausePlayback()
                presenter.updateRecordingState(true)
            }
            PlayerAction.Rewind -> presenter.rewindByDefault()
            PlayerAction.Forward -> presenter.fastForwardDefault()
            PlayerAction.Restart -> presenter.restartProgram()
            PlayerAction.Live -> presenter.openProgramDetails()
            PlayerAction.MediaMenu -> presenter.showTrackSelection()
            PlayerAction.Pip -> videoControllerListener?.onPictureInPictureRequested()
            PlayerAction.Fullscreen -> videoControllerListener?.exitFullScreen()
            // A drag's moves leave the bar be: the controls' refresh below would put it back where playback is.
            is PlayerAction.SeekTo -> return
            is PlayerAction.StartSeeking -> presenter.beginSeek()
            is PlayerAction.StopSeeking -> presenter.seekForwardBy(action.progress)
            PlayerAction.SkipAds -> presenter.hideSeekBar()
            else -> Unit
        }
        presenter.onUserInteraction()
    }

    // PlayStateHandler

    override fun reset() {
        playState = NoPlayState
        setPinRequiredOrLocked(false)
    }

    override fun showPlayState(playState: PlayState) {
        this.playState = playState
        val locked = playState is PinRequiredState || playState is PinLockedState || playState is PinMissingState
        setPinRequiredOrLocked(locked)
        mobileVideoControllerPresenter?.setControlsLocked(locked)
        if (locked) showPlayerControls()
        videoControllerListener?.onPinStateChanged()
        // The PIN prompt asks for the PIN, or shows the lock, for the refused watch intent.
        when (playState) {
            is PinRequiredState -> youthPinPresenter?.updateInputState(PinInputPrompt(playState.watchIntent))
            is PinLockedState -> youthPinPresenter?.updateInputState(PinInputLocked(playState.watchIntent))
            is PinMissingState -> youthPinPresenter?.updateInputState(PinInputMissing(playState.watchIntent))
            // Another stream plays: the prompt for the refused one goes.
            else -> youthPinPresenter?.stop()
        }
        if (playState is PinRequiredState || playState is PinLockedState) youthPinPresenter?.start()
    }

    override fun dismissPlayState() {
        reset()
        youthPinPresenter?.stop()
        mobileVideoControllerPresenter?.setControlsLocked(false)
        refreshControls()
    }

    // VideoControllerView (base)

    override fun showPlayPause() {
        refreshControls()
    }

    override fun onPlaybackEnded() {
        videoControllerListener?.onVideoEnded()
    }

    // PlayerViewContract

    override fun keepScreenOn() {
        keepScreenOn = true
    }

    override fun clearKeepScreenOn() {
        keepScreenOn = false
    }

    override fun showVideoPlayerError() {
        alertDialogProvider?.showError(R.string.video_player_error_message)
    }

    override fun onPlayerReady() {
        ready = true
        refreshControls()
    }

    override fun showPlayerControls() {
        if (inPictureInPicture) return
        isShowingControls = true
        mobileVideoControllerPresenter?.showControls()
        playerControlView.visibility = View.VISIBLE
        videoControllerListener?.onControlEvent(ControlEvent.ControlsShown)
    }

    override fun hidePlayerControls() {
        hideControls()
    }

    override fun handleKeyEvent(keyEvent: KeyEvent): Boolean = false

    override fun setSelectedAudioTrack(index: Int) {
        toastProvider?.show(resources.getString(R.string.player_audio_track_selected, index + 1), Toast.LENGTH_SHORT)
    }

    override fun hideSystemUi() {
        systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    override fun setFullScreenUi() {
        systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
    }

    // PlayerControlsView2: watch requests go to the player screen

    override fun startWatchAtPosition(
        cid: String,
        trackingObject: TrackingObject,
        startPositionInMs: Long,
        timeshiftRegisteredAtTimeInSecs: Int,
        playWhenReady: Boolean
    ) {
        watchRequestListener?.requestTimeshift(cid, trackingObject, startPositionInMs, timeshiftRegisteredAtTimeInSecs, playWhenReady)
    }

    override fun startCidWatch(cid: String, trackingObject: TrackingObject) {
        watchRequestListener?.requestLive(cid, trackingObject)
    }

    override fun startReplay(
        programInfo: ProgramInfo,
        trackingObject: TrackingObject,
        startPositionAfterPadding: Long,
        playWhenReady: Boolean,
        replayAdType: ReplayAdType
    ) {
        watchRequestListener?.requestReplay(programInfo, trackingObject, startPositionAfterPadding, playWhenReady, replayAdType)
    }

    override fun showProgramBase(programBaseInfo: ProgramBaseInfo) {
        watchRequestListener?.requestProgramBase(programBaseInfo)
    }

    override fun setPlayerIdle(state: Int) {
        watchRequestListener?.requestPlayerIdle(state)
        videoControllerListener?.onPlayerIdle()
    }

    // PlayerControlsView2: what the control bar shows

    override fun showProgramInfo() {
        showPlayerControls()
    }

    override fun hideProgramInfo() {
        hideControls()
    }

    override fun showStatus() {
        refreshControls()
    }

    override fun showAdOverlay() {
        playingAd = true
    }

    override fun hideAdOverlay() {
        playingAd = false
    }

    override fun showSeekBar() {
        showPlayerControls()
    }

    override fun hideSeekBar() {
        playerControlView.playerControlProgressViewState = null
    }

    override fun showBuffering() {
        playerControlView.playerControlsViewState = PlayerControlButtonViewState(isLoading = true, isMainHidden = true)
    }

    override fun setPlayerState(message: FastForwardErrorMessage) {
        val text = when (message) {
            FastForwardErrorMessage.FASTFORWARD_ON_LIVE -> R.string.player_seek_live
            FastForwardErrorMessage.REWIND_NOT_ALLOWED -> R.string.player_rewind_not_allowed
            FastForwardErrorMessage.INVALID_SEEK_VALUE -> R.string.player_seek_invalid
            else -> R.string.player_fastforward_not_allowed
        }
        toastProvider?.show(resources.getString(text), Toast.LENGTH_SHORT)
    }

    override fun hideControls() {
        isShowingControls = false
        playerControlView.visibility = View.GONE
        videoControllerListener?.onControlEvent(ControlEvent.ControlsHidden)
    }

    override fun showSettings() {
        mobileVideoControllerPresenter?.showTrackSelection()
    }

    override fun setAdCues(adCues: List<AdCueSpan>) {
        playerControlView.normalizedAdCuesWithDuration = NormalizedAdCuesWithDuration(adCues)
    }

    override fun setPlayerControlStreamInfoViewState(viewState: controls.PlayerControlStreamInfoViewState) {
        playerControlView.playerControlStreamInfoViewState = viewState
    }

    override fun setPlayerControlsViewState(viewState: controls.PlayerControlButtonViewState) {
        playerControlView.playerControlsViewState = viewState
    }

    override fun setProgress(playerProgressViewState: ViewProgress) {
        playerControlView.playerControlProgressViewState = playerProgressViewState
    }

    // Recording button, in the control bar's header

    override fun setRecordingButtonActivated(isRecording: Boolean) {
        playerControlView.setRecordingButtonActivated(isRecording)
    }

    override fun setRecordingButtonText(stringResId: Int) {
        playerControlView.setRecordingButtonIconFont(stringResId)
    }

    override fun setRecordingButtonIconFont(fontRes: Int) {
        playerControlView.setRecordingButtonIconFont(fontRes)
    }

    override fun setRecordingButtonVisibility(visibility: Int) {
        playerControlView.setRecordingButtonVisibility(visibility)
    }

    // VideoControllerView (the presenter's listener)

    override fun hideVideoOverlay() {
        hideControls()
    }

    override fun isPlayingAd(): Boolean = playingAd

    override fun isReady(): Boolean = ready

    /** A live channel's stream is live (the pause ad's rules ask) as well as what the presenter last said. */
    override fun isStreamLive(): Boolean = streamLive || playable is app.stream.LivePlayable

    override fun onFinish() {
        videoControllerListener?.onVideoEnded()
        // The cast player reports its session's state only through this change: the controls
        // (and the host's cast controllers) show the state it reports.
        if (streamType == StreamPlayer.PlayerType.CAST) refreshControls()
    }

    override fun onReset() {
        ready = false
        playerControlView.playerControlProgressViewState = null
    }

    override fun onResumed() {
        refreshControls()
    }

    override fun onSeekEnd() {
        refreshControls()
    }

    override fun onStart() {
        ready = false
    }

    override fun onStartPlayback() {
        ready = true
        streamLive = mobileVideoControllerPresenter?.isLivePlayback() ?: false
    }

    override fun onPlaybackPaused() {
        showPlayerControls()
    }

    override fun setChapterMarkers(normalizedAdCues: NormalizedAdCues) {
        setAdCues(normalizedAdCues)
        videoControllerListener?.onAdCuesChanged(normalizedAdCues)
    }

    /** No progress (null: nothing to measure it against yet) hides the seek bar. */
    override fun showPlaybackMode(viewProgress: ViewProgress?) {
        playerControlView.playerControlProgressViewState = viewProgress
    }

    override fun showProgramInfo(playerControlButtonViewState: PlayerControlButtonViewState) {
        playerControlView.playerControlsViewState = playerControlButtonViewState
        notifyPlayerControlState()
    }

    override fun showRecording(channelData: ChannelData) {
        this.channelData = channelData
        videoControllerListener?.onChannelChanged(channelData)
    }

    override fun stopUpdates() {
        mobileVideoControllerPresenter?.stopProgressTimer()
    }

    override fun updateProgress(pauseAd: PauseAd, str: String?, l: Long?, l2: Long?, l3: Long?) {
        // The pause ad is asked for the programme (its id and start): not before the programme is known.
        if (str == null || l == null || l2 == null || l3 == null) return
        videoControllerListener?.onPauseAdRequested(pauseAd, str, l, l2, l3)
    }

    /** The recording presenter's confirmation, shown over the player; [onConfirmed] runs on yes. */
    override fun confirmStopPlayback(onConfirmed: () -> Unit) {
        AlertDialog.Builder(context)
            .setMessage(R.string.player_confirm_stop_playback)
            .setPositiveButton(android.R.string.ok) { _, _ -> onConfirmed() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    override fun showMessage(messageResId: Int) {
        toastProvider?.show(messageResId, Toast.LENGTH_SHORT)
    }

    override fun showUndo(message: String, onUndo: () -> Unit) {
        Snackbar.make(this, message, Snackbar.LENGTH_LONG).setAction(R.string.undo) { onUndo() }.show()
    }

    /**
     * The host's copies of the control bar (picture-in-picture's title, the cast controllers) follow
     * the buttons that the presenter shows for the program (showProgramInfo), e.g. play/pause as the
     * cast session reports its player; while casting.
     */
    private fun notifyPlayerControlState() {
        if (streamType != StreamPlayer.PlayerType.CAST) return
        val info = playerControlView.playerControlStreamInfoViewState
        val buttons = playerControlView.playerControlsViewState as? controls.PlayerControlButtonViewState ?: return
        val state = controls.PlayerControlViewState(
            info as? controls.PlayerStreamInfoViewState ?: controls.PlayerStreamInfoViewState(
                info.channelIcon, info.title, info.subtitle, info.backgroundImage, info.isBlurred, info.backgroundResource, info.backgroundColor
            ),
            buttons, isShowingControls, isPinRequiredOrLocked()
        )
        // A new playable's controls are set on the watch's thread (the watch manager's listeners): the host's
        // views take the state on the main thread.
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            videoControllerListener?.onPlayerControlStateChanged(state)
        } else {
            post { videoControllerListener?.onPlayerControlStateChanged(state) }
        }
    }
}

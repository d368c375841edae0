/*
 * Drives the mobile player's control overlay by turning player callbacks (prepared, buffering,
 * started, stopped, errors), key events and user actions into calls on the PlayerViewContract view
 * and the VideoControllerView listener. Most decisions read one shared MobilePlayerControls
 * object, which also holds the loading, live, ad-break, overlay-visible and player-type state.
 * Auto-hide runs through message 1 on the base class's UI handler: scheduleHideControls posts it
 * after hideDelayMillis, and a delay of 0 turns auto-hide off. pushPlayerState builds the button
 * state with the controls builder and hands it to the listener.
 */
package com.lanvonex.mobile.components.mediaplayer;

import am.c_2;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import ads.flags.AdMarkerCheck;
import ads.flags.AdMarkersResolver;

import app.player.ads.AdBreakMapper;
import app.player.ads.ReplayAdType;

import jalnenix.CastCoordinator;

import channels.ChannelData;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.lanvonex.core.component.channel.ChannelLogoUriFactory;
import com.lanvonex.core.epg.EpgRepository;
import com.lanvonex.core.model.DeviceIdentifier;
import com.lanvonex.core.model.MediaTrack;
import com.lanvonex.core.model.ProgramInfo;
import com.lanvonex.core.model.RecordableShow;
import com.lanvonex.core.model.StreamInfo;
import com.lanvonex.core.player.Playable;
import com.lanvonex.core.tracking.Tracking;
import com.lanvonex.core.util.ImageSizes;
import com.lanvonex.core.views.NormalizedAdCues;
import com.lanvonex.core.views.PauseAd;
import com.lanvonex.core.views.PlaybackPresenter;
import com.lanvonex.core.views.PlayerControlsView2;
import com.lanvonex.core.views.ViewProgress;
import com.lanvonex.core.views.gt12.FastForwardRestriction;
import com.lanvonex.core.views.gt12.PlayableAdController;
import com.lanvonex.mobile.components.bottomsheet.MediaTrackSheetView;

import helpers.PlaybackTimeFormatter;
import app.injection.ProgramInfoHelper;
import app.injection.ZapiImageUrlFactory;

import id.BridgeChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import logging.Logger;

import mm.a_2;

import nm.b0_2;

import player.api.PlaybackListener;
import player.api.PlayerControl;
import player.api.PlayerErrorListener;
import player.api.StreamPlayer;

import playercontrols.PlayerControlsBuilder;
import playercontrols.StreamInfoViewStateProvider;

import recording.RecordingButtonControls;

import app.scheduler.SchedulerProvider;

import app.stream.LivePlayable;
import app.stream.TimeshiftStream2;

import system.LocalBroadcastSender;
import system.TimeProvider;

import tracking.ZTracker;

import ads.ui.ColorFormatter;
import ads.ui.CurrentProgramHolder;
import ads.ui.StringResolver;
import ads.ui.TimestampRange;

import vm.p_2;

public class MobileVideoControllerPresenter extends PlaybackPresenter<PlayerViewContract> implements PlaybackListener, PlayerErrorListener {
    private final MobilePlayerControls playerControls;
    private final LocalBroadcastSender localBroadcastManager;
    private final ColorFormatter colorResolver;

    private final a_2<MediaTrackSheetView> bottomSheetProvider;
    private VideoControllerView listener;
    private final ZapiImageUrlFactory imageUrlBuilder;
    private final CastCoordinator castCoordinator;
    /**
     * Result of the last now-programme request. loadStreamInfo calls D() on the previous one
     * before it starts the next.
     */
    private c_2 pendingStreamRequest;

    /**
     * Auto-hide delay in milliseconds. It is 3000 in normal playback and 0 after enterAdMode or
     * after a change to a non-live player type; exitAdMode, resetControls and a live type change
     * restore 3000.
     */
    private long hideDelayMillis = 3000L;

    /**
     * The same MobilePlayerControls goes to super and to this class, so both read and write one
     * state object; only the mobile-specific collaborators are stored here.
     */
    public MobileVideoControllerPresenter(MobilePlayerControls mobilePlayerControls, LocalBroadcastSender localBroadcastSender, ProgramInfoHelper programInfoHelper, TimeProvider timeProvider, PlaybackTimeFormatter playbackTimeFormatter, a_2<MediaTrackSheetView> provider, PlayerControlsBuilder playerControlsBuilder, StreamInfoViewStateProvider streamInfoViewStateProvider, ColorFormatter colorFormatter, CastCoordinator castCoordinator, EpgRepository epgRepository, ZapiImageUrlFactory zapiImageUrlFactory, ChannelLogoUriFactory channelLogoUriFactory, TimestampRange timestampRange, AdBreakMapper adBreakMapper, PlayableAdController playableAdController, StringResolver stringResolver, ZTracker zTracker, FastForwardRestriction fastForwardRestriction, AdMarkerCheck adMarkerCheck, AdMarkersResolver adMarkersResolver, BridgeChecker bridgeChecker, CurrentProgramHolder currentProgramHolder, DeviceIdentifier deviceIdentifier) {
        super(mobilePlayerControls, programInfoHelper, timeProvider, playbackTimeFormatter, playerControlsBuilder, streamInfoViewStateProvider, epgRepository, channelLogoUriFactory, timestampRange, adBreakMapper, playableAdController, stringResolver, zTracker, fastForwardRestriction, adMarkerCheck, adMarkersResolver, bridgeChecker, currentProgramHolder, deviceIdentifier);
        this.playerControls = mobilePlayerControls;
        this.localBroadcastManager = localBroadcastSender;
        this.bottomSheetProvider = provider;
        this.colorResolver = colorFormatter;
        this.castCoordinator = castCoordinator;
        this.imageUrlBuilder = zapiImageUrlFactory;
    }

    private void clearKeepScreenOn() {
        PlayerViewContract playerViewContract = getView();
        if (playerViewContract != null) {
            playerViewContract.clearKeepScreenOn();
        }
    }

    /**
     * Shared by onPrepared and onSeekDone, and does nothing while loading. refreshControlState
     * ignores its argument and always schedules the hide with hideDelayMillis, so the 0 passed
     * here does not change the delay.
     */
    private void resetPlayback() {
        if (!this.playerControls.isLoading()) {
            startProgressTimer();
            syncProgress();
            refreshControlState(0L);
        }
    }

    private void showPlayerErrorView() {
        PlayerViewContract playerViewContract = getView();
        if (playerViewContract != null) {
            playerViewContract.showVideoPlayerError();
        }
    }

    private void showBufferingView() {
        PlayerControlsView2 playerControlsView2 = getView();
        if (playerControlsView2 != null) {
            playerControlsView2.showBuffering();
        }
    }

    private boolean isPlaybackLocked() {
        return this.playerControls.isPlaybackLocked();
    }

    /**
     * True with no view, no current player, or a player without a cid. openProgramDetails checks
     * this before it calls startCidWatch on the view.
     */
    private boolean hasNoStream() {
        return getView() == null || getCurrentPlayer() == null || getCurrentPlayer().getCid() == null;
    }

    /**
     * Keeps the screen on only for the LOCAL player type with no cast session connected, so the
     * phone may sleep while another device plays.
     */
    private void keepScreenOnIfLocal() {
        if (getView() != null && isLocalPlaybackAvailable()) {
            getView().keepScreenOn();
        }
    }

    /**
     * Success handler of the now-programme request: stores the programme first, then shows channel
     * and programme together.
     */
    private void loadProgramDetails(ChannelData channelData, ProgramInfo programInfo) throws Exception {
        setProgramInfo(programInfo);
        showStreamInfo(channelData, programInfo);
    }

    /**
     * Error handler for loadStreamInfo's request. It only logs, under the tag
     * onPinCountdownFinished, and leaves the shown info as it was.
     */
    private static void onPinCountdownError(Throwable th) throws Exception {
        Logger.error("MobileVideoControllerPresenter", "onPinCountdownFinished", th);
    }

    /**
     * Start-over for live and timeshift playables. It replays from the programme start only with a
     * view and programme info, and only when the recording rules allow both the start time and
     * this channel and programme; any failed check returns silently.
     */
    private void showStartOverDialog() {
        PlayerControlsView2 playerControlsView2 = getView();
        if (playerControlsView2 == null) {
            return;
        }
        if (getProgramInfo() == null || !getRecordingRules().isStartAllowed(getProgramInfo().getStartInMillis())) {
            return;
        }
        if (!getRecordingRules().isProgramAllowed(this.channel, (ProgramInfo) getProgramInfo())) {
            return;
        }
        playerControlsView2.startReplay((ProgramInfo) getProgramInfo(), getTrackingObject(), -1L, true, ReplayAdType.WATCH_FROM_BEGINNING);
    }

    /**
     * false pauses the player directly. true goes through the base seekToProgram with the given ad
     * type: REWIND from rewind, PLAY from resumePlayback.
     */
    private void setPlaybackState(boolean z, ReplayAdType replayAdType) {
        if (!z) {
            PlayerControl playerControl = getMediaPlayer();
            if (playerControl != null) {
                playerControl.pause();
            }
        } else {
            super.seekToProgram(true, replayAdType);
        }
    }

    /**
     * Always cancels a pending hide first, so at most one message 1 from here is queued. A new one
     * is posted only with a non-zero delay and when not loading, so ad mode with its delay of 0
     * never auto-hides.
     */
    private void scheduleHideControls() {
        cancelHideMessage();
        if (this.hideDelayMillis != 0L && !this.playerControls.isLoading()) {
            scheduleHideMessage(this.hideDelayMillis);
        }
    }

    /**
     * Restart for playables that are neither live nor timeshift. The target comes from the
     * stream's pre-padding when its h() is positive and is 0 otherwise, and it goes through
     * applySeek. A paused player is started after the seek, so this leaves playback running either
     * way.
     */
    private void seekPastPadding() {
        PlayerControl playerControl = getMediaPlayer();
        if (playerControl == null) {
            return;
        }
        Playable currentPlayer = this.currentPlayer;
        if (currentPlayer == null) {
            return;
        }
        StreamInfo streamInfo = currentPlayer.getStreamInfo();
        boolean isPlaying = playerControl.isPlaying();
        playerControl.seekTo(applySeek(streamInfo.getPaddingInfo().getPre().h() > 0L ? streamInfo.getPaddingInfo().getPre().B() : 0L));
        if (!isPlaying) {
            playerControl.play();
        }
    }

    /**
     * Every poster change is followed by a state push to the listener.
     */
    private void setPosterImage(String imageUrl) {
        this.playerControls.setImageUrl(imageUrl);
        pushPlayerState();
    }

    private void setControlsEnabled(boolean enabled) {
        this.playerControls.setControlsEnabled(enabled);
    }

    private boolean isLocalPlaybackAvailable() {
        MobilePlayerControls mobilePlayerControls = this.playerControls;
        return (mobilePlayerControls != null && StreamPlayer.PlayerType.LOCAL.equals(mobilePlayerControls.getPlayerType())) && !this.castCoordinator.isCastConnected();
    }

    private void restartHideTimer() {
        refreshControlState(this.hideDelayMillis);
    }

    /**
     * Runs only with a view and a listener, and only while the listener is not ready; otherwise
     * nothing happens. The overlay is shown and state pushed before the hide is scheduled, so the
     * countdown starts after the refresh.
     */
    private void refreshControlState(long delayMillis) {
        if (getView() != null && this.listener != null && !this.listener.isReady()) {
            refreshControls();
            showControlsUi();
            syncProgress();
            refreshTitle();
            pushPlayerState();
            updateControls();
            startProgressTimer();
            scheduleHideControls();
        }
    }

    /**
     * Does nothing if the overlay is already visible. The flag is set only when a view exists, so
     * without one it stays false and a later call tries again.
     */
    private void showControlsUi() {
        if (!this.playerControls.isOverlayVisible()) {
            PlayerControlsView2 playerControlsView2 = getView();
            if (playerControlsView2 != null) {
                this.playerControls.setOverlayVisible(true);
                playerControlsView2.showSettings();
            }
        }
    }

    /**
     * Message 1 is the auto-hide token. cancelHideMessage, hideControls and onPlayerTypeChanged
     * remove it by the same number.
     */
    private void scheduleHideMessage(long delayMillis) {
        getUiHandler().sendMessageDelayed(getUiHandler().obtainMessage(1), delayMillis);
    }

    private void cancelHideMessage() {
        getUiHandler().removeMessages(1);
    }

    private void stopPlaybackUi() {
        hideProgressIndicator();
        if (this.listener != null) {
            this.listener.stopUpdates();
        }
    }

    /**
     * No programme info, or a null or empty built URL, clears the poster with null. Every path
     * ends in setPosterImage, which also pushes state to the listener.
     */
    private void updatePosterImage() {
        RecordableShow recordableShow = getProgramInfo();
        if (recordableShow == null) {
            setPosterImage(null);
            return;
        }
        String buildImageUrl = this.imageUrlBuilder.buildImageUrl(recordableShow.getImageToken(), ImageSizes.DETAIL_HIGH);
        if (buildImageUrl == null || buildImageUrl.isEmpty()) {
            setPosterImage(null);
        } else {
            setPosterImage(buildImageUrl);
        }
    }

    /**
     * Needs a view, a listener and a current playable. It builds the button view state from the
     * playable, programme, player, channel, playback state and the lock, live, ad-break and
     * loading flags, then sends it with showProgramInfo. Many paths call it, so it can run several
     * times in one refresh.
     */
    private void pushPlayerState() {
        if (getView() != null) {
            Playable playable = getCurrentPlayer();
            if (this.listener != null && playable != null) {
                this.listener.showProgramInfo(getControlsBuilder().build(playable, getProgramInfo(), getMediaPlayer(), getChannel(), getPlaybackState(), this.playerControls.isControlsLocked(), this.playerControls.isLive(), this.playerControls.isAdBreak(), this.playerControls.isLoading()));
            }
        }
    }

    /**
     * Without a player this returns a new empty list, so showTrackSelection sees size 0 and does
     * not open the sheet.
     */
    private List<MediaTrack> getTracksOfType(int type) {
        if (getMediaPlayer() != null) {
            return getMediaPlayer().getTracks(type);
        }
        return new ArrayList<>();
    }

    private void refreshTitle() {
        PlayerViewContract playerViewContract = getView();
    }

    /**
     * The button is hidden while locked or loading; otherwise the stored
     * visibility applies.
     */
    private void updateRecordingButton() {
        RecordingButtonControls recordingButtonControls = getView();
        if (recordingButtonControls != null) {
            if (isControlsLocked() || isLoading()) {
                recordingButtonControls.setRecordingButtonVisibility(View.GONE);
            } else {
                recordingButtonControls.setRecordingButtonVisibility(this.playerControls.getRecordingVisibility());
            }
        }
    }

    /**
     * Forwards the pause-ad arguments plus getCurrentPosition() to the listener's updateProgress;
     * nothing else happens here.
     */
    @Override
    public void recordProgram(PauseAd pauseAd, String str, Long l, Long l2) {
        if (this.listener != null) {
            this.listener.updateProgress(pauseAd, str, l, l2, getCurrentPosition());
        }
    }

    /**
     * After the base seek, restarts the auto-hide countdown, so the overlay stays up for a full
     * delay after each step.
     */
    @Override
    public void seekForwardBy(int seekStep) {
        super.seekForwardBy(seekStep);
        scheduleHideControls();
    }

    public boolean isLoading() {
        return this.playerControls.isLoading();
    }

    /**
     * While loading, only the status view and the listener's onStart happen. Otherwise the title,
     * progress and hide timer are refreshed and the screen kept on for local playback. A live
     * stream also posts its own hide message.
     */
    @Override
    public void onPlaybackStarted() {
        setControlsVisible(false);
        if (!this.playerControls.isLoading()) {
            refreshTitle();
            syncProgress();
            restartHideTimer();
            startProgressTimer();
            keepScreenOnIfLocal();
            if (this.playerControls.isLive()) {
                scheduleHideMessage(this.hideDelayMillis);
            }
        }
        if (this.listener != null) {
            this.listener.onStart();
        }
    }

    /**
     * Cancels any pending hide after the skip and schedules none, so the overlay stays until
     * another action restarts the timer.
     */
    @Override
    public void skipByPadding(int padding) {
        super.skipByPadding(padding);
        cancelHideMessage();
    }

    public boolean isAdBreak() {
        return this.playerControls.isAdBreak();
    }

    /**
     * Pushes state here only when not live, then tells the listener onSeekEnd.
     */
    @Override
    protected void loadCurrentProgram() {
        super.loadCurrentProgram();
        if (!this.playerControls.isLive()) {
            pushPlayerState();
        }
        if (this.listener != null) {
            this.listener.onSeekEnd();
        }
    }

    /**
     * Clears keep-screen-on for every state value, whatever playbackState is.
     */
    @Override
    public void onStateChanged(int playbackState) {
        startProgressTimer();
        if (getView() != null) {
            getView().clearKeepScreenOn();
        }
        if (this.listener != null) {
            this.listener.onFinish();
        }
    }

    /**
     * Same pattern as loadCurrentProgram, but the listener gets onStartPlayback.
     */
    @Override
    protected void loadLiveProgram() {
        super.loadLiveProgram();
        if (!this.playerControls.isLive()) {
            pushPlayerState();
        }
        if (this.listener != null) {
            this.listener.onStartPlayback();
        }
    }

    public void setChapterMarkers(List<Float> list) {
        applyChapterMarkers(list);
    }

    @Override
    public void onPlaybackEnded() {
        PlayerViewContract playerViewContract = getView();
        if (playerViewContract != null) {
            playerViewContract.clearKeepScreenOn();
        }
    }

    @Override
    public void showPlaybackError() {
        updateControls();
    }

    /**
     * Unlocks, cancels the pending hide, shows the status view, signals ready and hides the player
     * controls. The delay set to 0 at the end stops all auto-hide until exitAdMode or
     * resetControls restores 3000.
     */
    public void enterAdMode() {
        this.playerControls.setAdMode(true);
        this.playerControls.setControlsLocked(false);
        cancelHideMessage();
        PlayerViewContract playerViewContract = getView();
        setControlsVisible(false);
        if (playerViewContract != null) {
            playerViewContract.onPlayerReady();
            playerViewContract.hidePlayerControls();
        }
        refreshControls();
        this.hideDelayMillis = 0L;
    }

    /**
     * Unlike enterAdMode, this sets ad mode but leaves the lock flag and the hide delay as they
     * are.
     */
    public void enterLiveView() {
        showControlsUi();
        this.playerControls.setAdMode(true);
        setControlsVisible(true);
    }

    @Override
    public void onPrepared() {
        setControlsVisible(true);
        keepScreenOnIfLocal();
        resetPlayback();
    }

    public void exitPlayer() {
        stopPlaybackUi();
        if (getView() != null) {
            getView().onPlayerReady();
        }
    }

    @Override
    public void onRecordingStateChanged() {
        if (this.listener != null) {
            this.listener.hideVideoOverlay();
        }
    }

    /**
     * The delay goes back to 3000 before restartHideTimer. Called in the other order,
     * scheduleHideControls would still see 0 and post no hide.
     */
    public void exitAdMode() {
        this.playerControls.setAdMode(false);
        this.playerControls.setControlsLocked(false);
        this.hideDelayMillis = 3000L;
        restartHideTimer();
        PlayerViewContract playerViewContract = getView();
        if (playerViewContract != null) {
            playerViewContract.showPlayerControls();
        }
    }

    /**
     * Same order as exitAdMode, with the delay restored before the timer restart, but it signals
     * onPlayerReady instead of showing the player controls.
     */
    public void resetControls() {
        this.playerControls.setAdMode(false);
        this.playerControls.setControlsLocked(false);
        PlayerViewContract playerViewContract = getView();
        if (playerViewContract != null) {
            playerViewContract.onPlayerReady();
        }
        this.hideDelayMillis = 3000L;
        restartHideTimer();
    }

    /**
     * Reads the lock before the controls are disabled. With the overlay hidden or playback locked,
     * onSeekFinished restarts the hide timer. Otherwise the overlay hides at once, though a
     * non-forced hide does nothing during an ad break or while the controls are locked.
     */
    void onPlaybackStopped() {
        boolean isPlaybackLocked = isPlaybackLocked();
        setControlsEnabled(false);
        refreshControls();
        if (!isOverlayVisible() || isPlaybackLocked) {
            onSeekFinished();
        } else {
            hideControls(false);
        }
    }

    public void dismissPlayer() {
        if (this.listener != null) {
            this.listener.hideControls();
        }
    }

    @Override
    public void onSeekDone() {
        setControlsVisible(true);
        keepScreenOnIfLocal();
        resetPlayback();
    }

    /**
     * Without a view returns false; without a player the view handles the key. isFirstDown is true only
     * for the first ACTION_DOWN (repeat 0), so held keys and key-ups act at most once but
     * are still consumed.
     */
    public boolean handleKeyEvent(KeyEvent keyEvent) {
        PlayerViewContract playerViewContract = getView();
        if (playerViewContract == null) {
            return false;
        }
        PlayerControl playerControl = getMediaPlayer();
        if (playerControl == null) {
            return playerViewContract.handleKeyEvent(keyEvent);
        }
        int keyCode = keyEvent.getKeyCode();
        boolean isFirstDown = keyEvent.getRepeatCount() == 0 && keyEvent.getAction() == KeyEvent.ACTION_DOWN;
        // BACK and MENU call setPlaybackPaused(false) on the first press and are always consumed,
        // so the view never receives them. Volume keys go to the view without touching the hide
        // timer; any unlisted key restarts the timer first.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MENU:
                if (isFirstDown) {
                    setPlaybackPaused(false);
                }
                return true;
            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (isFirstDown) {
                    togglePlayPause();
                    restartHideTimer();
                }
                return true;
            // PLAY, PAUSE and STOP act only when they would change state. For example, MEDIA_PLAY
            // while already playing is consumed with no effect and no timer restart.
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                if (isFirstDown && !playerControl.isPlaying()) {
                    playerControl.play();
                    restartHideTimer();
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_STOP:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                if (isFirstDown && playerControl.isPlaying()) {
                    playerControl.pause();
                    restartHideTimer();
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_MUTE:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return playerViewContract.handleKeyEvent(keyEvent);
            default:
                restartHideTimer();
                return playerViewContract.handleKeyEvent(keyEvent);
        }
    }

    /**
     * The sheet opens only with at least two audio tracks or any subtitle track. The
     * selection callback returns null.
     */
    public void showTrackSelection() {
        if (getView() != null) {
            List<MediaTrack> audioTracks = getTracksOfType(C.TRACK_TYPE_AUDIO);
            List<MediaTrack> subtitleTracks = getTracksOfType(C.TRACK_TYPE_TEXT);
            if (audioTracks.size() >= 2 || subtitleTracks.size() != 0) {
                this.bottomSheetProvider.get().showMediaTracks(audioTracks, subtitleTracks, new p_2<Integer, Integer, b0_2>() {
                    @Override
                    public b0_2 invoke(Integer type, Integer index) {
                        // Audio and subtitle choices both land in onAudioTrackSelected, which
                        // tells them apart by type.
                        MobileVideoControllerPresenter.this.onAudioTrackSelected(type, index);
                        return null;
                    }
                });
            }
        }
    }

    /**
     * For live playables, an ad shows the ad overlay instead of pausing, and a programme that is
     * not recorded is not paused at all. Other playables pause the player directly.
     */
    public void pausePlayback() {
        PlayerControlsView2 playerControlsView2 = getView();
        if (playerControlsView2 != null) {
            Playable playable = getCurrentPlayer();
            if (playable instanceof LivePlayable) {
                if (playable.isAdPlaying()) {
                    playerControlsView2.showAdOverlay();
                } else if (isCurrentProgramRecorded()) {
                    setPlaybackState(false, ReplayAdType.PAUSE);
                }
            } else {
                PlayerControl playerControl = getMediaPlayer();
                if (playerControl != null) {
                    playerControl.pause();
                }
            }
        }
    }

    /**
     * Locks the controls for the load. With a channel id the now-programme is fetched
     * asynchronously and loadProgramDetails shows it; with no channel, stream info is cleared at
     * once. Controls are enabled and shown before the fetch returns. In this class only the
     * ad-mode and reset paths clear the lock.
     */
    public void loadStreamInfo(ChannelData channelData) {
        String channelId;
        PlayerViewContract playerViewContract = getView();
        if (channelData != null) {
            channelId = channelData.getId();
        } else {
            channelId = null;
        }
        if (playerViewContract != null) {
            this.playerControls.setControlsLocked(true);
            c_2 disposable = this.pendingStreamRequest;
            if (disposable != null) {
                disposable.D();
            }
            if (channelId != null) {
                this.pendingStreamRequest = getEpgRepository().getNowProgram(channelData.getId(), false).H(SchedulerProvider.ioScheduler()).x(SchedulerProvider.computationScheduler()).F(programInfo -> loadProgramDetails(channelData, programInfo), throwable -> onPinCountdownError(throwable));
            } else {
                showStreamInfo(null, null);
            }
            setControlsEnabled(true);
            showControlsUi();
        }
        // Runs even without a view, but only for live controls.
        if (this.listener != null && this.playerControls.isLive()) {
            this.listener.showRecording(channelData);
        }
    }

    /**
     * Clears the chapter markers for the new playable. With an empty list, applyChapterMarkers
     * sends an empty NormalizedAdCues, and only while the duration is above 0.
     */
    @Override
    public void setCurrentPlayer(Playable playable) {
        super.setCurrentPlayer(playable);
        setChapterMarkers(Collections.emptyList());
    }

    public void onStreamReady() {
        if (this.listener != null) {
            this.listener.onResumed();
        }
    }

    /**
     * A live type keeps the 3000 ms auto-hide. Any other type drops the pending hide, sets the
     * delay to 0 so the overlay stays, and restarts the progress timer.
     */
    void onPlayerTypeChanged(StreamPlayer.PlayerType playerType) {
        this.playerControls.setPlayerType(playerType);
        refreshTitle();
        pushPlayerState();
        if (this.playerControls.isLive()) {
            this.hideDelayMillis = 3000L;
        } else {
            getUiHandler().removeMessages(1);
            this.hideDelayMillis = 0L;
            startProgressTimer();
        }
    }

    /**
     * Live and timeshift playables restart through the start-over replay; any other playable seeks
     * past the pre-padding in place.
     */
    public void restartProgram() {
        Playable playable = getCurrentPlayer();
        if (!(playable instanceof LivePlayable) && !(playable instanceof TimeshiftStream2)) {
            seekPastPadding();
        } else {
            showStartOverDialog();
        }
    }

    /**
     * Does nothing without a view. Timeshift rewinds by getStartMillis() through the base
     * rewindBy. VOD seeks back by the same amount through applySeek, so position 60000 with a
     * value of 10000 becomes applySeek(50000). Live rewinds only when the programme is recorded,
     * through seekToProgram with REWIND.
     */
    public void rewind() {
        if (getView() == null) {
            return;
        }
        Playable playable = getCurrentPlayer();
        if (playable instanceof TimeshiftStream2) {
            rewindBy(this.seekConfig.getStartMillis());
        } else if (!(playable instanceof LivePlayable)) {
            PlayerControl playerControl = getMediaPlayer();
            if (playerControl == null) {
                return;
            }
            playerControl.seekTo(applySeek(playerControl.getPosition() - this.seekConfig.getStartMillis()));
            onSeekFinished();
        } else if (isCurrentProgramRecorded()) {
            setPlaybackState(true, ReplayAdType.REWIND);
            onSeekFinished();
        }
    }

    public boolean isOverlayVisible() {
        return this.playerControls.isOverlayVisible();
    }

    /**
     * Expects a player to be present. On a successful select it broadcasts AUDIO_TRACK_CHANGED for
     * any type. Only audio selections update the view, and only when the index is inside the
     * refetched list: index 2 with two tracks is skipped.
     */
    void onAudioTrackSelected(int type, int index) {
        PlayerControl playerControl = getMediaPlayer();
        if (!playerControl.selectTrack(type, index)) {
            return;
        }
        this.localBroadcastManager.send(new Intent("com.lanvonex.player.service.event.AUDIO_TRACK_CHANGED"));
        if (type != C.TRACK_TYPE_AUDIO) {
            return;
        }
        List<MediaTrack> audioTracks = playerControl.getTracks(C.TRACK_TYPE_AUDIO);
        if (audioTracks != null && audioTracks.size() > index) {
            PlayerViewContract playerViewContract = getView();
            if (playerViewContract != null) {
                playerViewContract.setSelectedAudioTrack(index);
            }
        }
    }

    void onUserInteraction() {
        restartHideTimer();
    }

    /**
     * After the base update, the same progress goes to the listener's showPlaybackMode.
     */
    @Override
    protected void updateProgress(ViewProgress viewProgress) {
        super.updateProgress(viewProgress);
        if (this.listener == null) {
            return;
        }
        this.listener.showPlaybackMode(viewProgress);
    }

    @Override
    protected Tracking.TrackingObject getTrackingObject() {
        return Tracking.Screen.PLAYER;
    }

    /**
     * Writes the active flag before touching the view, so the flag changes even when no view is
     * attached.
     */
    void setControlsVisible(boolean active) {
        this.playerControls.setControlsActive(active);
        PlayerControlsView2 playerControlsView2 = getView();
        if (playerControlsView2 != null) {
            if (!active) {
                playerControlsView2.showStatus();
            } else {
                playerControlsView2.hideControls();
            }
        }
    }

    void setSubtitleText(CharSequence charSequence) {
        this.playerControls.setSubtitleText(charSequence);
    }

    /**
     * z false hides the system UI. z true also hides it while an ad plays or with no listener, and
     * otherwise switches to full screen. Unless loading, it then calls setPlaybackPaused(false),
     * and it always refreshes the controls.
     */
    void onPlayerTapped(boolean z) {
        PlayerViewContract playerViewContract = getView();
        if (playerViewContract != null) {
            if (!z) {
                playerViewContract.hideSystemUi();
            } else if (this.listener == null || this.listener.isPlayingAd()) {
                playerViewContract.hideSystemUi();
            } else {
                playerViewContract.setFullScreenUi();
            }
        }
        if (!this.playerControls.isLoading()) {
            setPlaybackPaused(false);
        }
        refreshControls();
    }

    void setListener(VideoControllerView videoControllerView) {
        this.listener = videoControllerView;
    }

    @Override
    protected int getInfoBackgroundColor() {
        return this.colorResolver.getColor(com.sak.player.R.color.video_info_background_mobile);
    }

    /**
     * Every refresh also rebuilds the poster, which pushes state to the listener.
     */
    @Override
    public void refreshControls() {
        super.refreshControls();
        updatePosterImage();
    }

    /**
     * After the base update, pushes the listener state and applies the recording-button rule,
     * which hides the button while locked or loading.
     */
    @Override
    public void updateControls() {
        super.updateControls();
        pushPlayerState();
        updateRecordingButton();
    }

    /**
     * A forced hide bypasses ad-break and lock checks. Nothing hides for the CAST player type
     * or while loading.
     */
    @Override
    protected void hideControls(boolean force) {
        if (force || (!this.playerControls.isAdBreak() && !this.playerControls.isControlsLocked())) {
            if (!StreamPlayer.PlayerType.CAST.equals(this.playerControls.getPlayerType())) {
                PlayerControlsView2 playerControlsView2 = getView();
                // While loading nothing changes, not even the pending message 1 or the progress
                // timer. Clearing overlayVisible lets showControlsUi show the overlay again later.
                if (!this.playerControls.isLoading()) {
                    if (playerControlsView2 != null) {
                        playerControlsView2.hideProgramInfo();
                    }
                    getUiHandler().removeMessages(1);
                    stopProgressTimer();
                    this.playerControls.setOverlayVisible(false);
                }
            }
        }
    }

    /**
     * The listener hides its overlay first, then the view starts watching the current cid on the
     * player screen.
     */
    public void openProgramDetails() {
        if (hasNoStream()) {
            return;
        }
        if (this.listener != null) {
            this.listener.hideVideoOverlay();
        }
        getView().startCidWatch(this.currentPlayer.getCid(), Tracking.Screen.PLAYER);
    }

    /**
     * Without a listener this defaults to true; otherwise it mirrors the listener's isStreamLive.
     */
    @Override
    public boolean isTimeshiftCapable() {
        if (this.listener != null) {
            return this.listener.isStreamLive();
        }
        return true;
    }

    /**
     * Stores the value even when it cannot be shown yet. updateRecordingButton applies it now
     * unless locked or loading, and each updateControls applies it again.
     */
    @Override
    public void setRecordingButtonVisibility(int visibility) {
        this.playerControls.setRecordingVisibility(visibility);
        updateRecordingButton();
    }

    void onPlaybackReset() {
        stopProgressTimer();
    }

    /**
     * Same refresh path as onPrepared, but it shows the status view and runs even while loading,
     * since refreshControlState has its own checks. The listener then gets onReset.
     */
    @Override
    public void onBuffering() {
        setControlsVisible(false);
        startProgressTimer();
        keepScreenOnIfLocal();
        syncProgress();
        refreshControlState(0L);
        if (this.listener != null) {
            this.listener.onReset();
        }
    }

    /**
     * Converts marker times to fractions of the duration. Example: getPlayerDuration() 90000 gives 90,
     * and a marker of 45 becomes 0.5. Nothing is sent when the computed duration is 0 or less. A
     * null or empty list is passed on unchanged.
     */
    public void applyChapterMarkers(List<Float> list) {
        if (this.listener != null) {
            float duration = getPlayerDuration() / 1000L;
            if (duration > 0.0f) {
                if (list == null || list.isEmpty()) {
                    this.listener.setChapterMarkers(new NormalizedAdCues(list));
                    return;
                }
                List<Float> arrayList = new ArrayList<>();
                for (Float f : list) {
                    arrayList.add(Float.valueOf(f.floatValue() / duration));
                }
                this.listener.setChapterMarkers(new NormalizedAdCues(arrayList));
            }
        }
    }

    /**
     * Clears keep-screen-on and stops progress updates before the error view, so a failed stream
     * does not keep the phone awake.
     */
    @Override
    public void onPlaybackError() {
        clearKeepScreenOn();
        stopPlaybackUi();
        showPlayerErrorView();
    }

    /**
     * Live playables always report true after seekToProgram with PLAY; other playables return the
     * base startPlayback result.
     */
    public boolean resumePlayback() {
        if (this.currentPlayer instanceof LivePlayable) {
            setPlaybackState(true, ReplayAdType.PLAY);
            return true;
        } else {
            return super.startPlayback();
        }
    }

    /**
     * The listener's onPlaybackPaused is skipped while loading; keep-screen-on is cleared either
     * way.
     */
    @Override
    public void onStopped() {
        setControlsVisible(false);
        PlayerViewContract playerViewContract = getView();
        if (playerViewContract != null) {
            playerViewContract.clearKeepScreenOn();
        }
        if (this.listener != null && !this.playerControls.isLoading()) {
            this.listener.onPlaybackPaused();
        }
    }

    /**
     * Ends like onPlaybackError, but shows the buffering view rather than the error view.
     */
    @Override
    public void onHttpError(HttpDataSource.HttpDataSourceException httpDataSourceException) {
        clearKeepScreenOn();
        stopPlaybackUi();
        showBufferingView();
    }

    /**
     * Each seek completion restarts the auto-hide countdown; rewind and onPlaybackStopped also
     * call this directly.
     */
    @Override
    protected void onSeekFinished() {
        restartHideTimer();
    }

    /**
     * Playback moved to a cast device: the controls follow the cast player from now on.
     */
    public void onCastStarted() {
        onPlayerTypeChanged(StreamPlayer.PlayerType.CAST);
    }

    /**
     * The user stopped playback: the player stops and the controls show the stopped state.
     */
    public void stop() {
        PlayerControl playerControl = getMediaPlayer();
        if (playerControl != null) {
            playerControl.stop();
        }
        onPlaybackStopped();
    }

    public CharSequence getSubtitleText() {
        return this.playerControls.getSubtitleText();
    }

    @Override
    public void onPlayerReleased() {
    }

    @Override
    protected int getBackgroundOverlayDrawable() {
        return com.sak.player.R.drawable.mobile_player_background_overlay;
    }

    // The player view's names for the controls' actions.

    /** Seeks forward by the default step. */
    public void seekForward() {
        fastForwardDefault();
    }

    /** Seeks back by the seek interval. */
    public void seekBackward() {
        rewind();
    }

    /** The controls' live action (PlayerAction.Live): the channel of what plays, live. */
    public void jumpToLive() {
        openProgramDetails();
    }

    public void nextProgram() {
    }

    /** Back to the programme's start. */
    public void previousProgram() {
        restartProgram();
    }

    public void toggleMute() {
    }

    public void selectAudioTrack(MediaTrack track) {
        selectTrack(C.TRACK_TYPE_AUDIO, track);
    }

    public void selectSubtitle(MediaTrack subtitle) {
        selectTrack(C.TRACK_TYPE_TEXT, subtitle);
    }

    /** Selects [track] among the player's tracks of [type]; a track that it doesn't have is ignored. */
    private void selectTrack(int type, MediaTrack track) {
        PlayerControl playerControl = getMediaPlayer();
        List<MediaTrack> tracks = playerControl != null ? playerControl.getTracks(type) : null;
        // A track that is not in the list gives -1 and nothing happens. A found index goes to
        // onAudioTrackSelected even for subtitles.
        int index = tracks != null ? tracks.indexOf(track) : -1;
        if (index >= 0) {
            onAudioTrackSelected(type, index);
        }
    }

    /** Back from the cast device to this one. */
    public void onCastStopped() {
        onPlayerTypeChanged(StreamPlayer.PlayerType.LOCAL);
    }

    public void showPinDialog(ChannelData channelData) {
    }
}

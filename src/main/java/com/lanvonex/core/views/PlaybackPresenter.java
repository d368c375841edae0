/*
 * Drives a player-controls view from the state of the current playable, the media player, the EPG
 * program and the playback state. Seek requests (fast forward, rewind, per-mille steps) are
 * checked against stream type, ad markers and restrictions, and either seek the player, hand the
 * target to the ad controller, or ask the view to start a replay or restart the channel. applySeek
 * clamps every target and pushes it to the seek bar. Program info comes from EpgRepository lookups
 * into setProgramInfo. attachView starts a one-second program-end check posted to uiHandler, and
 * release stops it, so release expects attachView to have run first. Seek and position methods
 * read playbackState without null checks, so setPlaybackState must come before them.
 */
package com.lanvonex.core.views;

import android.os.Handler;
import android.os.Message;

import ads.flags.AdMarkerCheck;
import ads.flags.AdMarkersResolver;
import app.player.ads.AdBreakMapper;
import app.player.ads.ReplayAdType;
import buffering.BufferTracker;
import channels.ChannelData;
import com.lanvonex.core.component.channel.ChannelLogoUriFactory;
import com.lanvonex.core.epg.EpgRepository;
import com.lanvonex.core.model.DeviceIdentifier;
import com.lanvonex.core.model.PowerGuide;
import com.lanvonex.core.model.ProgramBaseInfo;
import com.lanvonex.core.model.ProgramInfo;
import com.lanvonex.core.model.StreamInfo;
import com.lanvonex.core.player.Playable;
import com.lanvonex.core.tracking.Tracking;
import com.lanvonex.core.views.gt12.FastForwardRestriction;
import com.lanvonex.core.views.gt12.PlayableAdController;
import controls.CastPrefs;
import controls.PlayerControlButtonViewState;
import controls.StreamInfoViewStateProvider;
import logging.Logger;
import app.stream.LivePlayable;
import app.stream.LocalRecordingPlayable;
import app.stream.RecordingStream;
import app.stream.ReplayStream;
import app.stream.TimeshiftStream2;
import app.stream.VodTrailerStream;
import playback.PlaybackState;
import player.api.PlayerControl;
import presenter.BasePresenter;
import recording.RecordingButtonControls;
import app.scheduler.SchedulerProvider;
import ads.ui.CurrentProgramHolder;
import ads.ui.StringResolver;
import ads.ui.TimestampRange;
import time.TimeProvider;
import channel.ChannelState;
import tracking.ZTracker;
import app.injection.ProgramInfoHelper;
import util.ProgressTimerTask;
import util.TimerFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class PlaybackPresenter<View extends PlayerControlsView2> extends BasePresenter<View> implements RecordingButtonControls, ProgressTimerTask.Callback {
    /**
     * The only user is logThrowable, which passes it to Logger.log as the tag.
     */
    private static final String TAG = "m";

    /**
     * Handler's no-argument constructor binds to the Looper of the constructing thread, so the
     * presenter must be built on a Looper thread. The program-end checks are posted here, and the
     * same handler goes to each ProgressTimerTask.
     */
    private final Handler uiHandler = new PresenterHandler(this);

    protected DeviceIdentifier deviceIdentifier;
    protected Playable currentPlayer;
    /**
     * Holds the latest EPG lookup started by loadCurrentProgram, loadLiveProgram or
     * subscribeStreamEvents. Each of them replaces it, and onStop acts on whichever one is
     * current.
     */
    private am.c_2 subscription;
    private final CurrentProgramHolder programStore;
    private final ProgramInfoHelper recordingRules;
    private final TimerFactory timerFactory;
    private final CastPrefs controlsBuilder;
    private final PlayerPreferences playerPreferences;
    /**
     * setProgramInfo turns null or INVALID_PROGRAM_INFO into an empty info for the channel, so it
     * stays non-null once set. Its start and duration feed getCurrentPosition, applySeek and every
     * offset calculation.
     */
    private ProgramBaseInfo programInfo;
    private final StreamInfoViewStateProvider streamInfoBuilder;
    protected ChannelData channel;
    private final EpgRepository epgRepository;
    private ChannelLogoUriFactory channelComponent;
    private final TimeProvider clock;
    /**
     * One of three inputs that isControlsLocked ORs together. It is only read when updateControls
     * next runs.
     */
    private boolean controlsLocked;
    /**
     * Its start millis is the default rewind step and is also subtracted in getRecordingOffset.
     * Its end millis is the default fast-forward step.
     */
    protected TimestampRange seekConfig;
    private PlayerControl mediaPlayer;
    private final AdBreakMapper playerEvents;

    protected ZTracker castState;
    protected FastForwardRestriction seekValidator;
    protected StringResolver blockedChannelChecker;
    protected AdMarkerCheck timeshiftChecker;
    protected AdMarkersResolver liveSeekChecker;
    private final BufferTracker bufferTracker;

    protected PlayableAdController seekBarController;
    /**
     * Supplied from outside. Its position is treated as an absolute timestamp that program starts
     * and clock times are subtracted from.
     */
    private PlaybackState playbackState;

    /**
     * A cancelled java.util.Timer accepts no new tasks, so startProgressTimer and
     * scheduleOverlayHide build fresh Timers instead of reusing these. progressTimer stays null
     * until startProgramTimer runs.
     */
    private Timer progressUpdateTimer = new Timer(false);
    private Timer hideTimer = new Timer();
    private Timer progressTimer;

    /**
     * Besides storing its collaborators, it wires two callbacks into the ad controller. Both write
     * currentPlayer directly instead of going through setCurrentPlayer, so they never trigger
     * reloadPlayer or resubscription.
     */
    public PlaybackPresenter(PlayerPreferences playerPreferences,
                      ProgramInfoHelper recordingRules,
                      TimeProvider clock,
                      TimerFactory timerFactory,
                      CastPrefs controlsBuilder,
                      StreamInfoViewStateProvider streamInfoBuilder,
                      EpgRepository epgRepository,
                      ChannelLogoUriFactory channelComponent,
                      TimestampRange seekConfig,
                      AdBreakMapper playerEvents,
                      PlayableAdController seekBarController,
                      StringResolver blockedChannelChecker, ZTracker castState, FastForwardRestriction seekValidator,
                      AdMarkerCheck timeshiftChecker,
                      AdMarkersResolver liveSeekChecker,
                      BufferTracker bufferTracker,
                      CurrentProgramHolder programStore,
                      DeviceIdentifier deviceIdentifier) {
        this.playerPreferences = playerPreferences;
        this.recordingRules = recordingRules;
        this.clock = clock;
        this.timerFactory = timerFactory;
        this.controlsBuilder = controlsBuilder;
        this.streamInfoBuilder = streamInfoBuilder;
        this.epgRepository = epgRepository;
        this.channelComponent = channelComponent;
        this.seekConfig = seekConfig;
        this.playerEvents = playerEvents;
        this.castState = castState;
        this.seekValidator = seekValidator;
        this.blockedChannelChecker = blockedChannelChecker;
        this.timeshiftChecker = timeshiftChecker;
        this.liveSeekChecker = liveSeekChecker;
        this.bufferTracker = bufferTracker;
        this.seekBarController = seekBarController;
        this.programStore = programStore;
        this.deviceIdentifier = deviceIdentifier;

        PlayableAdController.EligibilityChecker  eligibilityChecker = new PlayableAdController.EligibilityChecker() {
            @Override
            public boolean canShowAd(Playable playable) {
                // Storing the playable here is a side effect of the eligibility query. The answer
                // is true only while a media player exists and reports live.
                currentPlayer = playable;
                PlayerControl mediaPlayer = getMediaPlayer();
                return mediaPlayer != null && mediaPlayer.isLive();
            }

            @Override
            public long getPlaybackTime() {
                // For channel states and live playables this is a position relative to the program
                // start, not the player's raw position.
                return getCurrentPosition();
            }
        };
        PlayableAdController.AdListener listener = new PlayableAdController.AdListener() {
            @Override
            public void onPauseAdChanged(PauseAd ad) {
                // Pause-ad changes go through startRecording, which does nothing unless the player
                // reports buffering.
                startRecording(ad);
            }

            @Override
            public void onPlayableUpdated(Playable playable) {
                currentPlayer = playable;
                PlayerControl mediaPlayer = getMediaPlayer();
                // Controls and recording state are refreshed only while live. For other players
                // only currentPlayer changes.
                if (mediaPlayer != null && mediaPlayer.isLive()) {
                    updateControls();
                    onRecordingStateChanged();
                }
            }

            @Override
            public void onTimeUpdated(long timestamp) {
                PlayerControl mediaPlayer = getMediaPlayer();
                if (mediaPlayer != null) {
                    // The ad controller's timestamp reaches the player unclamped, bypassing
                    // applySeek.
                    mediaPlayer.seekTo(timestamp);
                }
            }

            @Override
            public void onAdBreakStarted(String adUrl, long seekTo) {
                // The static accessors read the outer fields. The ad URL plays at seekTo with the
                // current program info, and nothing happens when no media player is set.
                if (getPlayerOf(PlaybackPresenter.this) != null) {
                    ProgramBaseInfo programBaseInfo = getProgramOf(PlaybackPresenter.this);
                    getPlayerOf(PlaybackPresenter.this).play(adUrl, seekTo, programBaseInfo);
                }
            }

            @Override
            public void onError(FastForwardErrorMessage error) {
                // getView is not null-checked here, so errors must only arrive while a view is
                // attached.
                getView().setPlayerState(error);
            }
        };
        seekBarController.setEligibilityChecker(eligibilityChecker);
        seekBarController.setListener(listener);
    }

    /**
     * Failures from loadLiveProgram end here and are dropped. The program info simply stays as it
     * was.
     */
    private static void ignoreProgramError(Throwable ignored) throws Exception {
    }

    /**
     * Called after the successful seek paths of fastForward and rewindBy, once the seek or ad
     * handoff has been issued.
     */
    protected abstract void onSeekFinished();

    public abstract void showPlaybackError();

    /**
     * Passed to the view with every startReplay and startWatchAtPosition request.
     */
    protected abstract Tracking.TrackingObject getTrackingObject();

    protected abstract int getInfoBackgroundColor();

    /**
     * setPlaybackPaused forwards its flag here. The handler's message 1 calls it with false.
     */
    protected abstract void hideControls(boolean force);

    /**
     * Called from the ad listener while live and from every onRecordingResult, whether or not a
     * recording is then started.
     */
    public abstract void onRecordingStateChanged();

    /**
     * showStreamInfo uses this only when ads are enabled, and passes 0 otherwise.
     */
    protected abstract int getBackgroundOverlayDrawable();

    /**
     * maxPosition is how far the player may be from the state's position at the current time. With
     * position 1,000,000 and now 1,600,000 the max is 600,000. From 550,000, an offset of 30,000
     * gives 580,000 and is accepted, while 60,000 gives 610,000 and is clamped to 600,000 when
     * timeshifted. mediaPlayer is used unchecked; fastForward checks it first.
     */
    private void seekByOffset(long offset) {
        View view = getView();
        if (view == null) {
            return;
        }
        long start = getPlaybackState().getPosition();
        long playbackPosition = mediaPlayer.getCurrentPosition();
        long maxPosition = clock.now() - start;
        boolean applyMax = false;
        long seekTime = playbackPosition + offset;
        if (seekTime > maxPosition) {
            applyMax = true;
        }
        if (getPlaybackState().isTimeshifted()) {
            seekTime = applyMax ? maxPosition : seekTime;
            mediaPlayer.seekTo(seekTime);
        } else {
            // When not timeshifted there is no clamping. Overshooting shows an error, and
            // otherwise the channel is restarted through showLiveSeekDialog.
            if (applyMax) {
                view.setPlayerState(FastForwardErrorMessage.INVALID_SEEK_VALUE);
            } else {
                showLiveSeekDialog(offset);
            }
        }
    }

    /**
     * For a channel state: state position minus program start, plus the player position only when
     * timeshifted. Position 10:00:00 with a 09:30:00 start and 2 minutes of player time gives 32
     * minutes. For a live playable with a known start it is the time since the start. Otherwise it
     * is the raw player position, or -1 without a player.
     */
    public long getCurrentPosition() {
        Playable playable = getCurrentPlayer();
        if (mediaPlayer != null && playable instanceof ChannelState && programInfo != null) {
            long basePosition = getPlaybackState().isTimeshifted() ? mediaPlayer.getCurrentPosition() : 0;
            long programRelativePosition = getPlaybackState().getPosition() - programInfo.getStartInMillis() + basePosition;
            return programRelativePosition;
        } else if (playable instanceof LivePlayable) {
            // A live playable whose start is -1 falls through to the raw player position below.
            if (programInfo != null && -1L != programInfo.getStartInMillis()) {
                return clock.now() - programInfo.getStartInMillis();
            }
        }
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : -1;
    }

    /**
     * beginSeek sets the flag and seekForwardBy clears it. Only playerPreferences keeps the value.
     */
    private void setSeekInProgress(boolean seekInProgress) {
        playerPreferences.setSeeking(seekInProgress);
    }

    /**
     * Needs non-null programInfo and mediaPlayer. Only a buffering player passes true on, which
     * ends in recordProgram.
     */
    public void startRecording(PauseAd pauseAd) {
        ProgramBaseInfo programInfo = getProgramInfo();
        String cid = programInfo.getCid();
        Long programId = programInfo.getProgramId();
        boolean canStartRecording = getMediaPlayer().isBuffering();
        if (canStartRecording) {
            onRecordingResult(true, pauseAd, cid, programId, programInfo.getStartInMillis());
        }
    }

    /**
     * onRecordingStateChanged runs on every call, before the optional recordProgram. A null
     * recordingState throws on unboxing.
     */
    private void onRecordingResult(Boolean recordingState, PauseAd pauseAd, String cid, Long programId, Long startInMillis) {
        onRecordingStateChanged();
        if (recordingState) {
            recordProgram(pauseAd, cid, programId, startInMillis);
        }
    }

    /**
     * The previous timer is cancelled first, so only one program-end check runs at a time. Ticks
     * start at once and repeat every 1000 ms.
     */
    private void startProgramTimer() {
        if (this.progressTimer != null) {
            this.progressTimer.cancel();
        }
        this.progressTimer = timerFactory.createTimer(true);
        this.progressTimer.scheduleAtFixedRate(new TimerTask() {
            private void checkProgramEnd(ProgramBaseInfo programInfo) {

                // The sentinel info has no usable start or duration, so no reload is attempted for
                // it.
                if (PowerGuide.INVALID_PROGRAM_INFO.equals(programInfo)) {
                    return;
                }
                long playerTime = getCurrentPosition();

                // A position at or past the program's duration means the program has ended, and
                // the channel's current program is fetched. A negative position means playback is
                // before this program's start.
                if (playerTime >= programInfo.getDurationInMillis()) {
                    loadLiveProgram();
                } else if (playerTime < 0) {

                    //Current program is behind
                    loadCurrentProgram();
                }
            }

            @Override
            public void run() {
                // The program is read on the timer thread at each tick, and that same object is
                // handed to the posted check.
                ProgramBaseInfo programInfo = getProgramOf(PlaybackPresenter.this);
                if (programInfo == null) {
                    return;
                }

                Playable currentPlayer = getCurrentPlayer();
                if (currentPlayer == null) {
                    return;
                }
                // Only timeshifted channel states and live playables move through programs over
                // time. Every other playable skips the check.
                if (!(currentPlayer instanceof ChannelState && getPlaybackState().isTimeshifted()) &&
                        !(currentPlayer instanceof LivePlayable)) {
                    return;
                }
                // Posting moves the position read and any reload onto the handler's thread, away
                // from the Timer thread.
                getHandlerOf(PlaybackPresenter.this).post(() -> {
                    checkProgramEnd(programInfo);
                });
            }
        }, 0, 1000);

    }

    /**
     * progressTimer is null until attachView has called startProgramTimer, so this must not run
     * before it.
     */
    private void stopProgramTimer() {
        progressTimer.cancel();
    }

    /**
     * Only channel states get a non-zero offset: the player's position, or the playable's own
     * start time when there is no player or the position is negative. subscribeStreamEvents passes
     * it to getProgramAt.
     */
    private long getStartOffset(Playable playable) {
        if (playable instanceof ChannelState) {
            long offset = getPlaybackPosition();
            if (offset < 0) {
                offset = playable.getStartTime();
            }
            return offset;
        }
        return 0;
    }

    private long getPlaybackPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : -1;
    }

    /**
     * stepPercentage is per mille of the padded program length. With pre 300,000, duration
     * 3,000,000 and post 300,000, a step of 250 gives 3,600,000 × 250 / 1000 = 900,000 ms. Without
     * stream info both paddings count as 0.
     */
    private long getPaddingOffset(int stepPercentage) {
        Playable playable = getCurrentPlayer();
        StreamInfo info = playable != null ? playable.getStreamInfo() : null;

        long pre = info != null ? info.getPaddingInfo().getPre().B() : 0;
        long post = info != null ? info.getPaddingInfo().getPost().B() : 0;

        return stepPercentage * (pre + getProgramDuration() + post) / 1000;
    }

    /**
     * Only timeshifted channel states move. The player is taken from getMediaPlayer without a null
     * check.
     */
    private void seekByStep(int stepPercentage) {
        if (!getPlaybackState().isTimeshifted()) {
            return;
        }

        long seekPosition = getSeekPosition(stepPercentage);
        getMediaPlayer().seekTo(seekPosition);
    }

    /**
     * The target is the program start plus the padding offset, expressed relative to the state
     * position and clamped between 0 and the present. With current 1,000,000, start 1,200,000 and
     * padding 900,000, the target is 2,100,000. With now at 2,000,000 it clamps to a seek of
     * 1,000,000.
     */
    private long getSeekPosition(int stepPercentage) {

        long current = getPlaybackState().getPosition();
        long now = clock.now();
        long padding = getPaddingOffset(stepPercentage);
        long target = padding + getProgramInfo().getStartInMillis();

        long seekPosition = target - current;
        if (target < current) {
            seekPosition = 0;
        } else if (target > now) {
            seekPosition = now - current;
        }
        return seekPosition;
    }

    /**
     * Channel states answer from their timeshift info and every other playable from its stream
     * info. The playable must be non-null.
     */
    private boolean isForwardSeekingAllowed(Playable playable) {
        if (playable instanceof ChannelState) {
            return ((ChannelState) playable).getTimeshiftInfo().isForwardSeekingAllowed();
        } else {
            return playable.getStreamInfo().isForwardSeekingAllowed();
        }
    }

    /**
     * pos is the percentage of the duration the seek would reach. Duration 1,000,000, position
     * 400,000 and offset 100,000 give 50. An offset above 50 returns true and lets fastForward
     * proceed, and one of 40 blocks it. A zero duration makes pos infinite or NaN, so the result
     * is false.
     */
    private boolean isBeyondLiveEdge(LocalRecordingPlayable playable, long offset) {
        final float pos = toPercent(
                mediaPlayer.getDuration(),
                mediaPlayer.getCurrentPosition() + offset);
        return playable.getCurrentOffset() > pos;
    }

    /**
     * Checks run in this order: no playable, then forward seeking disallowed (reported as handled
     * after the overlay is shown), then missing view or player, then live, then a local recording
     * short of its offset.
     */
    public boolean fastForward(long offset) {
        Playable playable = getCurrentPlayer();
        if (playable == null) {
            return false;
        }

        if (!isForwardSeekingAllowed(playable)) {
            scheduleOverlayHide();
            return true;
        }

        if (getView() == null || mediaPlayer == null) {
            return false;
        }

        if (playable instanceof LivePlayable) {
            getView().setPlayerState(FastForwardErrorMessage.FASTFORWARD_ON_LIVE);
            return false;
        }

        if (playable instanceof LocalRecordingPlayable && !isBeyondLiveEdge((LocalRecordingPlayable) playable, offset)) {
            getView().setPlayerState(FastForwardErrorMessage.FASTFORWARD_ON_LIVE);
            return false;
        }

        // Channel states take the clamped offset path. Every other playable must be playing, and
        // the target goes through applySeek, which both clamps it and updates the seek bar.
        if (playable instanceof ChannelState) {
            seekByOffset(offset);
        } else {
            if (!mediaPlayer.isPlaying()) {
                return false;
            }
            long requestedSeekPosition =
                    applySeek(mediaPlayer.getCurrentPosition() + offset);
            if (requestedSeekPosition == -1L) {
                return false;
            }
            // With ad markers the ad controller decides whether an ad plays before reaching the
            // position. The false flag marks this as a forward seek.
            if (timeshiftChecker.isAdMarkerAvailable(playable)) {
                seekBarController.playAdAt(requestedSeekPosition, false, false);
            } else {
                mediaPlayer.seekTo(requestedSeekPosition);
            }
        }
        onSeekFinished();
        return true;
    }

    /**
     * A duration of 0 or below, including the negative value getProgramDuration returns with no
     * source, stops the step before any seek.
     */
    void seekByPercentage(int stepPercentage) {
        long programDuration = getProgramDuration();
        if (programDuration <= 0) {
            return;
        }
        Playable playable = getCurrentPlayer();
        if (playable == null) {
            return;
        }
        if (playable instanceof ChannelState) {
            seekByStep(stepPercentage);
        } else {
            // applySeek runs before the live check, so live playback still gets a seek-bar update
            // but no seek.
            long seekOffset = applySeek(getPaddingOffset(stepPercentage));
            if (isLivePlayback()) {
                return;
            } else if (seekOffset == -1) {
                return;
            }
            PlayerControlsView2 view = getView();
            if (view == null) {
                return;
            }
            if (!playable.getStreamInfo().isForwardSeekingAllowed() && seekOffset > getMediaPlayer().getCurrentPosition()) {
                view.setPlayerState(FastForwardErrorMessage.FASTFORWARD_NOT_ALLOWED);
                return;
            }
            // isRewind compares against the raw player position and is passed both to the
            // restriction check and to the ad controller.
            boolean isRewind = seekOffset < getMediaPlayer().getCurrentPosition();
            FastForwardRestriction.Params params = new FastForwardRestriction.Params(playable, isRewind, false);
            FastForwardRestriction.RestrictionResult result = seekValidator.checkRestriction(params);
            if (result instanceof FastForwardRestriction.RestrictionResult.ErrorHandled) {
                view.setPlayerState(((FastForwardRestriction.RestrictionResult.ErrorHandled) result).getErrorMessage());
                return;
            }
            // A live playable with a recordable program, seeking more than 60 s behind its
            // program-relative position, becomes a replay at that offset. At 1,800,000 the
            // threshold is 1,740,000, so a target of 900,000 starts a replay.
            // isCurrentProgramRecorded has already required the exact ProgramInfo class, so the
            // cast holds.
            if (playable instanceof LivePlayable) {
                if (seekOffset >= 0 && isCurrentProgramRecorded()) {
                    long seekableThreshold = getCurrentPosition() - 60000L;
                    if (seekOffset < seekableThreshold) {
                        view.startReplay((ProgramInfo) programInfo, getTrackingObject(), seekOffset, true, ReplayAdType.PROGRESS);
                        return;
                    }
                }
            }
            if (timeshiftChecker.isAdMarkerAvailable(playable)) {
                seekBarController.playAdAt(seekOffset, isRewind, false);
            } else
            getMediaPlayer().seekTo(seekOffset);
        }
    }

    @Override
    public void onStart() {
    }

    /**
     * The division is done in double and then narrowed to float. A zero duration yields infinity
     * or NaN rather than an exception.
     */
    private float toPercent(long duration, long progress) {
        return (float) (progress * 100.0 / duration);
    }

    /**
     * A non-live player gets updateRecordingState(false) and then startPlayback. A live one gets
     * updateRecordingState(true) and then resumePlayback.
     */
    public boolean togglePlayPause() {
        if (getView() == null || mediaPlayer == null) {
            return false;
        }
        if (!mediaPlayer.isLive()) {
            updateRecordingState(false);
            return startPlayback();
        } else {
            updateRecordingState(true);
            return resumePlayback();
        }
    }

    public boolean isLivePlayback() {
        return playerPreferences.isLiveStream();
    }

    /**
     * Non-live playables pause. A live playable with an ad showing brings up the ad overlay.
     * Otherwise a recordable, restartable program is replayed from 60 s behind now, and in every
     * other live case false is returned.
     */
    public boolean resumePlayback() {
        PlayerControlsView2 view = getView();
        if (view == null || mediaPlayer == null) {
            return false;
        }

        Playable currentPlayer = getCurrentPlayer();
        if (currentPlayer instanceof LivePlayable) {
            LivePlayable livePlayable = (LivePlayable) currentPlayer;
            if (currentPlayer.isAdPlaying()) {
                view.showAdOverlay();
                return true;
            } else {
                boolean currentProgramRecorded = isCurrentProgramRecorded();
                if (currentProgramRecorded && livePlayable.isRestartable()) {
                    seekToProgram(false, ReplayAdType.PAUSE);
                    return true;
                }
            }
        } else {
            mediaPlayer.pause();
            return true;
        }
        return false;
    }

    /**
     * The seek flag is cleared before the step, and the progress timer is restarted afterwards.
     */
    public void seekForwardBy(int seekStep) {
        setSeekInProgress(false);
        seekByPercentage(seekStep);
        startProgressTimer();
    }

    /**
     * Refused while live. A TimeshiftStream2 that is not yet timeshifted is restarted on its
     * channel with a fixed 25000 ms offset and the current stream index. Otherwise the player
     * plays on.
     */
    public boolean startPlayback() {
        PlayerControlsView2 view = getView();
        if (view == null || mediaPlayer == null || mediaPlayer.isLive()) {
            return false;
        }
        Playable player = getCurrentPlayer();
        if (player instanceof TimeshiftStream2 && !getPlaybackState().isTimeshifted()) {
            ChannelData channel = getChannel();
            if (channel != null) {
                // The 25000 ms start offset is the same base that showLiveSeekDialog adds the seek
                // offset to.
                view.startWatchAtPosition(
                        channel.getChannelId(),
                        getTrackingObject(),
                        25000L,
                        getPlaybackState().getPlaybackInfo().getStreamIndex(),
                        true);
                return true;
            } else {
                return false;
            }
        }
        mediaPlayer.play();
        return true;
    }

    /**
     * Only the seek bar moves. The clamped position applySeek returns is discarded and the player
     * is not sought.
     */
    public void skipByPadding(int padding) {
        applySeek(getPaddingOffset(padding));
    }

    public boolean rewindByDefault() {
        return rewindBy(seekConfig.getStartMillis());
    }

    /**
     * Channel states always succeed through rewindLiveBy. Other non-live playables refuse offsets
     * larger than the player position. Live playables rewind only by replaying a recordable
     * program.
     */
    public boolean rewindBy(long offset) {
        if (offset <= 0) {
            return false;
        }

        if (getView() == null || mediaPlayer == null) {
            return false;
        }

        Playable playable = getCurrentPlayer();
        if (playable instanceof ChannelState) {
            rewindLiveBy(offset);
            return true;
        }

        if (!(playable instanceof LivePlayable)) {
            if (offset > mediaPlayer.getCurrentPosition()) {
                getView().setPlayerState(FastForwardErrorMessage.INVALID_SEEK_VALUE);
                return false;
            }
            seekBackBy(offset);
            onSeekFinished();
            return true;
        }

        boolean canSeekBack = isCurrentProgramRecorded();
        if (canSeekBack) {
            // The true flag makes getRecordingOffset also subtract the seekConfig rewind step, so
            // the replay starts that much earlier.
            seekToProgram(true, ReplayAdType.REWIND);
            onSeekFinished();
            return true;
        }
        getView().setPlayerState(FastForwardErrorMessage.REWIND_NOT_ALLOWED);
        return false;
    }

    public void beginSeek() {
        setSeekInProgress(true);
    }

    /**
     * The target never goes below 0. With position 20,000, rewinding 30,000 seeks to 0.
     */
    protected void rewindLiveBy(long offset) {
        long target = mediaPlayer.getCurrentPosition() - offset;
        if (target < 0) {
            target = 0;
        }
        mediaPlayer.seekTo(target);
    }

    /**
     * The cancelled timer cannot be reused. The next scheduleOverlayHide creates a fresh one.
     */
    void cancelHideTimer() {
        hideTimer.cancel();
    }

    protected ChannelData getChannel() {
        return channel;
    }

    /**
     * Only a ProgramInfo (or subclass) has a lookup to redo. The repository is asked for the
     * program at the stored program's cid and start.
     */
    protected void loadCurrentProgram() {
        if (programInfo instanceof ProgramInfo) {
            if (subscription != null) {
                subscription.D();
            }
            // ignoreStreamError has an empty body, so any Throwable handed to it is dropped.
            subscription = new xl.w_2<>(epgRepository.getProgramAtTime(programInfo.getCid(), programInfo.getStartInMillis()))
                    .H(SchedulerProvider.ioScheduler())
                    .x(SchedulerProvider.computationScheduler())
                    .F(this::setProgramInfo, PlaybackPresenter::ignoreStreamError);
        }
    }

    /**
     * The program duration wins when positive. Otherwise the player duration is used, and with
     * neither the result is a large negative value that fails every greater-than-zero check in
     * this class.
     */
    protected long getProgramDuration() {
        long programDuration = -1;
        if (programInfo != null) {
            programDuration = programInfo.getDurationInMillis();
        }
        if (programDuration > 0) {
            return programDuration;
        }
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return -9223372036854775807L;
    }

    /**
     * Without a channel nothing is fetched and the current subscription is left as it is. The
     * false argument is passed through to getNowProgram unchanged.
     */
    protected void loadLiveProgram() {
        ChannelData channel = getChannel();
        if (channel == null) {
            return;
        }
        if (subscription != null) {
            subscription.D();
        }
        subscription = epgRepository.getNowProgram(channel.getChannelId(), false)
                .H(SchedulerProvider.ioScheduler())
                .x(SchedulerProvider.computationScheduler())
                .F(this::setProgramInfo, PlaybackPresenter::ignoreProgramError);
    }

    /**
     * The view is asked to restart the channel at 25000 ms plus the offset, with stream index -1.
     * An offset of 30,000 gives 55,000.
     */
    protected void showLiveSeekDialog(long offset) {
        PlayerControlsView2 view = getView();
        ChannelData channel = getChannel();
        if (view != null && channel != null) {
            long startOffset = 25000L + offset;
            view.startWatchAtPosition(channel.getChannelId(), getTrackingObject(), startOffset, -1, true);
        }
    }

    /**
     * Needs a view, a channel and a known program start. A negative offset from getRecordingOffset
     * becomes an INVALID_SEEK_VALUE error instead of a replay.
     */
    protected void seekToProgram(boolean isForwardSeeking, ReplayAdType adType) {
        PlayerControlsView2 view = getView();
        if (view == null) {
            return;
        }
        ChannelData channel = getChannel();
        if (programInfo == null || programInfo.getStartInMillis() == -1L || channel == null) {
            return;
        }
        long offset = getRecordingOffset(isForwardSeeking);
        if (offset >= 0) {
            view.startReplay((ProgramInfo) programInfo, getTrackingObject(), offset, isForwardSeeking, adType);
        } else {
            view.setPlayerState(FastForwardErrorMessage.INVALID_SEEK_VALUE);
        }
    }

    /**
     * The result is now − start − 60000, minus the rewind step when the flag is true. With 600,000
     * elapsed and a 30,000 step that gives 540,000 or 510,000. A program that began under 60 s ago
     * gives a negative value.
     */
    protected long getRecordingOffset(boolean isFastForward) {
        long now = clock.now();
        long start = programInfo.getStartInMillis();
        long rewindOffset = seekConfig.getStartMillis();
        return now - start + (-60000L - (!isFastForward ? 0L : rewindOffset));
    }

    public boolean fastForwardDefault() {
        return fastForward(seekConfig.getEndMillis());
    }

    /**
     * Only the exact ProgramInfo class qualifies; subclasses return false. Whether the program can
     * be recorded is left to recordingRules.
     */
    protected boolean isCurrentProgramRecorded() {
        if (programInfo == null || programInfo.getClass() != ProgramInfo.class) {
            return false;
        }
        ChannelData channel = getChannel();
        if (channel == null) {
            return false;
        }
        return recordingRules.isRecordable(channel, (ProgramInfo) programInfo);
    }

    /**
     * Uses the same negative fallback as getProgramDuration. showAdCues relies on it being at or
     * below 0.
     */
    protected long getPlayerDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return -9223372036854775807L;
    }

    /**
     * Acts only when the playable has ad markers and the subclass reports timeshift capability.
     * Replay, live and recording streams each supply a pause ad whose id must not be empty, and
     * other stream types are ignored. cid, programId and start stay null without program info.
     */
    public void updateRecordingState(Boolean recording) {
        Playable currentPlayer = getCurrentPlayer();
        if (currentPlayer != null && timeshiftChecker.isAdMarkerAvailable(currentPlayer)) {
            String cid = null;
            Long programId = null;
            Long start = null;
            if (isTimeshiftCapable()) {
                ProgramBaseInfo programInfo = getProgramInfo();
                if (programInfo != null) {
                    cid = programInfo.getCid();
                    programId = programInfo.getProgramId();
                    start = programInfo.getStartInMillis();
                }
                if (currentPlayer instanceof ReplayStream) {
                    PauseAd pauseAd = ((ReplayStream) currentPlayer).getGt12State().getPauseAd();
                    if (!blockedChannelChecker.isEmptyText(pauseAd.getId())) {
                        onRecordingResult(recording, pauseAd, cid, programId, start);
                    }
                } else if (currentPlayer instanceof LivePlayable) {
                    PauseAd pauseAd = ((LivePlayable) currentPlayer).getPauseAd();
                    if (!blockedChannelChecker.isEmptyText(pauseAd.getId())) {
                        onRecordingResult(recording, pauseAd, cid, programId, start);
                    }
                } else if (currentPlayer instanceof RecordingStream) {
                    PauseAd pauseAd = ((RecordingStream) currentPlayer).getGt12State().getPauseAd();
                    if (!blockedChannelChecker.isEmptyText(pauseAd.getId())) {
                        onRecordingResult(recording, pauseAd, cid, programId, start);
                    }
                }

            }
        }
    }

    /**
     * onRecordingResult supplies the program id here as recordingId.
     */
    public abstract void recordProgram(PauseAd pauseAd, String cid, Long recordingId, Long start);

    protected EpgRepository getEpgRepository() {
        return epgRepository;
    }

    public ProgramInfoHelper getRecordingRules() {
        return recordingRules;
    }

    protected void hideProgressIndicator() {
        PlayerControlsView2 view = getView();
        if (view != null) {
            view.hideSeekBar();
        }
    }

    /**
     * applySeek clamps the target and updates the seek bar. The true flag marks this as a rewind
     * for the ad controller. The field currentPlayer is read directly.
     */
    void seekBackBy(long offset) {
        long target = applySeek(mediaPlayer.getCurrentPosition() - offset);
        if (timeshiftChecker.isAdMarkerAvailable(currentPlayer)) {
            seekBarController.playAdAt(target, true, false);
        } else {
            mediaPlayer.seekTo(target);
        }
    }

    /**
     * A null progress leaves the view untouched, so applySeek's failure paths do not clear the
     * seek bar.
     */
    protected void updateProgress(ViewProgress viewProgress) {
        PlayerControlsView2 view = getView();
        if (view != null && viewProgress != null) {
            view.setProgress(viewProgress);
        }
    }

    /**
     * Updates the seek bar for the given position and returns the position to seek to,
     * or -1 if no progress can be computed.
     */
    protected long applySeek(long seekTime) {
        // Every input must be present and the target must be non-negative. Otherwise -1 is
        // returned.
        if (getView() != null && mediaPlayer != null && seekTime >= 0L && programInfo != null && getCurrentPlayer() != null) {
            Playable playable = getCurrentPlayer();
            // A non-VOD playable needs a positive program start, because the live, recording and
            // timeshift builders measure from it.
            if (playable != null && (playable.isVod() || programInfo.getStartInMillis() > 0L)) {
                VideoProgress progress;
                // The order matters: LivePlayable is tested before ChannelState, and VOD only
                // after both, so a playable matching several types takes the first branch.
                if (playable instanceof LivePlayable) {
                    progress = buildLiveInfo(seekTime);
                } else if (playable instanceof ChannelState) {
                    progress = buildRecordingInfo(seekTime, ((ChannelState) playable).getTimeshiftOffset());
                } else if (playable.isVod()) {
                    progress = buildVodInfo(seekTime);
                } else {
                    progress = buildTimeshiftInfo(seekTime);
                }
                bufferTracker.update(progress.getDuration());
                updateProgress(new ViewProgress(progress.getElapsedTimeText(), progress.getRemainingTimeText(),
                        progress.getPrimaryProgressPercent(), progress.getSecondaryProgressPercent(), progress.getClippingEndProgressPercent()));
                // The builders may clamp the target, so callers must seek to this returned value,
                // not to the seekTime they passed in.
                return progress.getPosition();
            }
            updateProgress(null);
            return -1L;
        }
        updateProgress(null);
        return -1L;
    }

    /**
     * Nothing is refreshed here. The new channel is used on the next lookup, control update or
     * stream-info refresh.
     */
    public void setChannel(ChannelData newChannel) {
        this.channel = newChannel;
    }

    protected Handler getUiHandler() {
        return uiHandler;
    }

    protected Playable getCurrentPlayer() {
        return currentPlayer;
    }

    public void setControlsLocked(boolean controlsLocked) {
        this.controlsLocked = controlsLocked;
    }

    public PlayerControl getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Setting the same instance again does nothing. Otherwise reloadPlayer resubscribes, updates
     * the controls and restarts the progress timer before the ad controller receives the playable.
     */
    public void setCurrentPlayer(Playable currentPlayer) {
        if (this.currentPlayer == currentPlayer) {
            return;
        }
        this.currentPlayer = currentPlayer;
        reloadPlayer(false);
        seekBarController.setPlayable(currentPlayer);
    }

    public ProgramBaseInfo getProgramInfo() {
        return programInfo;
    }

    /**
     * The field uses the player.api PlayerControl type. Only instances of the core player type can
     * take the ad-break listener.
     */
    public void setMediaPlayer(PlayerControl mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        // The ad controller hears when the player's ad break starts and ends.
        if (mediaPlayer instanceof com.lanvonex.core.player.PlayerControl) {
            ((com.lanvonex.core.player.PlayerControl) mediaPlayer).setAdBreakListener(seekBarController);
        }
    }

    /**
     * Replacing null or INVALID with an empty info keeps programInfo usable. An info equal to the
     * current one returns early, so repeated EPG emissions do not republish or redraw.
     */
    public void setProgramInfo(ProgramBaseInfo newProgramInfo) {
        if (newProgramInfo == null || PowerGuide.INVALID_PROGRAM_INFO.equals(newProgramInfo)) {
            String channelId = channel != null ? channel.getChannelId() : "";
            newProgramInfo = ProgramInfo.emptyProgramInfoWithCid(channelId);
        }
        if (newProgramInfo.equals(programInfo)) {
            return;
        }
        programInfo = newProgramInfo;
        programStore.publish(newProgramInfo);
        PlayerControlsView2 view = getView();
        if (view != null) {
            view.showProgramBase(newProgramInfo);
        }
        refreshStreamInfo();
    }

    /**
     * Only the ad controller's ad-break-end handling runs; the view's seek bar is not touched.
     */
    public void hideSeekBar() {
        seekBarController.handleAdBreakEnd();
    }

    protected PlaybackState getPlaybackState() {
        return playbackState;
    }

    public void setPlaybackState(PlaybackState playbackState) {
        this.playbackState = playbackState;
    }

    public boolean isCastActive() {
        return playerPreferences.isCastConnected();
    }

    /**
     * The seek bar shows at once. After 3000 ms program info is shown from the Timer's own thread,
     * not through uiHandler. Each call restarts that 3000 ms wait.
     */
    protected void scheduleOverlayHide() {
        hideTimer.cancel();
        hideTimer = new Timer();
        TimerTask hideTask = new TimerTask() {
            @Override
            public void run() {
                if (getView() != null) {
                    getView().showProgramInfo();
                }
            }
        };
        hideTimer.schedule(hideTask, 3000);
        if (getView() != null) {
            getView().showSeekBar();
        }
    }

    /**
     * Stops the timers, then resets the ad controller, mirroring attachView.
     */
    @Override
    public void release() {
        super.release();
        // This needs startProgramTimer to have run, because progressTimer is null until then.
        stopProgramTimer();
        stopProgressTimer();
        seekBarController.stopTimer();
        seekBarController.reset();
    }

    /**
     * Only the current subscription is handled. The timers keep running until release.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (subscription != null) {
            subscription.D();
        }
    }

    /**
     * Any one of the preference lock, the local flag or ads being enabled locks the controls.
     */
    protected boolean isControlsLocked() {
        return playerPreferences.isLocked() || controlsLocked || playerPreferences.isAdsEnabled();
    }

    protected void refreshStreamInfo() {
        showStreamInfo(getChannel(), getProgramInfo());
    }

    /**
     * The current position passes through applySeek only to redraw the seek bar; the returned
     * value is discarded.
     */
    @Override
    public void syncProgress() {
        applySeek(getCurrentPosition());
    }

    /**
     * Ad cues are loaded before the button state is built. The state is stored in
     * playerPreferences as well as sent to the view.
     */
    public void updateControls() {
        PlayerControlsView2 view = getView();
        if (view == null) {
            return;
        }
        Playable playable = getCurrentPlayer();
        loadAdCues(playable);
        PlayerControlButtonViewState playerControlState = controlsBuilder.build(playable, getProgramInfo(),
                mediaPlayer,
                getChannel(),
                getPlaybackState(),
                isControlsLocked(),
                playerPreferences.isTimeshiftEnabled(),
                playerPreferences.isCompactMode(),
                playerPreferences.isPlayerActive());
        playerPreferences.setControlsState(playerControlState);
        view.setPlayerControlsViewState(playerControlState);
    }

    /**
     * Cues are shown only when markers are both available and enabled. Otherwise only the
     * big-screen device type has its cues cleared, and other device types keep their earlier cues.
     */
    public void loadAdCues(Playable playable) {
        if (playable == null) {
            return;
        }
        if (timeshiftChecker.isAdMarkerAvailable(playable)
                && liveSeekChecker.isAdMarkerEnabled(playable)) {
            showAdCues(playerEvents.getAdBreakRanges(playable));
        } else {
            if (deviceIdentifier.getType() == DeviceIdentifier.Type.ANDROID_BIGSCREEN) {
                // clear cues for the big screen player
                showAdCues(Collections.emptyList());
            }
        }
    }

    public void showControls() {
        playerPreferences.setControlsVisible(true);
    }

    protected CastPrefs getControlsBuilder() {
        return controlsBuilder;
    }

    protected void showStreamInfo(ChannelData channelData, ProgramBaseInfo programInfo) {
        if (getView() == null) {
            return;
        }
        // Without program info the view gets the builder's empty state instead of a built one.
        if (programInfo == null) {
            getView().setPlayerControlStreamInfoViewState(streamInfoBuilder.empty());
        } else {
            getView().setPlayerControlStreamInfoViewState(streamInfoBuilder
                    .build(channelData, programInfo, channelComponent, playerPreferences.isPlayerActive(),
                            playerPreferences.isTimeshiftEnabled(), null, null, false, getInfoBackgroundColor(),
                            playerPreferences.isAdsEnabled() ? getBackgroundOverlayDrawable() : 0));
        }
    }

    /**
     * A null playable leaves the existing subscription in place. Otherwise the lookup replaces it,
     * and its failures are logged by logThrowable.
     */
    protected void subscribeStreamEvents(Playable currentPlayable) {
        if (currentPlayable == null) {
            return;
        }
        if (subscription != null) {
            subscription.D();
        }
        long startOffset = getStartOffset(currentPlayable);

        subscription = currentPlayable.getProgramAt(epgRepository, startOffset)
                .H(SchedulerProvider.ioScheduler())
                .x(SchedulerProvider.computationScheduler())
                .F(this::setProgramInfo, PlaybackPresenter::logThrowable);
    }

    private static void ignoreStreamError(Throwable ignored) throws Exception {
    }

    private static void logThrowable(Throwable throwable) throws Exception {
        Logger.log(TAG, throwable.getMessage());
    }

    /**
     * Returns early with no program, with the player-active preference set, or with no player. The
     * running timer is stopped before the type check, so a non-live player that is neither live
     * nor a channel state ends up with no progress timer at all.
     */
    protected void startProgressTimer() {
        if (programInfo == null || playerPreferences.isPlayerActive() || mediaPlayer == null) {
            return;
        }
        stopProgressTimer();
        Playable playable = getCurrentPlayer();
        PlayerControl mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null && !mediaPlayer.isLive() && !(playable instanceof LivePlayable) && !(playable instanceof ChannelState)) {
            return;
        }

        if (playable == null) {
            return;
        }
        // The first tick comes 1000 ms after scheduling and then every 1000 ms, on a new
        // non-daemon Timer.
        TimerTask newProgressTimerTask = new ProgressTimerTask(this, uiHandler);
        this.progressUpdateTimer = new Timer(false);
        progressUpdateTimer.scheduleAtFixedRate(newProgressTimerTask, 1000, 1000);

    }

    @Override
    public void setRecordingButtonActivated(boolean isRecording) {
        RecordingButtonControls view = getView();
        if (view != null) {
            view.setRecordingButtonActivated(isRecording);
        }
    }

    /**
     * The body is empty, so text changes never reach the view.
     */
    @Override
    public void setRecordingButtonText(int stringResId) {
    }

    @Override
    public void setRecordingButtonIconFont(int fontRes) {
        RecordingButtonControls view = getView();
        if (view != null) {
            view.setRecordingButtonIconFont(fontRes);
        }
    }

    @Override
    public void setRecordingButtonVisibility(int visibility) {
        RecordingButtonControls view = getView();
        if (view != null) {
            view.setRecordingButtonVisibility(visibility);
        }
    }

    /**
     * startProgressTimer always builds a new Timer, so cancelling here needs no matching reset.
     */
    public void stopProgressTimer() {
        progressUpdateTimer.cancel();
    }

    /**
     * Ad overlays are hidden for playables with ad breaks, and the channel-changed flag is
     * cleared. With true the EPG subscription is left alone and only controls and the progress
     * timer are refreshed.
     */
    protected void reloadPlayer(boolean onlyApplyStaticInfo) {
        if (currentPlayer != null && currentPlayer.hasAdBreaks() && getView() != null) {
            getView().hideAdOverlay();
        }
        playerPreferences.setChannelChanged(false);
        if (!onlyApplyStaticInfo) {
            subscribeStreamEvents(currentPlayer);
        }
        updateControls();
        startProgressTimer();
    }

    public void refreshControls() {
        updateControls();
    }

    /**
     * The weak reference lets the presenter be garbage-collected even while messages are pending.
     * Messages are ignored once it is gone or has no media player, and only what == 1 is handled.
     */
    private static class PresenterHandler extends Handler {
        private final WeakReference<PlaybackPresenter> presenterRef;

        PresenterHandler(PlaybackPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            PlaybackPresenter pp = presenterRef.get();
            if (pp == null || getPlayerOf(pp) == null) {
                return;
            }
            if (msg.what == 1) {
                pp.setPlaybackPaused(false);
            }
        }
    }

    /**
     * These static accessors let the anonymous listeners, the timer task and the handler read the
     * presenter's private fields.
     */
    static Handler getHandlerOf(PlaybackPresenter p) {
        return p.uiHandler;
    }

    static PlayerControl getPlayerOf(PlaybackPresenter p) {
        return p.mediaPlayer;
    }

    static ProgramBaseInfo getProgramOf(PlaybackPresenter p) {
        return p.programInfo;
    }

    /**
     * seekTime is first clamped to at least 0, then to the live edge 60 s behind now, and then to
     * the padded duration. With start 1,000,000, pre 120,000 and now 2,000,000 the edge is
     * 1,940,000. A seekTime of 1,200,000 reaches 2,080,000 and is cut to 1,060,000.
     */
    private VideoProgress buildTimeshiftInfo(long seekTime) {
        if (seekTime < 0) {
            seekTime = 0;
        }
        long liveEdge = clock.now() - 60 * 1000;
        StreamInfo streamInfo = getCurrentPlayer().getStreamInfo();
        long pre = streamInfo.getPaddingInfo().getPre().B();
        long post = streamInfo.getPaddingInfo().getPost().B();

        if (programInfo.getStartInMillis() != -1
                && programInfo.getStartInMillis() + (seekTime - pre) > liveEdge) {
            seekTime = liveEdge + pre - programInfo.getStartInMillis();
        }
        long completeDuration = programInfo.getDurationInMillis() + pre + post;
        if (seekTime > completeDuration) {
            seekTime = completeDuration;
        }

        // The secondary bar marks the live edge in the same padded coordinates, and only when
        // timeshift is enabled and a player exists.
        int secondaryProgress = 0;
        if (playerPreferences.isTimeshiftEnabled() && mediaPlayer != null) {
            secondaryProgress = (int) (liveEdge + pre - programInfo.getStartInMillis());
        }

        return new VideoProgress(
                programInfo.getStartInMillis(),
                getProgramDuration(),
                seekTime,
                secondaryProgress,
                pre,
                post,
                0);
    }

    /**
     * Only an upper clamp applies: start plus seekTime may not pass now. The same value fills both
     * the primary and the secondary progress.
     */
    private VideoProgress buildLiveInfo(long seekTime) {
        long now = clock.now();
        if (programInfo.getStartInMillis() + seekTime > now) {
            seekTime = now - programInfo.getStartInMillis();
        }
        return new VideoProgress(
                programInfo.getStartInMillis(),
                getProgramDuration(),
                seekTime,
                seekTime,
                getCurrentPlayer().getStreamInfo().getPaddingInfo().getPre().B(),
                getCurrentPlayer().getStreamInfo().getPaddingInfo().getPost().B(),
                0);
    }

    /**
     * startTime is the timeshift offset. With start 1,000,000, now 2,000,000, offset 50,000 and
     * seek 1,200,000, the clamp gives 1,000,000. A non-negative player position then subtracts the
     * offset, leaving 950,000.
     */
    private VideoProgress buildRecordingInfo(long seekTime, long startTime) {
        long pre = getCurrentPlayer().getStreamInfo().getPaddingInfo().getPre().B();
        long post = getCurrentPlayer().getStreamInfo().getPaddingInfo().getPost().B();

        long now = clock.now();
        long programStartTime = programInfo.getStartInMillis();
        if (programStartTime + seekTime > now + startTime) {
            seekTime = now - programStartTime;
        }
        boolean added = (mediaPlayer.getCurrentPosition() >= 0);
        long current = seekTime - (added ? startTime : 0);

        // The secondary progress is the time elapsed since the program start, and the state
        // position is passed as the last value.
        long secondary = clock.now() - programInfo.getStartInMillis();
        return new VideoProgress(
                programInfo.getStartInMillis(),
                getProgramDuration(),
                current,
                secondary,
                pre,
                post,
                getPlaybackState().getPosition());
    }

    /**
     * Trailers measure against the player duration and everything else against the program
     * duration. Positions run from 0, capped at the padded length.
     */
    private VideoProgress buildVodInfo(long seekTime) {
        Playable playable = getCurrentPlayer();
        StreamInfo streamInfo = getCurrentPlayer().getStreamInfo();
        long duration = playable instanceof VodTrailerStream ? getMediaPlayer().getDuration() : programInfo.getDurationInMillis();
        long pre = streamInfo.getPaddingInfo().getPre().B();
        long post = streamInfo.getPaddingInfo().getPost().B();
        long completeDuration = duration + pre + post;
        if (seekTime > completeDuration) {
            seekTime = completeDuration;
        }
        // With timeshift enabled the secondary bar is the further of the target and the buffered
        // position, both narrowed to int.
        int secondary = 0;
        if (playerPreferences.isTimeshiftEnabled() && mediaPlayer != null) {
            secondary = Math.max(
                    (int) seekTime,
                    (int) mediaPlayer.getBufferedPosition());
        }
        return new VideoProgress(
                0,
                getProgramDuration(),
                seekTime,
                secondary,
                pre,
                post,
                0);
    }

    public abstract boolean isTimeshiftCapable();

    /**
     * The player duration is converted to seconds, so ranges are treated as seconds. With
     * 3,600,000 ms, a 900–960 range becomes fractions 0.25–0.2667. At a duration of 0 or below
     * nothing is sent to the view.
     */
    public void showAdCues(List<AdBreakRange> adCueSpans) {
        PlayerControlsView2 view = getView();
        if (view == null) {
            return;
        }
        long playerDuration = getPlayerDuration() / 1000;
        if (playerDuration <= 0) {
            return;
        }
        List<AdCueSpan> spans = new ArrayList<>();
        for (AdBreakRange adCueSpan : adCueSpans) {
            float start = adCueSpan.getStart() / (float) playerDuration;
            float end = adCueSpan.getEnd() / (float) playerDuration;
            spans.add(new AdCueSpan(start, end));
        }
        view.setAdCues(spans);
    }

    /**
     * The program-end timer replaces any earlier one, and the ad controller's timer starts
     * alongside it. release undoes both.
     */
    @Override
    public void attachView(View view) {
        super.attachView(view);
        startProgramTimer();
        seekBarController.startTimer();
    }

    /**
     * The paused flag becomes the force argument of hideControls.
     */
    public final void setPlaybackPaused(boolean paused) {
        hideControls(paused);
    }
}

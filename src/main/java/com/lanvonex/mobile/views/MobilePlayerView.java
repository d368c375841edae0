/*
 * Hosts the mobile video player and moves playback between the on-device player and a cast device.
 * It keeps one active StreamPlayer and carries position, audio track and play-when-ready across
 * each switch. Collaborators arrive through setters after construction, and the host drives the
 * view through onViewCreated, onViewStarted, onResume, onPause, onViewStopped and onViewDestroyed.
 * startPlayback starts cast or local playback, then asynchronously loads the watch intent, zapping
 * context and program info, and the results reach the host as stream-info and control view states.
 * Pin failures become PlayStates kept in playStateHolder and shown through the activity's or the
 * controller's PlayStateHandler, and pager swipes zap through one delayed runnable.
 */
package com.lanvonex.mobile.views;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Handler;
import android.support.v4.media.session.MediaControllerCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cast.CastHelper;

import app.cast3.CastWrapper;

import channels.ChannelData;
import channeldata.ChannelsDataSource;

import channels.ChannelsDataProvider;

import com.sak.player.R;
import com.lanvonex.android.coremodule.util.AndroidOs;
import com.lanvonex.android.coremodule.util.SimpleTimer;
import com.lanvonex.core.component.ads.AdsPresenter;
import com.lanvonex.core.component.channel.ChannelLogoUriFactory;
import com.lanvonex.core.model.ProgramBaseInfo;
import com.lanvonex.core.model.ProgramInfo;
import com.lanvonex.core.model.watchintent.LiveWatchIntentParams;
import com.lanvonex.core.model.watchintent.ReplayWatchIntent;
import com.lanvonex.core.model.watchintent.WatchIntent;
import com.lanvonex.core.model.watchintent.WatchIntentFactory;
import com.lanvonex.core.model.watchintent.WatchIntentParams;
import com.lanvonex.core.player.LocalStreamPlayer;
import com.lanvonex.core.player.Playable;
import com.lanvonex.core.player.PlaybackWarning;
import com.lanvonex.core.player.RecordingNotAvailable;
import com.lanvonex.core.tracking.Tracking;
import com.lanvonex.core.util.ImageSize;
import com.lanvonex.core.view.PauseAdView;
import com.lanvonex.core.views.ControlEvent;
import com.lanvonex.core.views.NormalizedAdCues;
import com.lanvonex.core.views.PauseAd;
import com.lanvonex.core.views.PlayerControlsView;
import com.lanvonex.core.views.ScalingMode;
import com.lanvonex.core.views.VideoControllerView;
import com.lanvonex.core.views.VolumeLevel;
import com.lanvonex.core.views.VpView;
import com.lanvonex.mobile.components.mediaplayer.AudioTrackAction;
import com.lanvonex.mobile.components.mediaplayer.CancelZapAction;
import com.lanvonex.mobile.components.mediaplayer.ChannelDataState;
import com.lanvonex.mobile.components.mediaplayer.JumpToLiveAction;
import com.lanvonex.mobile.components.mediaplayer.MobileVideoControllerPresenter;
import com.lanvonex.mobile.components.mediaplayer.MobileVideoControllerView;
import com.lanvonex.mobile.components.mediaplayer.MuteAction;
import com.lanvonex.mobile.components.mediaplayer.NextAction;
import com.lanvonex.mobile.components.mediaplayer.PauseAction;
import com.lanvonex.mobile.components.mediaplayer.PinAction;
import com.lanvonex.mobile.components.mediaplayer.PlayAction;
import com.lanvonex.mobile.components.mediaplayer.PlayStateHandler;
import com.lanvonex.mobile.components.mediaplayer.PlayerAction;
import com.lanvonex.mobile.components.mediaplayer.PreviousAction;
import com.lanvonex.mobile.components.mediaplayer.RestartAction;
import com.lanvonex.mobile.components.mediaplayer.SeekBackwardAction;
import com.lanvonex.mobile.components.mediaplayer.SeekForwardAction;
import com.lanvonex.mobile.components.mediaplayer.StopCastAction;
import com.lanvonex.mobile.components.mediaplayer.SubtitleAction;
import com.lanvonex.mobile.components.mediaplayer.VideoControllerListener;
import com.lanvonex.mobile.components.mediaplayer.VolumeAction;
import com.lanvonex.mobile.fragments.MobilePlayerFragment;
import com.lanvonex.mobile.views.zapping.PlayerSourceSelectors;
import com.lanvonex.mobile.views.zapping.ProgramBaseInfoMapper;
import com.lanvonex.mobile.views.zapping.ZappingInfoProvider;
import com.lanvonex.mobile.views.zapping.viewpager.ZappingViewPager;
import com.lanvonex.network_util.exceptions.ZapiException;

import controls.PlayerControlStreamInfoViewStateProvider;
import controls.PlayerControlViewState;
import controls.PlayerControlViewStateProvider;
import controls.PlayerStreamInfoViewState;

import jalnenix.CastCoordinator;
import jalnenix.CastStreamListener;
import jalnenix.JalnenixManager;

import java.util.List;
import java.util.Locale;
import java.util.Timer;

import logging.Logger;

import mobilerecording.MobileRecordingPresenter;

import onboarding.EasycastOnboardingPresenter;

import orchestration.PlaybackOrchestrator;

import pin.NoPlayState;
import pin.OnPinProtectionListener;
import pin.PinLockedState;
import pin.PinMissingState;
import pin.PinRequiredState;
import pin.PlayState;
import pin.ProtectedPlayState;
import pin.YouthPinPresenter;

import app.stream.LivePlayable;
import playables.ReplayPlayable;
import playables.TimeshiftPlayable;

import player.api.PlayerControl;
import player.api.StreamPlayer;

import providers.AlertDialogProvider;
import providers.ConnectivityProvider;
import providers.PictureInPictureProvider;
import providers.SnackBarProvider;
import providers.StringProvider;

import recording.RecordingPresenter;

import schedulers.AppSchedulers;

import settings.StreamSettingsCache;
import settings.Variant;

import toast.ToastProvider;

import tracking.TrackingHelper;

import util.ScheduledRefreshTask;
import util.StringUtils;
import app.injection.ZapiImageUrlFactory;

import viewutils.ActivityUtils;
import viewutils.ScreenUtils;

import zappingcontext.ZappingContext;

import zappingpager.ZapDirection;
import zappingpager.ZappingPagerAdapter;
import zappingpager.ZappingPresenter;

/**
 * One instance listens to channel data, jalnenix, cast stream updates, onboarding, zapping, ads
 * and program-end callbacks, so each of these sources calls back into the shared fields below.
 * requestAudioFocusCompat also passes it as the audio-focus listener.
 */
public class MobilePlayerView extends PlayerControlsView implements ChannelsDataProvider.ChannelsListener,
        JalnenixManager.JalnenixListener, CastStreamListener<Playable>, EasycastOnboardingPresenter.OnboardingView,
        ZappingPresenter.ZappingListener, AdsPresenter.AdContainer, ProgramEndCallback {

    private static final String TAG = MobilePlayerFragment.class.getSimpleName();
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the view. It carries the delayed zap runnable and the program-end refresh.
     */
    private final Handler handler = new Handler();
    private final PauseAdView.Listener pauseAdListener;
    private final VideoControllerListener videoControllerListener;
    /**
     * A tap on the video toggles the controller overlay only while the local player is active;
     * with the cast player the tap is ignored. streamPlayer is read at tap time, so the check
     * reflects the latest switch.
     */
    private final View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!StreamPlayer.PlayerType.LOCAL.equals(streamPlayer.getType())) {
                return;
            }
            mobileVideoControllerView.toggleControls();
        }
    };
    /**
     * ButterKnife.bind fills these views inside init, which the constructor calls, so they are
     * usable once construction ends.
     */
    @BindView(R.id.brandingDayAdContainer)
    FrameLayout brandingDayAdContainer;
    @BindView(R.id.fragmentRootLayout)
    ConstraintLayout fragmentRootLayout;
    @BindView(R.id.mobileVideoControllerView)
    MobileVideoControllerView mobileVideoControllerView;
    @BindView(R.id.pauseAdView)
    PauseAdView pauseAdView;
    @BindView(R.id.videoPlayerView)
    VpView videoPlayerView;
    @BindView(R.id.zapViewPager)
    ZappingViewPager zapViewPager;
    /**
     * Built in setupZappingPager during onViewCreated. startPlayback reads it, so playback cannot
     * start before the view is created.
     */
    ZappingPresenter zappingPresenter;
    /**
     * Holds the latest program-info load from subscribeChannelData. startProgramEndTracking and
     * onViewStopped call D on it, and subscribeChannelData does the same before storing a new one.
     */
    private am.c_2 programInfoSubscription;
    private Activity activity;
    private StreamPlayer streamPlayer;
    private ScaleTouchListener pinchTouchListener;
    private StreamSettingsCache streamSettingsCache;
    private SwipeTouchListener swipeTouchListener;
    private CastHelper castHelper;
    /**
     * The last mode given to setFullScreenScaleMode, FIT from init onward. resetZapScale
     * re-applies it when content starts, which undoes the pager scale reset made while an ad
     * plays.
     */
    private ScalingMode scaleMode;
    private TrackingHelper trackingHelper;
    private ProgramEndPresenter mobileViewPresenter;
    private ConnectivityProvider connectivityProvider;
    @Deprecated
    private FragmentManager fragmentManager;
    private StringProvider stringProvider;
    private ChannelsDataProvider channelsDataProvider;
    private AlertDialogProvider alertDialogProvider;
    private JalnenixManager jalnenixManager;
    private CastCoordinator castCoordinator;
    private CastWrapper castWrapper;
    private EasycastOnboardingPresenter jalnenixOnboardingPresenter;
    private PlayerControlViewStateProvider playerControlViewStateProvider;
    private PlayerControlStreamInfoViewStateProvider playerControlStreamInfoViewStateProvider;
    private PlaybackOrchestrator playbackOrchestrator;
    private PlayerSourceSelectors zappingFacade;
    private ProgramBaseInfoMapper programBaseInfoMapper;
    private AdsPresenter brandingDayAdPresenter;
    private WatchIntentFactory watchIntentFactory;
    private Variant variant;
    private AndroidOs androidOSProvider;
    private PictureInPictureProvider pictureInPictureProvider;
    private MobileRecordingPresenter mobileRecordingPresenter;
    private ZapiImageUrlFactory zapiImageUrlFactory;
    private ChannelLogoUriFactory channelLogoUriFactory;
    /**
     * Play-when-ready flag carried across player switches. It is taken from the local player when
     * casting starts or connects and from the cast helper when local playback resumes.
     * changeStreamPlayer forces it to true for live content.
     */
    private boolean playWhenReady;
    /**
     * Built in onViewCreated and registered only from onPlayerIdle while offline. The flag lets
     * onViewDestroyed unregister it only when it is registered, because unregistering a receiver
     * that is not registered throws IllegalArgumentException.
     */
    private BroadcastReceiver networkReceiver;
    private boolean networkReceiverRegistered;
    /**
     * Only the Timer from the most recent scheduleRefresh is kept. cancelTimer cancels it but
     * leaves the field set; Timer.cancel may be called more than once without effect.
     */
    private Timer scheduledTimer;
    /**
     * activityPlayStateHandler is the host activity, set on attach and used during external
     * playback. controllerPlayStateHandler is the controller view, set in onViewCreated. release
     * sets both to null.
     */
    private PlayStateHandler activityPlayStateHandler;
    private PlayStateHandler controllerPlayStateHandler;
    private OnPinProtectionListener pinProtectionListener;
    /**
     * Fetched in onAttachedToWindow; until then both audio-focus methods return early.
     */
    private AudioManager audioManager;
    /**
     * Built once and reused, so abandonAudioFocus can hand back the same request object that was
     * used to gain focus.
     */
    private AudioFocusRequest audioFocusRequest;
    private MobilePlayerViewListener mobilePlayerViewListener;
    private am.c_2 watchIntentSubscription;
    private am.c_2 channelDataSubscription;
    private am.c_2 stopSubscription;
    /**
     * One runnable is reused for every zap. Its fields are overwritten before each post, and
     * removeCallbacks before posting keeps at most one run pending.
     */
    private LiveWatchRunnable liveWatchRunnable;
    private LocalStreamPlayer localPlayer;
    /**
     * The last PlayState passed to showPlayState. refreshWatchIntent reads it to decide whether a
     * pin screen is up, and resumeWatchState clears it.
     */
    private final PlayStateHolder playStateHolder = new PlayStateHolder();

    /**
     * Inflates the layout into this view and binds the fields. The activity is resolved from the
     * view's context here, and the controller gets this view as its listener before any
     * collaborator is injected.
     */
    private void init(Context context) {
        View inflatedView = ViewGroup.inflate(context, R.layout.player_view_mobile, this);

        ButterKnife.bind(this, inflatedView);

        activity = ActivityUtils.getActivity(this);

        mobileVideoControllerView.setListener(this);
        scaleMode = ScalingMode.FIT;
    }

    /**
     * Hands cast playback to the orchestrator, then asks the host to relayout, so
     * mobilePlayerViewListener must already be set.
     */
    private void startCastPlayback(Playable playable, boolean zapToStream, long startTimeMillis, String forcedAudioLanguageCode) {
        playbackOrchestrator.startCastPlayback(playable, zapToStream, startTimeMillis, forcedAudioLanguageCode);
        mobilePlayerViewListener.refreshLayout();
    }

    /**
     * When the variant's gestures-disabled flag is set, no swipe listener and no player action
     * handler are installed. swipeTouchListener then stays null, which attachTouchListeners allows
     * for.
     */
    private void setupPlayerCallbacks() {

        if (stringProvider.getBoolean(variant.getGesturesDisabledKey())) {
            return;
        }

        float density = getResources().getDisplayMetrics().density;
        // Two separate swipe listeners. This one on the video reacts to swipe up, and the one
        // given to the host reacts to swipe down; both are given the display density.
        swipeTouchListener = new SwipeTouchListener(this::onVideoSwipe, density);
        mobilePlayerViewListener.setPlayerTouchListener(new SwipeTouchListener(this::onListenerSwipe, density));
        mobilePlayerViewListener.setPlayerActionHandler(this::onPlayerAction);

    }

    /**
     * Collapses the video to a 2-pixel strip once playback has moved to a cast device. It does
     * nothing without a current playable or when the height is already 2. fullScreen is read
     * before exitFullScreen changes it, so the end-of-transition callback knows which path was
     * taken.
     */
    private void restoreVideoLayout() {
        if (getWatchManager().getCurrentPlayable() != null && videoPlayerView.getLayoutParams().height != 2) {
            refreshWatchIntent();

            mobileVideoControllerView.setVisibility(View.GONE);
            final boolean fullScreen = mobilePlayerViewListener.isFullScreen();
            if (fullScreen) {
                mobilePlayerViewListener.exitFullScreen();
            } else {
                mobilePlayerViewListener.setPlayerVisible(false);
            }

            // The listener is added before the height change below so it catches the transition
            // that change starts. Without a transition, the same host calls run at once further
            // down.
            LayoutTransition layoutTransition = videoPlayerView.getLayoutTransition();
            if (layoutTransition != null) {
                layoutTransition.addTransitionListener(new LayoutTransition.TransitionListener() {
                    @Override
                    public void startTransition(LayoutTransition transition, ViewGroup container,
                                                View view,
                                                int transitionType) {

                    }

                    @Override
                    public void endTransition(LayoutTransition transition, ViewGroup container, View view,
                                              int transitionType) {
                        // The listener removes itself, so it fires once per collapse and not on
                        // every later transition of the video.
                        layoutTransition.removeTransitionListener(this);
                        if (fullScreen) {
                            mobilePlayerViewListener.setPlayerVisible(false);
                        }
                        mobilePlayerViewListener.refreshLayout();
                    }
                });
            }
            // isVideoCollapsed compares against this 2-pixel height as the collapsed marker.
            videoPlayerView.getLayoutParams().height = 2;
            if (layoutTransition == null) {
                if (fullScreen) {
                    mobilePlayerViewListener.setPlayerVisible(false);
                }
                mobilePlayerViewListener.refreshLayout();
            }
            // The branding-day ad container is hidden along with the collapsed video.
            brandingDayAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Creates a fresh pinch listener whose zoom steps go to onZoomScale and whose final result
     * goes to onPinchResult. Leaving full screen sets it to null, so pinch works again only after
     * another call here.
     */
    private void createGestureListener() {
        pinchTouchListener = new ScaleTouchListener(getContext(), this::onZoomScale, this::onPinchResult);
    }

    /**
     * Forces the video view to redraw and re-measure after a scale mode change.
     */
    private void refreshVideoLayout() {
        videoPlayerView.invalidate();
        videoPlayerView.requestLayout();
    }

    /**
     * The pager adapter and ZappingPresenter share one ZappingInfoProvider from zappingFacade. The
     * pager reports page changes to the presenter, which calls onChannelSelected on this view.
     * zappingFacade, programBaseInfoMapper and zapiImageUrlFactory must be injected before
     * onViewCreated.
     */
    private void setupZappingPager() {
        ZappingInfoProvider zappingInfoProvider = zappingFacade.getZappingInfoProvider();
        ZappingPagerAdapter zappingViewPagerAdapter = new ZappingPagerAdapter(zappingInfoProvider, programBaseInfoMapper, zapiImageUrlFactory);
        zapViewPager.setAdapter(zappingViewPagerAdapter);
        zapViewPager.setVideoView(videoPlayerView);

        zappingPresenter = new ZappingPresenter(zappingViewPagerAdapter, zappingInfoProvider, new SimpleTimer());
        zapViewPager.setListener(zappingPresenter);
        zappingViewPagerAdapter.setOnPageReadyListener(this::onPageReady);
        zappingPresenter.setListener(this);
    }

    /**
     * Requests full audio focus with this view as the listener. From API 26 it uses an
     * AudioFocusRequest; before that it uses the stream-type overload.
     */
    @TargetApi(26)
    private void requestAudioFocusCompat() {
        if (audioManager == null) {
            return;
        }

        int result = 0;
        if (androidOSProvider.isAtLeast(26)) {
            AudioAttributes playbackAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .build();

            // setWillPauseWhenDucked(true) stops the system from ducking on its own. A duck
            // request reaches onAudioFocusChange instead, which lowers the volume itself and
            // refreshes the picture-in-picture actions.
            if (audioFocusRequest == null) {
                audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(playbackAttributes)
                        .setOnAudioFocusChangeListener(this)
                        .setWillPauseWhenDucked(true)
                        .build();
            }

            result = audioManager.requestAudioFocus(audioFocusRequest);
        } else {
            //noinspection deprecation
            result = audioManager.requestAudioFocus(this,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }

        // Only a granted result sets the local player to full volume; a denied or delayed result
        // leaves the volume as it is.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            localPlayer.setVolume(VolumeLevel.FULL.getVolume());
        }
    }

    /**
     * Re-applies the stored scale mode. onContentPlaying uses it so a FILL zoom returns after
     * onAdPlaying reset the pager scale to 1.
     */
    private void resetZapScale() {
        setFullScreenScaleMode(scaleMode);
    }

    /**
     * Brings playback back from a cast device after a swipe down. The pin state is cleared and the
     * watch manager restores its state. Play-when-ready is taken from the cast helper before the
     * coordinator hears that casting ended, and then the video expands.
     */
    private void resumeWatchState() {
        playStateHolder.clear();
        getWatchManager().restore();

        playWhenReady = castHelper.getPlayWhenReady();
        castCoordinator.onCastEnded();

        expandVideo();

        mobilePlayerViewListener.refreshLayout();

        // The host and the zap pager are told the current channel, or null when the watch manager
        // has no playable.
        updateCurrentChannel(getWatchManager().getCurrentPlayable() == null ? null : getWatchManager().getCurrentPlayable().getCid());
    }

    /**
     * Wraps the created intent with its streaming token and the current playback info. It is shown
     * with fromLastKnown true, so the handler is reset first and video visibility is left alone.
     */
    private void onWatchIntentCreated(Long streamingToken, WatchIntent watchIntent) throws Exception {
        showPlayState(new ProtectedPlayState(streamingToken, watchIntent, getPlayerControl().getPlaybackInfo()), true);
    }

    /**
     * Scales the zap pager so the video fills the screen's long edge; computeZapAspectScale has a
     * worked figure.
     */
    private void applyFillZapScale() {
        float scale = computeZapAspectScale(zapViewPager, activity);
        ScreenUtils.setScale(zapViewPager, scale);
        zapViewPager.requestLayout();
    }

    /**
     * Error consumer for loadWatchIntent; the failure is only logged.
     */
    private static void logWatchIntentError(Throwable t) throws Exception {
        Logger.error(TAG, "show", t);
    }

    /**
     * A scale of 1 removes any fill or pinch zoom from the pager.
     */
    private void resetZapViewScale() {
        ScreenUtils.setScale(zapViewPager, 1f);
        zapViewPager.requestLayout();
    }

    /**
     * The dialog and the button index are not used. Confirming runs the play action and notifies
     * the presenter.
     */
    private void onConfirmClicked(DialogAction play, DialogInterface dialog, int which) {
        runConfirmedAction(play);
    }

    /**
     * cancel may be null, and then dismissing the dialog does nothing.
     */
    private static void onCancelClicked(DialogAction cancel, DialogInterface dialog, int which) {
        if (cancel != null) {
            cancel.perform();
        }
    }

    /**
     * Makes the video and the controller visible and lets the video take its content height, which
     * undoes the 2-pixel collapse.
     */
    private void showVideo() {
        setVideoVisible(true);
        videoPlayerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Only a swipe down on the host's player surface acts, and it returns playback from the cast
     * device. The return value is null for every gesture.
     */
    private nm.b0_2 onListenerSwipe(SwipeGesture gesture) {
        if (gesture == SwipeDown.INSTANCE) {
            resumeWatchState();
        }
        return null;
    }

    private void showPauseAd() {
        pauseAdView.setVisibility(View.VISIBLE);
    }

    /**
     * Dispatches controller actions. Singleton actions are matched by identity, and actions that
     * carry data (audio track, subtitle, pin, seek stop, channel) by type. An unmatched action
     * does nothing, and the result is null on every path.
     */
    private nm.b0_2 onPlayerAction(PlayerAction action) {
        MobileVideoControllerPresenter presenter = mobileVideoControllerView.getPresenter();
        // The orchestrator stops casting and the host relayouts before the presenter is told.
        if (action == StopCastAction.INSTANCE) {
            stopCasting();
            presenter.onCastStopped();
        } else if (action == PlayAction.INSTANCE) {
            handlePlay();
        } else if (action == PauseAction.INSTANCE) {
            handlePause();
        } else if (action == SeekForwardAction.INSTANCE) {
            presenter.seekForward();
        } else if (action == SeekBackwardAction.INSTANCE) {
            presenter.seekBackward();
        } else if (action == JumpToLiveAction.INSTANCE) {
            presenter.jumpToLive();
        } else if (action == RestartAction.INSTANCE) {

            presenter.restartProgram();
        } else if (action == NextAction.INSTANCE) {
            presenter.nextProgram();
        } else if (action == PreviousAction.INSTANCE) {
            presenter.previousProgram();
        } else if (action == MuteAction.INSTANCE) {
            presenter.toggleMute();
        } else if (action == VolumeAction.INSTANCE) {
            showVolumeControl();
        } else if (action instanceof AudioTrackAction) {
            presenter.selectAudioTrack(((AudioTrackAction) action).getTrack());
        } else if (action instanceof SubtitleAction) {
            presenter.selectSubtitle(((SubtitleAction) action).getSubtitle());
        } else if (action instanceof PinAction) {
            // A String value is forwarded as the youth protection pin only when a pin listener has
            // been set; any other value is dropped.
            Object value = ((PinAction) action).getValue();
            if (value instanceof String && pinProtectionListener != null) {
                pinProtectionListener.onYouthProtectionPin((String) value);
            }
        } else if (action instanceof PlayerAction.StartSeeking) {
            presenter.beginSeek();
        } else if (action instanceof PlayerAction.StopSeeking) {
            // When seeking stops, the controller's progress value goes to seekForwardBy.
            presenter.seekForwardBy(((PlayerAction.StopSeeking) action).getProgress());
        } else if (action == CancelZapAction.INSTANCE) {
            cancelPendingZap();
        } else if (action instanceof ChannelDataState) {

            // Picking the channel that is already playing does not restart it. With current cid
            // "a" and selected cid "a", the play state is cleared and stream info reloads. Cid
            // "b", or no current playable, zaps to the channel instead.
            ChannelData channel = ((ChannelDataState) action).getChannel();
            boolean playChannel = getWatchManager().getCurrentPlayable() == null
                    || !StringUtils.areEqual(channel.getCid(), getWatchManager().getCurrentPlayable().getCid());

            if (playChannel) {
                playChannel(channel);
            } else {
                showPlayState(NoPlayState.INSTANCE, true);
                refreshWatchIntent();
            }
        }
        return null;
    }

    /**
     * The layout transition is detached while visibility changes, so the change is not animated,
     * and is then put back. INVISIBLE rather than GONE keeps the video's space in the layout.
     */
    private void setVideoVisible(boolean visible) {
        LayoutTransition lt = videoPlayerView.getLayoutTransition();
        videoPlayerView.setLayoutTransition(null);
        final int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        videoPlayerView.setVisibility(visibility);
        mobileVideoControllerView.setVisibility(visibility);
        videoPlayerView.setLayoutTransition(lt);
    }

    /**
     * A swipe up with a device connected starts casting unless the controller overlay is showing.
     * With no device connected it opens the device picker.
     */
    private nm.b0_2 onVideoSwipe(SwipeGesture gesture) {
        if (gesture == SwipeUp.INSTANCE) {
            if (jalnenixManager.isDeviceConnected()) {
                if (!mobileVideoControllerView.isOverlayVisible()) {
                    startCasting();
                }
            } else {
                jalnenixManager.showDevicePicker(activity);
            }
        }
        return null;
    }

    /**
     * Hands local playback to the cast device. Play-when-ready is read before stop, and the local
     * position is stored in the watch manager so casting can start from it. The host then closes
     * its video and the view collapses.
     */
    private void startCasting() {
        castCoordinator.onCastStarting();

        playWhenReady = localPlayer.getPlayWhenReady();
        localPlayer.stop();
        getWatchManager().setPosition(localPlayer.getPosition());
        castCoordinator.update();

        mobileVideoControllerView.getPresenter().onCastStarted();
        mobilePlayerViewListener.closeVideo();

        restoreVideoLayout();
    }

    /**
     * Each pinch step goes to refreshZapScale, which ignores values out of range.
     */
    private nm.b0_2 onZoomScale(Float scale) {
        refreshZapScale(scale);
        return null;
    }

    /**
     * Restarts program-end tracking for a channel. The refresh timer is cancelled and D is called
     * on the pending program-info load before the presenter starts observing; the presenter later
     * calls onProgramEndingIn.
     */
    private void startProgramEndTracking(String channelId) {
        cancelTimer();

        if (programInfoSubscription != null) {
            programInfoSubscription.D();
        }

        mobileViewPresenter.observeProgramEnd(channelId);
    }

    private nm.b0_2 onPinchResult(ScaleResult pinchResult) {
        applyPinchResult(pinchResult);
        return null;
    }

    private nm.b0_2 onPageReady() {
        zapViewPager.refresh();
        return null;
    }

    /**
     * Runs on the UI thread, posted by onContentPlaying. It refreshes cast state and stream info,
     * then lets the controller and the branding presenter react to content starting.
     */
    private void handleContentPlaying() {
        Logger.debug(TAG, "onContentPlaying");
        castCoordinator.update();

        refreshPlayerInfo();
        if (mobileVideoControllerView != null) {
            mobileVideoControllerView.onContentPlaying();
        }
        brandingDayAdPresenter.onContentPlaying();
    }

    /**
     * Cancels the latest refresh timer when one was scheduled.
     */
    private void cancelTimer() {
        if (scheduledTimer != null) {
            scheduledTimer.cancel();
        }
    }

    /**
     * Runs after leaving the current playback is confirmed. A zap started from the pager also
     * scrolls the pager to the new channel.
     */
    private void onZapConfirmed(ChannelData channelData, boolean fromZapBack, Tracking.TrackingObject label) {
        scheduleLiveWatch(channelData, fromZapBack, label);
        if (fromZapBack) {
            zapViewPager.scrollToChannel(channelData);
        }
    }

    /**
     * Loads program info for the playable and feeds it into the zapping context. A null playable
     * does nothing, the previous load has D called on it first, and load errors are ignored.
     */
    private void loadZappingInfo(Playable playable) {
        if (playable == null) {
            return;
        }

        if (channelDataSubscription != null) {
            channelDataSubscription.D();
        }

        channelDataSubscription = playable.getProgramInfo(programInfoRepository)
                .H(AppSchedulers.io())
                .x(AppSchedulers.mainThread())
                .F(programBaseInfo -> onZappingInfoLoaded(playable, programBaseInfo),
                        MobilePlayerView::ignoreZappingInfoError);
    }

    /**
     * When the zap came from the pager, the pager returns to its previous page; otherwise the host
     * is told the zap was cancelled.
     */
    private void onZapCancelled(boolean fromZapBack) {
        if (fromZapBack) {
            zapViewPager.resetPosition();
        } else {
            mobilePlayerViewListener.onZapCancelled();
        }
    }

    /**
     * A null program info leaves the zapping context unchanged.
     */
    private void onZappingInfoLoaded(Playable playable, ProgramBaseInfo programBaseInfo) throws Exception {
        if (programBaseInfo != null) {
            ZappingContext zappingContext = ZappingContext.Companion.from(playable.getCid(), programBaseInfo);
            zappingFacade.updateZappingContext(zappingContext, playable);
        }
    }

    /**
     * The reverse of restoreVideoLayout. A transition is used only while the video is collapsed;
     * otherwise the host callbacks run at once. The trailing refreshLayout runs in both cases, so
     * with a transition the host gets one now and another when the transition ends.
     */
    private void expandVideo() {
        boolean isCollapsed = isVideoCollapsed();

        LayoutTransition layoutTransition = isCollapsed ? videoPlayerView.getLayoutTransition() : null;

        if (layoutTransition != null) {
            layoutTransition.addTransitionListener(new LayoutTransition.TransitionListener() {
                @Override
                public void startTransition(LayoutTransition transition, ViewGroup container,
                                            View view,
                                            int transitionType) {

                }

                @Override
                public void endTransition(LayoutTransition transition, ViewGroup container, View view,
                                          int transitionType) {
                    layoutTransition.removeTransitionListener(this);
                    mobilePlayerViewListener.refreshLayout();
                    mobilePlayerViewListener.setPlayerVisible(true);
                    mobilePlayerViewListener.onVideoExpanded();
                }
            });
        }

        videoPlayerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        if (layoutTransition == null) {
            mobilePlayerViewListener.refreshLayout();
            mobilePlayerViewListener.setPlayerVisible(true);
            mobilePlayerViewListener.onVideoExpanded();
        }
        mobileVideoControllerView.setVisibility(View.VISIBLE);

        mobilePlayerViewListener.refreshLayout();
    }

    /**
     * Returns null in every case, so changeStreamPlayer starts local playback without a forced
     * audio language.
     */
    private String getForcedAudioLanguage(Playable playable) {
        return null;
    }

    /**
     * Loads program info and pushes stream info and control state to the host. With a pin screen
     * up, the channel comes from the play state's watch intent; otherwise it comes from the
     * current playable. A missing intent or channel becomes an error source, which the ignoring
     * consumer drops, so nothing is updated.
     */
    private void refreshWatchIntent() {
        Playable playable = null;

        PlayState playState = playStateHolder.getPlayState();
        boolean inPinRequiredState = playState instanceof PinRequiredState || playState instanceof PinLockedState;
        WatchIntent watchIntent = playState.getWatchIntent();
        xl.w_2<? extends ProgramBaseInfo> source;
        ChannelData channelData = null;
        if (inPinRequiredState) {
            if (watchIntent != null) {
                channelData = getChannelForIntent(watchIntent);

                if (channelData != null) {
                    source = programInfoRepository.getProgram(channelData.getCid(), false);
                } else {
                    source = xl.w_2.n(new Exception("channelData is null"));
                }
            } else {
                source = xl.w_2.n(new Exception("watchIntent is null"));
            }
        } else {

            playable = getWatchManager().getCurrentPlayable();
            if (playable == null) {
                // Outside a pin screen with nothing playing, the method returns before D is called
                // on the previous load.
                return;
            }
            channelData = channelsDataProvider.getChannel(playable.getCid());
            source = playable.getProgramInfo(programInfoRepository);
        }

        if (watchIntentSubscription != null) {
            watchIntentSubscription.D();
        }

        // Lambdas may only capture effectively final locals, and channelData and playable are
        // reassigned above, so these copies are needed.
        ChannelData finalChannelData = channelData;
        Playable finalPlayable = playable;
        boolean finalInPinRequiredState = inPinRequiredState;
        WatchIntent finalWatchIntent = watchIntent;

        watchIntentSubscription = source.H(AppSchedulers.io())
                .x(AppSchedulers.mainThread())
                .F(programBaseInfo -> onStreamInfoLoaded(finalInPinRequiredState, finalChannelData, finalWatchIntent, finalPlayable, programBaseInfo),
                        MobilePlayerView::ignoreStreamInfoError);
    }

    /**
     * Success consumer for refreshWatchIntent; it passes the captured values on unchanged.
     */
    private void onStreamInfoLoaded(boolean inPinRequiredState, ChannelData channelData, WatchIntent watchIntent, Playable playable, ProgramBaseInfo programBaseInfo) throws Exception {
        updateStreamInfo(programBaseInfo, inPinRequiredState, channelData, watchIntent, playable);
    }

    /**
     * A failure leaves the zapping context as it was.
     */
    private static void ignoreZappingInfoError(Throwable e) throws Exception {
        // no-op
    }

    /**
     * A failure leaves the host's stream info as it was.
     */
    private static void ignoreStreamInfoError(Throwable e) throws Exception {
        // no-op
    }

    /**
     * Collapsed means a measured height of at most 2, matching the height restoreVideoLayout sets:
     * 2 counts as collapsed and 3 does not. A missing video view also counts as collapsed.
     */
    private boolean isVideoCollapsed() {
        if (videoPlayerView == null) {
            return true;
        }
        return videoPlayerView.getMeasuredHeight() <= 2;
    }

    /**
     * With jalnenix active the shown name is left unchanged. Otherwise the cast helper's device
     * name is shown, and setCastDeviceName skips a null name.
     */
    private void updateCastDeviceName() {
        if (castCoordinator.isJalnenixActive()) {
            return;
        }
        setCastDeviceName(castHelper.getDeviceName());
    }

    /**
     * Only in the pin-required or locked state, and only when program info arrived, is the pin
     * zapping context rebuilt from the program info.
     */
    private void onPinProgramInfoLoaded(PlayState playState, ChannelData channelData, boolean casting, WatchIntent watchIntent, boolean replay, ProgramInfo programInfo) throws Exception {
        boolean inPinRequiredState = playState instanceof PinRequiredState || playState instanceof PinLockedState;
        if (inPinRequiredState && programInfo != null) {
            ZappingContext zappingContext = ZappingContext.fromProgramInfo(channelData.getCid(), programInfo);
            zappingFacade.updatePinZappingContext(zappingContext, casting, watchIntent.isContentZappable(), replay);
        }
    }

    /**
     * Builds both view states for the host. On a pin screen the program image and subtitle text
     * are left out and controls are not marked showing. The pin zapping context is updated only
     * when program info arrived; watchIntent is non-null there because refreshWatchIntent turns a
     * missing intent into an error source.
     */
    private void updateStreamInfo(ProgramBaseInfo programBaseInfo, boolean inPinRequiredState, ChannelData channelData, WatchIntent watchIntent, Playable playable) {
        String imageUrl = null;
        if (programBaseInfo != null && !inPinRequiredState) {
            imageUrl = zapiImageUrlFactory.getImageUrl(programBaseInfo.getImageToken(), ImageSize.DETAIL_HIGH);
        }
        // isPinRequired is the controller's own flag, while inPinRequiredState comes from the
        // stored play state; both are passed on.
        boolean isPinRequired = mobileVideoControllerView.isPinRequiredOrLocked();
        mobilePlayerViewListener.setStreamInfo(playerControlStreamInfoViewStateProvider.create(channelData, programBaseInfo,
                channelLogoUriFactory, isPinRequired, false,
                inPinRequiredState ? null : mobileVideoControllerView.getPresenter().getSubtitleText(),
                imageUrl, true, getResources().getColor(R.color.video_info_background_mobile),
                Color.WHITE));

        if (inPinRequiredState && programBaseInfo != null) {
            String channelCid = channelData != null ? channelData.getCid() : null;
            ZappingContext zappingContext = ZappingContext.Companion.from(channelCid, programBaseInfo);
            zappingFacade.updatePinZappingContext(zappingContext, watchIntent.isCasting(), watchIntent.isContentZappable(),
                    playable instanceof ReplayPlayable);
        }
        // Controls count as showing only outside a pin screen and while the controller shows them.
        mobilePlayerViewListener.setPlayerControlState(
                playerControlViewStateProvider.create(playable, programBaseInfo, getPlayerControl(), channelData,
                        getWatchManager().getTimeshiftInfo(), inPinRequiredState, false,
                        !inPinRequiredState && mobileVideoControllerView.isShowingControls(), isPinRequired));
    }

    private static void logPinError(Throwable throwable) throws Exception {
        Logger.error(TAG, "handlePinRelatedError", throwable);
    }

    /**
     * True when the current playable is timeshift and its timeshift info reports it is not
     * available. changeStreamPlayer then re-watches instead of casting the stream.
     */
    private boolean isTimeshiftUnavailable() {
        return getWatchManager().getCurrentPlayable() instanceof TimeshiftPlayable
                && !getWatchManager().getTimeshiftInfo().isAvailable();
    }

    /**
     * Mirrors requestAudioFocusCompat. Before API 26 focus is abandoned through the listener; from
     * API 26 it goes through the stored request, and only if one was ever built.
     */
    @TargetApi(26)
    private void abandonAudioFocus() {
        if (audioManager == null) {
            return;
        }

        if (!androidOSProvider.isAtLeast(26)) {
            //noinspection deprecation
            audioManager.abandonAudioFocus(this);
            return;
        }

        if (audioFocusRequest != null) {
            audioManager.abandonAudioFocusRequest(audioFocusRequest);
        }
    }

    /**
     * With fromLastKnown set, the handler is reset before the new state is shown.
     */
    private void startOrLoadPlayer(PlayStateHandler mobilePlayer, PlayState playState, boolean fromLastKnown) {
        if (fromLastKnown) {
            mobilePlayer.reset();
        }
        mobilePlayer.showPlayState(playState);
    }

    /**
     * A null channel skips the load and keeps the previous program-info load. Otherwise D is
     * called on the previous load, and a new load fills the pin zapping context and logs any
     * errors.
     */
    private void subscribeChannelData(WatchIntent watchIntent, PlayState playState, boolean replay, boolean casting, ChannelData channelData) {
        if (channelData == null) {
            return;
        }

        if (programInfoSubscription != null) {
            programInfoSubscription.D();
        }

        programInfoSubscription = programInfoRepository.getProgram(channelData.getCid(), false)
                .H(AppSchedulers.io())
                .x(AppSchedulers.mainThread())
                .F(programInfo -> onPinProgramInfoLoaded(playState, channelData, casting,
                        watchIntent, replay, programInfo), MobilePlayerView::logPinError);
    }

    /**
     * Every touch on the video goes to both the pinch and the swipe listener when each is present.
     * Returning false lets the view's own touch handling continue, so the tap click listener still
     * fires.
     */
    private void attachTouchListeners() {
        videoPlayerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (pinchTouchListener != null) {
                    pinchTouchListener.onTouch(v, event);
                }
                if (swipeTouchListener != null) {
                    swipeTouchListener.onTouch(v, event);
                }
                return false;
            }
        });
    }

    /**
     * The state is stored first, so later refreshWatchIntent calls read it. External playback
     * routes to the activity's handler and anything else to the controller's. fromLastKnown false
     * also makes the video visible.
     */
    private void showPlayState(PlayState playState, boolean fromLastKnown) {
        playStateHolder.setPlayState(playState);

        if (castCoordinator.isExternalPlayback()) {
            startOrLoadPlayer(activityPlayStateHandler, playState, fromLastKnown);
        } else {
            startOrLoadPlayer(controllerPlayStateHandler, playState, fromLastKnown);
        }

        if (!fromLastKnown) {
            setVideoVisible(true);
        }
    }

    /**
     * Chooses the cast helper while a cast device is connected and the local player otherwise.
     */
    private void selectStreamPlayer() {
        if (castCoordinator.isCastConnected()) {
            switchStreamPlayer(castHelper);
        } else {
            switchStreamPlayer(localPlayer);
            // As the cast helper is for cast playback, the local player is the controls' player.
            setPlayerControl(localPlayer.getPlayer());
        }
    }

    private void refreshOrchestrator() {
        playbackOrchestrator.refresh();
    }

    /**
     * The ratio of the screen's long edge to the video width when the video is stretched to the
     * short edge. For a 1080×2340 screen and the fallback ratio 1.7777778, 2340 / (1080 ×
     * 1.7777778) = 2340 / 1920 ≈ 1.219. A null context gives 1, which means no scaling.
     */
    private Float computeZapAspectScale(View view, Context context) {
        if (null != context) {
            final int width = ScreenUtils.getScreenWidth(context);
            final int height = ScreenUtils.getScreenHeight(context);
            final int displayWidth = Math.min(width, height);
            final int displayHeight = Math.max(width, height);
            // While the view cannot give an aspect ratio yet, the fallback ratio is used and a
            // warning is logged.
            Float videoAspectRatio = ScreenUtils.getAspectRatio(view);
            if (null == videoAspectRatio) {
                videoAspectRatio = 1.7777778F;
                Logger.warn(TAG, "view is not ready to calculate aspect ratio");
            }
            return ((float) displayHeight) / ((float) displayWidth * videoAspectRatio);
        } else {
            return 1f;
        }

    }

    /**
     * Without a streaming token or a player control, NoPlayState is shown. Otherwise a watch
     * intent is built, the factory is told whether a cast device is connected, and the intent is
     * shown as a ProtectedPlayState.
     */
    private void loadWatchIntent(Playable playable) {
        Long streamingToken = playable.getStreamingToken();

        if (streamingToken == null || getPlayerControl() == null) {
            showPlayState(NoPlayState.INSTANCE, true);
            return;
        }

        watchIntentFactory.createFromPlayable(playable, castWrapper.isConnected())
                .H(AppSchedulers.io())
                .x(AppSchedulers.mainThread())
                .F(watchIntent -> onWatchIntentCreated(streamingToken, watchIntent),
                        MobilePlayerView::logWatchIntentError);
    }

    /**
     * Only for remote playback with a playable does this return a value: the fixed prefix plus the
     * type name lower-cased in the default locale, so type name "Live" gives the prefix followed
     * by "live". Otherwise it returns null.
     */
    private String getCastTrackingLabel(Playable playable) {
        if (!castCoordinator.isRemotePlayback() || playable == null) {
            return null;
        }

        return "chromecast_" + playable.getTypeName()
                .toLowerCase(Locale.getDefault());
    }

    /**
     * Timeshift playables also push their timeshift data into the watch manager's timeshift info,
     * which isTimeshiftUnavailable reads later.
     */
    private void setCastPlayable(Playable playable) {
        getWatchManager().setCurrentPlayable(playable);
        if (playable instanceof TimeshiftPlayable) {
            getWatchManager().getTimeshiftInfo().update(((TimeshiftPlayable) playable).getTimeshiftData());
        }
    }

    /**
     * The orchestrator stops casting, then the host relayouts.
     */
    private void stopCasting() {
        playbackOrchestrator.stopCasting();
        mobilePlayerViewListener.refreshLayout();
    }

    /**
     * Debounces zapping: each call replaces the pending watch, which runs 200 ms later. Swipes at
     * 0 ms and 150 ms give one watch, at 350 ms, for the second channel. Without a cast device the
     * video is hidden meanwhile. The params skip confirmation because zapToChannel either handled
     * it or had nothing to leave.
     */
    private void scheduleLiveWatch(ChannelData channelData, boolean zapBack, Tracking.TrackingObject label) {
        if (!castWrapper.isConnected()) {
            setVideoVisible(false);
        }

        handler.removeCallbacks(liveWatchRunnable);
        liveWatchRunnable.zapBack = zapBack;
        liveWatchRunnable.params = new LiveWatchIntentParams(channelData.getCid(), label);
        liveWatchRunnable.params.setSkipConfirmation(true);
        handler.postDelayed(liveWatchRunnable, 200);
    }

    /**
     * allowRetry true, used for a user request, shows a message when entering fails; false, used
     * by onPause, fails silently. Devices without support do nothing.
     */
    private void enterPictureInPicture(boolean allowRetry) {
        if (!pictureInPictureProvider.isSupported()) {
            return;
        }

        if (pictureInPictureProvider.enterPictureInPicture()) {
            mobileVideoControllerView.setPictureInPictureMode(true);
        } else if (allowRetry) {
            showMessage(R.string.pip_failed_message);
        }
    }

    /**
     * The presenter hears that leaving was confirmed only after the play action has run.
     */
    private void runConfirmedAction(DialogAction play) {
        play.perform();
        getPlayerViewPresenter().onLeaveConfirmed();
    }

    /**
     * Out-of-range zoom steps are ignored rather than clamped. With a maximum of 1.21875, 1.1 is
     * applied, while 0.9 or 1.3 leave the current scale unchanged.
     */
    private void refreshZapScale(Float scale) {
        float maxZoomScale = computeZapAspectScale(zapViewPager, activity);
        if (scale < 1f || scale > maxZoomScale)
            return;

        ScreenUtils.setScale(zapViewPager, scale);
        zapViewPager.requestLayout();
    }

    /**
     * Looks the intent's channel id up in the channels provider; the result may be null.
     */
    private ChannelData getChannelForIntent(WatchIntent watchIntent) {
        String channelId = watchIntent.getChannelId();
        return channelsDataProvider.getChannel(channelId);
    }

    /**
     * Fill switches the presenter to FILL and any other result to FIT, each with a long toast.
     */
    private void applyPinchResult(ScaleResult pinchResult) {
        if (pinchResult instanceof ScaleResult.Fill) {
            getPlayerViewPresenter().setScaleMode(ScalingMode.FILL);
            showToast(R.string.pinchtozoom_notification_filled, Toast.LENGTH_LONG);
        } else {
            getPlayerViewPresenter().setScaleMode(ScalingMode.FIT);
            showToast(R.string.pinchtozoom_notification_original, Toast.LENGTH_LONG);
        }
    }

    /**
     * No direction means a plain channel pick from the player. Forward maps to the forward zapping
     * screen and any other direction to the backward one.
     */
    private Tracking.TrackingObject getTrackingScreen(ZapDirection navigationDirection) {
        if (navigationDirection == null) {
            return Tracking.Screen.PLAYER;
        }

        if (navigationDirection == ZapDirection.Forward.INSTANCE) {
            return Tracking.Screen.ZAPPING_FORWARD;
        }

        return Tracking.Screen.ZAPPING_BACKWARD;
    }

    /**
     * The host hears about every change, null included; the pager refreshes only for a real
     * channel.
     */
    private void updateCurrentChannel(String cid) {
        mobilePlayerViewListener.onChannelChanged(cid);

        if (cid != null) {
            zapViewPager.refresh();
        }
    }

    /**
     * fromAction false makes the local branch of changeStreamPlayer start playback directly
     * instead of re-watching.
     */
    private void switchStreamPlayer(final StreamPlayer newStreamPlayer) {
        changeStreamPlayer(newStreamPlayer, false);
    }

    /**
     * With nothing playing, the zap is scheduled and the pager scrolled at once. Otherwise leaving
     * the current playback is confirmed first, and replay and timeshift get dialogs, because no
     * params are passed that could skip them.
     */
    private void zapToChannel(final ChannelData channelData, final Playable playable, boolean fromZapBack, Tracking.TrackingObject label) {
        if (playable == null) {
            scheduleLiveWatch(channelData, fromZapBack, label);
            zapViewPager.scrollToChannel(channelData);
            return;
        }

        confirmLeavingPlayback(null, playable, () -> onZapConfirmed(channelData, fromZapBack, label),
                () -> onZapCancelled(fromZapBack));
    }

    /**
     * A null name keeps whatever name is already shown.
     */
    private void setCastDeviceName(String deviceName) {
        if (deviceName != null) {
            mobileVideoControllerView.setCastDeviceName(deviceName);
        }
    }

    /**
     * Switches the active StreamPlayer and restarts the current playable on it; a null or
     * unchanged player does nothing. The old player's position (not for live content), audio track
     * index and language are read first. The old player is then stopped and its listener removed,
     * so it sends no more events here.
     */
    private void changeStreamPlayer(StreamPlayer newStreamPlayer, boolean fromAction) {
        if (newStreamPlayer == null || streamPlayer == newStreamPlayer)
            return;

        long streamPosition = -1;
        int audioTrackIndex = -1;
        String audioLanguage = null;
        Playable currentPlayable = getWatchManager().getCurrentPlayable();
        boolean isLive = currentPlayable instanceof LivePlayable;
        // With no previous player, the new one gets track index -1 and a null language, and the
        // position stays -1.
        if (streamPlayer != null) {
            if (!isLive) {
                streamPosition = streamPlayer.getPosition();
            }
            audioTrackIndex = streamPlayer.getAudioTrackIndex();
            audioLanguage = streamPlayer.getAudioLanguage();
            streamPlayer.stop();
            streamPlayer.removeListener(this);
        }
        streamPlayer = newStreamPlayer;
        newStreamPlayer.addListener(this);
        streamPlayer.setAudioTrackIndex(audioTrackIndex);
        streamPlayer.setAudioLanguage(audioLanguage);

        // Live content is set to play in every case: isLive true gives true, while a paused replay
        // keeps false.
        playWhenReady = isLive || playWhenReady;

        // Remote playback re-watches a timeshift stream that is unavailable; otherwise it casts
        // from the saved position and reloads zapping info.
        if (castCoordinator.isRemotePlayback()) {
            if (isTimeshiftUnavailable()) {
                mobilePlayerViewListener.watch(currentPlayable.getWatchIntentParams());
            } else {
                startCastPlayback(currentPlayable, playWhenReady, streamPosition, null);
                loadZappingInfo(currentPlayable);
            }

        } else {
            if (fromAction) {
                mobilePlayerViewListener.watch(currentPlayable.getWatchIntentParams());
            } else {
                startLocalPlayback(currentPlayable, playWhenReady, streamPosition,
                        getForcedAudioLanguage(currentPlayable));
            }
        }
        // The controller is told the new player type on both branches.
        mobileVideoControllerView.setStreamType(streamPlayer.getType());
    }

    /**
     * Zaps to a channel chosen in the controller, tracked as the plain player screen and not as a
     * pager zap.
     */
    private void playChannel(ChannelData channelData) {
        zapToChannel(channelData, getWatchManager().getCurrentPlayable(), false, getTrackingScreen(null));
    }

    /**
     * When jalnenix controls volume, the media controller is asked to show the system volume UI.
     * ADJUST_SAME with FLAG_SHOW_UI shows the UI without changing the level. The AudioManager is
     * used when no media controller is set, and the listener's own control is used otherwise.
     */
    private void showVolumeControl() {
        if (jalnenixManager.hasVolumeControl()) {
            MediaControllerCompat mediaControllerCompat = MediaControllerCompat.getMediaController(activity);
            if (mediaControllerCompat != null) {
                mediaControllerCompat.adjustVolume(AudioManager.ADJUST_SAME,
                        AudioManager.FLAG_SHOW_UI);
            } else {
                AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    audioManager.adjustVolume(AudioManager.ADJUST_SAME,
                            AudioManager.FLAG_SHOW_UI);
                }
            }
        } else {
            mobilePlayerViewListener.showVolumeControl();
        }
    }

    /**
     * Resumes through the controller presenter, then refreshes the picture-in-picture actions and
     * audio focus.
     */
    private void handlePlay() {
        mobileVideoControllerView.getPresenter().resumePlayback();
        resetHideTimer();
    }

    /**
     * Maps a pin error to a PlayState built from the error's parameters, each defaulting to 0.
     * lockedMinutes truncates milliseconds: 300000 gives 5 and 90000 gives 1. Codes 261 and 262
     * map to PinRequiredState, 263 to PinMissingState and 264 to PinLockedState; any other code
     * yields NoPlayState.
     */
    private void handlePinError(ZapiException error) {
        int attemptsLeft = error.getIntParam("pin_attempts_left", 0);
        long lockedUntil = error.getLongParam("pin_locked_until", 0);
        long lockedTotal = error.getLongParam("pin_locked_total", 0);
        int lockedMinutes = (int) (error.getLongParam("pin_locked_total", 0) / 60000); // convert milliseconds to minutes
        WatchIntent watchIntent = (WatchIntent) error.getPayload();

        PlayState playState;
        switch (error.getErrorCode()) {
            case 261:
            case 262:
                playState = new PinRequiredState(lockedMinutes, attemptsLeft, watchIntent);
                break;
            case 263:
                playState = new PinMissingState(watchIntent);
                break;
            case 264:
                playState = new PinLockedState(lockedUntil, lockedTotal, watchIntent);
                break;
            default:
                playState = NoPlayState.INSTANCE;
                break;
        }

        boolean isReplay = watchIntent instanceof ReplayWatchIntent;

        // NoPlayState is not shown. Any other state makes the video visible and flags the
        // controller, which also gets the channel when a pin is required or locked.
        if (playState != NoPlayState.INSTANCE) {
            showPlayState(playState, false);

            boolean inPinRequiredState = playState instanceof PinRequiredState || playState instanceof PinLockedState;
            getVideoControllerView().setPinRequiredOrLocked(inPinRequiredState);
            if (inPinRequiredState) {
                getVideoControllerView().setChannelData(
                        getChannel(watchIntent.getChannelId()));
            }
        }

        // While casting, stream info reloads and the controller keeps its state; otherwise the
        // controller resets after its channel is set.
        boolean isCasting = watchIntent.isCasting();
        if (isCasting) {
            refreshWatchIntent();
        }
        // Program info for the intent's channel fills the pin zapping context.
        ChannelData channelData = getChannelForIntent(watchIntent);
        subscribeChannelData(watchIntent, playState, isReplay, isCasting, channelData);
        mobileVideoControllerView.setChannel(channelData);
        if (!isCasting) {
            mobileVideoControllerView.resetState();
        }
    }

    /**
     * After pausing, the controls are updated, then the picture-in-picture actions refresh. Audio
     * focus is requested only if something still plays.
     */
    private void handlePause() {
        mobileVideoControllerView.getPresenter().pausePlayback();
        mobileVideoControllerView.getPresenter().updateControls();
        resetHideTimer();
    }

    /**
     * The player control changes before the stream player, so the isActive check in
     * setPlayerControl looks at the player being left.
     */
    private void switchToCast() {
        setCastDeviceName(castHelper.getDeviceName());

        setPlayerControl(castHelper);
        switchStreamPlayer(castHelper);
    }

    /**
     * Starts the playable on the local player. A null playable does nothing, and without a host
     * only showVideo runs. The refresh timer is cancelled before play, and audio focus is
     * requested right after it.
     */
    private void startLocalPlayback(Playable playable, boolean zapToStream, long startTimeMillis, String forcedAudioLanguageCode) {
        if (playable == null) {
            return;
        }
        showVideo();
        MobilePlayerViewListener listener = mobilePlayerViewListener;
        if (listener == null) {
            return;
        }
        listener.refreshLayout();
        cancelTimer();
        localPlayer.play(playable, false, zapToStream, startTimeMillis, forcedAudioLanguageCode);
        requestAudioFocusCompat();
        refreshOrchestrator();
        refreshPlayerInfo();
        updateCurrentChannel(playable.getCid());
        playbackOrchestrator.onLocalPlaybackStarted();
    }

    private void hidePauseAd() {
        pauseAdView.setVisibility(View.GONE);
    }

    /**
     * Refreshes the picture-in-picture actions and asks for audio focus again while something
     * plays.
     */
    private void resetHideTimer() {
        pictureInPictureProvider.updateActions();
        if (isPlayerPlaying()) {
            requestAudioFocusCompat();
        }
    }

    /**
     * Builds the two listeners and the zap runnable before init inflates the layout. The listener
     * bodies use collaborators that arrive through setters, so those must be injected before the
     * controller or the pause ad view can call back.
     */
    public MobilePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.videoControllerListener = new VideoControllerListener() {
            @Override
            public void onPinVerified() {
                pictureInPictureProvider.updateActions();
                refreshWatchIntent();
                mobilePlayerViewListener.refreshLayout();
                setVideoVisible(true);
            }

            @Override
            public void exitFullScreen() {
                if (mobilePlayerViewListener != null) {
                    mobilePlayerViewListener.exitFullScreen();
                }
            }

            @Override
            public boolean isPlayerExpanded() {
                return mobilePlayerViewListener.isPlayerExpanded();
            }

            // Closing also resets the stream settings cache to no chosen audio or subtitle track
            // with defaults on, so the next stream starts with default tracks.
            @Override
            public void onCloseVideo() {
                Logger.debug(TAG, "onCloseVideo");
                mobilePlayerViewListener.closeVideo();

                brandingDayAdPresenter.onVideoClosed();
                streamSettingsCache.setSelectedAudioTrack(null);
                streamSettingsCache.setUseDefaults(true);
                streamSettingsCache.setSelectedSubtitleTrack(null);
            }

            // Handled exactly like onCloseVideo.
            @Override
            public void onVideoEnded() {
                onCloseVideo();
            }

            // Only when offline with the local player is a connectivity receiver registered;
            // onNetworkConnectionGained then resumes playback once the receiver sees a connection.
            @Override
            public void onPlayerIdle() {
                Logger.debug(TAG, "onPlayerIdle");
                if (!connectivityProvider.isConnected() && StreamPlayer.PlayerType.LOCAL.equals(streamPlayer.getType())) {
                    IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
                    activity.registerReceiver(networkReceiver, intentFilter);
                    networkReceiverRegistered = true;
                    Logger.debug(TAG, "Registering Network Broadcast Receiver");
                }
            }

            @Override
            public void onPauseAdDismissed() {
                hidePauseAd();
                pauseAdView.reset();
            }

            @Override
            public void onControlEvent(ControlEvent controlEvent) {
                mobilePlayerViewListener.onControlEvent(controlEvent);
            }

            @Override
            public boolean isInPictureInPicture() {
                return pictureInPictureProvider.isInPictureInPicture();
            }

            @Override
            public boolean isTablet() {
                return MobilePlayerView.this.getResources().getBoolean(R.bool.tablet_ui);
            }

            @Override
            public void onCastIconClicked() {
                playbackOrchestrator.openCastDialog();
            }

            // The picture-in-picture title follows the title in the control state before the state
            // goes to the host.
            @Override
            public void onPlayerControlStateChanged(PlayerControlViewState state) {
                pictureInPictureProvider.setTitle(state.getInfo().getTitle());
                mobilePlayerViewListener.setPlayerControlState(state);
            }

            @Override
            public void onPinStateChanged() {
                pictureInPictureProvider.updateActions();
                refreshWatchIntent();
            }

            @Override
            public void onChannelChanged(ChannelData channelData) {
                if (mobilePlayerViewListener != null) {
                    updateCurrentChannel(channelData != null ? channelData.getCid() : null);
                }
            }

            @Override
            public void onPauseAdRequested(PauseAd pauseAd, String zoomToCid, Long durationMillis, Long elapsedMillis, Long remainingMillis) {
                pauseAdView.load(pauseAd, zoomToCid, durationMillis, elapsedMillis, remainingMillis);
            }

            @Override
            public void onPictureInPictureRequested() {
                enterPictureInPicture(true);
            }

            @Override
            public void onCastButtonClicked() {
                playbackOrchestrator.openCastDialog();
            }

            @Override
            public void onAdCuesChanged(NormalizedAdCues normalizedAdCues) {
                mobileVideoControllerView.setAdCues(normalizedAdCues);
                mobilePlayerViewListener.onAdCuesChanged(normalizedAdCues);
            }
        };

        // Relays pause-ad events: a loaded ad shows its view, a click goes to the controller, and
        // dismissal hides the view.
        this.pauseAdListener = new PauseAdView.Listener() {
            @Override
            public void onAdLoaded() {
                showPauseAd();
            }

            @Override
            public void onAdClicked() {
                mobileVideoControllerView.onPauseAdClicked();
            }

            @Override
            public void onAdDismissed() {
                hidePauseAd();
            }
        };
        this.liveWatchRunnable = new LiveWatchRunnable();
        init(context);
    }

    /**
     * Ad views are added only once the container is bound; removeAdView uses the same check.
     */
    @Override
    public void addAdView(g6.e_2 adView, int width, int height) {
        if (brandingDayAdContainer != null) {
            brandingDayAdContainer.addView(adView, width, height);
        }
    }

    @Override
    public void removeAdView(g6.e_2 adView) {
        if (brandingDayAdContainer != null) {
            brandingDayAdContainer.removeView(adView);
        }
    }

    /**
     * The zap pager returns to scale 1 while an ad plays, and onContentPlaying re-applies the
     * stored scale mode.
     */
    @Override
    public void onAdPlaying() {
        Logger.debug(TAG, "onAdPlaying");
        resetZapViewScale();
        if (mobileVideoControllerView != null) {
            mobileVideoControllerView.onAdPlaying();
        }
        brandingDayAdPresenter.onAdPlaying();
        mobilePlayerViewListener.onAdPlaying();
    }

    @Override
    public void onAdBreakEnded() {
        // nop
    }

    @Override
    public void onAdPreparing() {
        Logger.debug(TAG, "onAdPreparing");
        if (mobileVideoControllerView != null) {
            mobileVideoControllerView.onAdPreparing();
        }
    }

    @Override
    public void onContentComplete() {
        pictureInPictureProvider.onContentComplete();
    }

    /**
     * Each call creates a new Timer that runs one ScheduledRefreshTask for this view after the
     * interval, on the Timer's own thread. cancelTimer cancels only the latest one.
     */
    @Override
    public void scheduleRefresh(long pauseAdRefreshIntervalMillis) {
        scheduledTimer = new Timer();
        scheduledTimer.schedule(new ScheduledRefreshTask(this), pauseAdRefreshIntervalMillis);
    }

    /**
     * The pin view is hidden before stream info reloads.
     */
    @Override
    public void refreshStreamInfo() {
        mobileVideoControllerView.hidePinView();
        refreshWatchIntent();
    }

    @Override
    public void onAdCompleted() {
        super.onAdCompleted();
        getVideoControllerView().onAdCompleted();
    }

    /**
     * Resets the pause ad view before hiding it.
     */
    public void dismissPauseAd() {
        pauseAdView.reset();
        hidePauseAd();
    }

    /**
     * False while no player control is set.
     */
    public boolean isPlayerPlaying() {
        PlayerControl playerControl = getPlayerControl();
        return playerControl != null && playerControl.isPlaying();
    }

    /**
     * The watch manager is stopped unless the cast coordinator keeps playback running in the
     * background; the host closes the video either way.
     */
    public void stopAndClose() {
        if (!keepsPlayingInBackground()) {
            getWatchManager().stop();
        }
        closePlayer();
    }

    public boolean keepsPlayingInBackground() {
        return castCoordinator.keepsPlayingInBackground();
    }

    @Override
    protected void closePlayer() {
        mobilePlayerViewListener.closeVideo();
    }

    /**
     * With a connected device, the controller switches to cast mode and shows the device name, and
     * the local video closes and collapses.
     */
    @Override
    public void onCastSessionStarted() {
        if (castCoordinator.isCastConnected()) {
            mobileVideoControllerView.getPresenter().onCastStarted();
            setCastDeviceName(castHelper.getDeviceName());
            mobilePlayerViewListener.closeVideo();
            restoreVideoLayout();
        }
    }

    /**
     * The coordinator updates before the controller resets.
     */
    @Override
    public void onCastDisconnected() {
        Logger.info(TAG, "onCastDisconnected: ");
        castCoordinator.update();
        mobileVideoControllerView.resetState();
    }

    /**
     * Playback stops when the orchestrator asks for it or is in the background, except during
     * remote playback. Full screen is left on every path.
     */
    public void onLeavePlayer() {
        if ((playbackOrchestrator.shouldStopOnLeave() || playbackOrchestrator.isInBackground())
                && !castCoordinator.isRemotePlayback()) {
            stopPlayback();
        }
        setFullScreen(false);
    }

    /**
     * Nothing happens before a stream player has been selected.
     */
    public void stopPlayback() {
        if (streamPlayer == null) {
            return;
        }
        getWatchManager().stop();
        streamPlayer.stop();
    }

    @Override
    public void onRemoteMediaPlayerStatusUpdated() {
        Logger.info(TAG, "onRemoteMediaPlayerStatusUpdated: ");
    }

    /**
     * The cast helper receives the full channel list on each change.
     */
    @Override
    public void onChannelsDataChanged(ChannelsDataProvider provider) {
        castHelper.setChannels(provider.getChannelList());
    }

    /**
     * A resumed session switches to cast without sending a tracking event.
     */
    @Override
    public void onCastResumed() {
        onCastStarted(false);
    }

    /**
     * The reverse of switchToCast: here the stream player changes before the player control.
     */
    @Override
    public void onCastSessionEnded() {
        castCoordinator.onCastStopped();
        switchStreamPlayer(localPlayer);
        setPlayerControl(localPlayer.getPlayer());
    }

    /**
     * With a connected device, the local position is saved in the watch manager before the switch,
     * so cast playback continues from it. A tracking event is sent when requested.
     */
    @Override
    public void onCastStarted(boolean trackEvent) {
        if (castCoordinator.isCastConnected()) {
            if (trackEvent) {
                String trackingLabel = getCastTrackingLabel(getWatchManager().getCurrentPlayable());
                trackingHelper.trackEvent(null, null, Tracking.Category.JALNENIX, Tracking.Action.PLAY, trackingLabel);
            }
            getWatchManager().setPosition(localPlayer.getPosition());
            switchToCast();
        }
    }

    /**
     * Play-when-ready is captured before the switch stops the local player.
     */
    @Override
    public void onCastConnected() {
        if (castCoordinator.isCastConnected()) {
            playWhenReady = localPlayer.getPlayWhenReady();
            switchToCast();
        }
    }

    /**
     * Only the content-playing handling is posted with runOnUiThread, which runs at once when
     * already on the UI thread. The scale reset and the other notifications run on the calling
     * thread.
     */
    @Override
    public void onContentPlaying() {
        resetZapScale();
        activity.runOnUiThread(this::handleContentPlaying);
        jalnenixOnboardingPresenter.onContentStarted();
        mobilePlayerViewListener.onContentPlaying();
    }

    /** The local player's content plays (after its ads): as when the cast device reports it playing. */
    @Override
    public void onStreamReady() {
        onContentPlaying();
    }

    /**
     * A null playable means the cast device has nothing loaded, so the current playable and
     * channel are cleared. Otherwise the cast playable becomes current and the view switches to
     * cast; if the cast helper is already the stream player, changeStreamPlayer returns without
     * changes.
     */
    @Override
    public void onCastStreamInfoChanged(Playable playable) {
        Logger.debug(TAG, "onCastStreamInfoChanged: " + playable);

        if (playable == null) {
            getWatchManager().setCurrentPlayable(null);
            mobilePlayerViewListener.refreshLayout();
            updateCurrentChannel(null);
        } else {
            mobileVideoControllerView.onCastStreamStarted();
            setCastPlayable(playable);
            refreshPlayerInfo();

            castCoordinator.update();
            switchToCast();
            loadZappingInfo(playable);
        }
    }

    @Override
    public void onLayoutChanged() {
        mobilePlayerViewListener.refreshLayout();
    }

    /**
     * During external playback, the activity's handler dismisses the state when it is set.
     * Otherwise, or when it is missing, the controller's handler does.
     */
    @Override
    public void dismissPlayState() {
        if (castCoordinator.isExternalPlayback()) {
            if (activityPlayStateHandler != null) {
                activityPlayStateHandler.dismissPlayState();
                return;
            }
        }

        if (controllerPlayStateHandler != null) {
            controllerPlayStateHandler.dismissPlayState();
        }
    }

    /**
     * The picture-in-picture actions refresh after the base class has handled the focus change.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        super.onAudioFocusChange(focusChange);
        pictureInPictureProvider.updateActions();
    }

    @Override
    protected void setToastProviderInstance(ToastProvider toastProvider) {
        mobileVideoControllerView.setToastProvider(toastProvider);
    }

    public void setChannelsDataSource(ChannelsDataSource channelsDataSource) {
    }

    @Override
    public void onInterfaceStateChanged(int interfaceState) {
        super.onInterfaceStateChanged(interfaceState);

        playbackOrchestrator.onInterfaceStateChanged(streamPlayer, getPlayerControl(), interfaceState);
    }

    @Override
    public void onRoutesUpdated(List<androidx.mediarouter.media.MediaRouter.RouteInfo> routes) {
        mobilePlayerViewListener.refreshLayout();
    }

    /**
     * A route change during remote playback also collapses the local video.
     */
    @Override
    public void onRoutesChanged(List<androidx.mediarouter.media.MediaRouter.RouteInfo> routes) {
        mobilePlayerViewListener.refreshLayout();
        if (castCoordinator.isRemotePlayback()) {
            restoreVideoLayout();
        }
    }

    /**
     * The watch manager resolves the channel from its current playable.
     */
    @Override
    protected ChannelData getCurrentChannel() {
        return getWatchManager().getChannel(getWatchManager().getCurrentPlayable());
    }

    /**
     * Only RecordingNotAvailable is handled, with a short toast and the recording id passed to the
     * presenter; other warnings are ignored.
     */
    @Override
    public void onPlaybackWarning(PlaybackWarning warning) {
        if (warning instanceof RecordingNotAvailable) {
            showToast(R.string.recording_being_prepared_message, Toast.LENGTH_SHORT);

            String recordingId = ((RecordingNotAvailable) warning).getRecordingId();
            getPlayerViewPresenter().onRecordingNotAvailable(recordingId);
        }
    }

    /**
     * A null error gets the generic message. Non-pin errors close the video first, and a
     * non-casting intent makes the video visible again. Pin errors go to handlePinError, handled
     * errors stop here, and the remaining codes get specific toasts or dialogs.
     */
    @Override
    public void onWatchError(ZapiException error) {
        Logger.debug(TAG, "EVENT_WATCH: Error");
        if (error == null) {
            showToast(R.string.video_player_error_message, Toast.LENGTH_SHORT);
            return;
        }

        if (!error.isPinError()) {
            videoControllerListener.onCloseVideo();
        }

        final WatchIntent watchIntent = (WatchIntent) error.getPayload();

        if (watchIntent != null && !watchIntent.isCasting()) {
            setVideoVisible(true);
            showVideo();

        }

        if (error.isPinError()) {
            handlePinError(error);
            return;
        }

        if (error.isHandled()) {
            return;
        }

        // react on known error codes, otherwise show the generic error message with the code
        switch (error.getErrorCode()) {
            case 6:
            case 7:
            case 426:
                showToast(R.string.streaming_error_no_access_to_recording, Toast.LENGTH_SHORT);
                break;
            case 421:
                showToast(R.string.invalid_channel, Toast.LENGTH_SHORT);
                break;
            case 401:
                alertDialogProvider.showError(R.string.streaming_error_invalid_stream_type);
                break;
            case 422:
                alertDialogProvider.showChannelNotAvailable(getOpenShopListener());
                break;
            case 436:
                alertDialogProvider.showChannelNotInstalled();
                break;
            case 515:
                alertDialogProvider.showFeatureLocked();
                break;
            default:
                // fallback to generic error message
                String message = getResources().getString(R.string.video_player_error_message) + String
                        .format(Locale.getDefault(), " (%d)", Integer.valueOf(error.getErrorCode()));
                // Code 500, for example, gives the generic message followed by " (500)".
                showToast(message, Toast.LENGTH_SHORT);
                break;
        }
    }

    @Override
    public boolean isViewAttached() {
        return this.isAttachedToWindow();
    }

    /**
     * Acts only with the local player. Live and timeshift content is never paused here: it is
     * muted in picture-in-picture or closed. Other content pauses through the player control;
     * without a control it is muted in picture-in-picture or closed.
     */
    @Override
    public void onPlayPauseClicked() {
        if (StreamPlayer.PlayerType.LOCAL.equals(streamPlayer.getType())) {
            Playable playable = getWatchManager().getCurrentPlayable();
            PlayerControl playerControl = getPlayerControl();
            boolean inPictureInPicture = pictureInPictureProvider.isInPictureInPicture();
            if (!(playable instanceof LivePlayable) && !(playable instanceof TimeshiftPlayable)) {
                if (playerControl != null) {
                    playerControl.pause();
                } else if (inPictureInPicture) {
                    localPlayer.setVolume(VolumeLevel.MUTED.getVolume());
                } else {
                    videoControllerListener.onCloseVideo();
                }
            } else if (inPictureInPicture) {
                localPlayer.setVolume(VolumeLevel.MUTED.getVolume());
            } else {
                videoControllerListener.onCloseVideo();
            }
        }
    }

    /**
     * The pager snaps back without zapping only when no pin is required, nothing plays locally and
     * the overlay is hidden. If any one of these is true the zap goes ahead; a pin screen that is
     * showing, for example, still allows zapping away from it.
     */
    @Override
    public void onChannelSelected(ChannelData channelData, ZapDirection navigationDirection) {
        boolean isPinRequired = mobileVideoControllerView.isPinRequiredOrLocked();
        boolean isLocalPlaying = isLocalPlaying();
        boolean isOverlayVisible = mobileVideoControllerView.isOverlayVisible();
        boolean shouldResetPager = !isPinRequired && !isLocalPlaying && !isOverlayVisible;

        if (shouldResetPager) {
            zapViewPager.resetPosition();
            return;
        }

        zapToChannel(channelData, getWatchManager().getCurrentPlayable(), true, getTrackingScreen(navigationDirection));
    }

    /**
     * The controller gets the new control and its state listener on every call, even for the same
     * control. The old control's listener is removed only when the control changes. While the
     * stream player is inactive, the orchestrator and stream info refresh.
     */
    @Override
    public void setPlayerControl(PlayerControl playerControl) {
        PlayerControl currentPlayerControl = getPlayerControl();
        if (mobileVideoControllerView != null) {
            mobileVideoControllerView.setPlayerControl(playerControl);
            playerControl.addPlayerStateListener(mobileVideoControllerView.getPlayerStateListener());
        }
        if (currentPlayerControl == playerControl) {
            return;
        }
        if (currentPlayerControl != null) {
            currentPlayerControl.removePlayerStateListener(mobileVideoControllerView.getPlayerStateListener());
        }
        super.setPlayerControl(playerControl);
        Logger.debug(TAG, "onPlayerControl: " + (playerControl.isRemote() ? "remote" : "local") + " playback");
        if (!streamPlayer.isActive()) {
            refreshOrchestrator();
            refreshPlayerInfo();
        }
    }

    /**
     * Opens the controller's pin dialog for the intent's channel.
     */
    @Override
    public void onPinRequired(WatchIntent watchIntent) {
        mobileVideoControllerView.getPresenter().showPinDialog(getChannelForIntent(watchIntent));
    }

    @Override
    public void setAdCuePoints(List<Float> cuePoints) {
        mobileVideoControllerView.setAdCuePoints(cuePoints);
    }

    @Override
    public void refreshControls() {
        mobileVideoControllerView.refreshControls();
    }

    /**
     * Runs play at once when the params ask to skip confirmation or the playable is neither replay
     * nor timeshift. Replay and timeshift each get their own leave dialog: confirming runs play,
     * and cancelling runs cancel when one is given.
     */
    public void confirmLeavingPlayback(final WatchIntentParams watchIntentParams,
                                       Playable playable,
                                       DialogAction play,
                                       DialogAction cancel) {

        DialogInterface.OnClickListener onPlayClickListener = (dialog, which) -> onConfirmClicked(play, dialog, which);

        DialogInterface.OnClickListener onCancelClickListener = (dialog, which) -> onCancelClicked(cancel, dialog, which);

        if (watchIntentParams != null && watchIntentParams.getSkipConfirmation()) {
            runConfirmedAction(play);
        } else if (playable instanceof ReplayPlayable) {
            alertDialogProvider.showLeaveReplayDialog(onPlayClickListener, onCancelClickListener);
        } else if (playable instanceof TimeshiftPlayable) {
            alertDialogProvider.showLeaveTimeshiftDialog(onPlayClickListener, onCancelClickListener);
        } else {
            runConfirmedAction(play);
        }
    }

    /**
     * Stops through the controller presenter, then refreshes the picture-in-picture actions and
     * audio focus.
     */
    public void handleStop() {
        mobileVideoControllerView.getPresenter().stop();
        resetHideTimer();
    }

    @Override
    protected VideoControllerView<?> getVideoControllerView() {
        return mobileVideoControllerView;
    }

    /**
     * Creates the pinch listener and the swipe callbacks before attaching the touch listener that
     * reads them, then sets the full-screen controls, which also refreshes stream info. Needs
     * stringProvider, variant and the host to be set.
     */
    public void setupGestures() {
        createGestureListener();
        setupPlayerCallbacks();
        attachTouchListeners();

        updateFullScreenControls(mobilePlayerViewListener.isFullScreen());
    }

    /**
     * Releases the branding presenter and drops both play-state handlers; dismissPlayState checks
     * them for null after this.
     */
    public void release() {
        brandingDayAdPresenter.release();

        controllerPlayStateHandler = null;
        activityPlayStateHandler = null;

        if (stopSubscription != null) {
            stopSubscription.D();
        }
    }

    /**
     * True only with the local player active and playing.
     */
    @Override
    public boolean isLocalPlaying() {
        return StreamPlayer.PlayerType.LOCAL.equals(streamPlayer.getType())
                && streamPlayer.isPlaying();
    }

    /**
     * Drops a pending zap before it runs.
     */
    @Override
    public void cancelPendingZap() {
        handler.removeCallbacks(liveWatchRunnable);
    }

    /**
     * The host activity must implement PlayStateHandler, or this cast throws ClassCastException.
     * The audio manager becomes available from here on.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        activityPlayStateHandler = (PlayStateHandler) this.activity;
        pictureInPictureProvider.attach(activity);
        pictureInPictureProvider.setIcons(R.drawable.pause, R.drawable.play);
    }

    @Override
    public ConstraintLayout getVideoPlayerRootLayout() {
        return fragmentRootLayout;
    }

    /**
     * Without a current playable nothing changes. Leaving full screen shows the player, drops the
     * pinch listener and returns to FIT. Entering it recreates the pinch listener and applies the
     * presenter's scale mode.
     */
    public void setFullScreen(boolean fullscreen) {
        if (getWatchManager().getCurrentPlayable() == null) {
            return;
        }
        if (!fullscreen) {
            mobilePlayerViewListener.setPlayerVisible(true);
        }
        brandingDayAdPresenter.onFullScreenChanged(fullscreen);
        if (mobileVideoControllerView != null) {
            mobileVideoControllerView.setFullScreenControls(fullscreen);
        }

        if (fullscreen) {
            createGestureListener();
            setFullScreenScaleMode(getPlayerViewPresenter().getScaleMode());
        } else {
            pinchTouchListener = null;
            setFullScreenScaleMode(ScalingMode.FIT);
        }
    }

    /**
     * Stores the mode for resetZapScale. FIT resets the pager scale to 1 and FILL applies the
     * aspect scale; other modes only get the base handling and a relayout.
     */
    @Override
    public void setFullScreenScaleMode(ScalingMode scalingMode) {
        super.setFullScreenScaleMode(scalingMode);

        refreshVideoLayout();
        scaleMode = scalingMode;
        if (scalingMode == ScalingMode.FIT) {
            resetZapViewScale();
        } else if (scalingMode == ScalingMode.FILL) {
            applyFillZapScale();
        }
    }

    @Override
    public RecordingPresenter getRecordingPresenter() {
        return mobileRecordingPresenter;
    }

    /**
     * Called by the receiver once a connection is seen. It unregisters the receiver and resumes a
     * local stream that has a current playable.
     */
    public void onNetworkConnectionGained() {
        Logger.debug(TAG, "onNetworkConnectionGained");
        activity.unregisterReceiver(networkReceiver);
        networkReceiverRegistered = false;

        if (getWatchManager().getCurrentPlayable() != null && StreamPlayer.PlayerType.LOCAL.equals(streamPlayer.getType())) {
            localPlayer.setPlayWhenReady(true);
        }
    }

    public void showPlayer() {
        expandVideo();
    }

    public void pausePlayer() {
        handlePause();
    }

    public void resumePlayer() {
        handlePlay();
    }

    public void onPlayerHidden() {
        brandingDayAdPresenter.onPlayerHidden();
        if (mobileVideoControllerView != null) {
            mobileVideoControllerView.onPlayerHidden();
        }
    }

    /**
     * Starts a playable on the player chosen by the cast coordinator, then loads its watch intent,
     * zapping info and channel context. The local player gets an audio track index only when the
     * watch manager returns one other than -1. The video view is attached to the local player
     * last.
     */
    @Override
    public void startPlayback(Playable playable) {
        VideoControllerView<?> videoControllerView = getVideoControllerView();
        videoControllerView.setPinRequiredOrLocked(false);
        videoControllerView.setPlayable(playable);
        // The watch manager receives the channel list before playback, whether local or remote, and
        // before the controller's channel: a replay's is found in it.
        getWatchManager().setChannels(channelsDataProvider.getChannelList());
        videoControllerView.setChannelData(getWatchManager().getChannel(playable));
        if (playable.isCastPlayable()) {
            String trackingLabel = getCastTrackingLabel(playable);
            trackingHelper.trackEvent(null, null, Tracking.Category.JALNENIX, Tracking.Action.PLAY, trackingLabel);
        }
        int audioTrackIndex = getWatchManager().getAudioTrackIndex(playable);
        if (audioTrackIndex != -1) {
            localPlayer.setAudioTrackIndex(audioTrackIndex);
        }
        long startTimeMillis = playable.getStartPosition() != -1L ? playable.getStartPosition() : -1L;
        String audioLanguage = playable.getAudioLanguage();
        boolean autoPlay = playable.shouldAutoPlay();
        if (castCoordinator.isRemotePlayback()) {
            Logger.debug(TAG, "play remote: " + playable.getCid());
            refreshPlayerInfo();
            startCastPlayback(playable, autoPlay, startTimeMillis, audioLanguage);
        } else {
            Logger.debug(TAG, "play local: " + playable.getCid());
            startLocalPlayback(playable, autoPlay, startTimeMillis, audioLanguage);
        }
        loadWatchIntent(playable);
        dismissPauseAd();
        // Cast playables also reload stream info here, while the zapping presenter gets the
        // current channel only for other playables.
        if (playable.isCastPlayable()) {
            refreshWatchIntent();
        }
        loadZappingInfo(playable);
        if (!playable.isCastPlayable()) {
            zappingPresenter.setCurrentChannel(channelsDataProvider.getChannel(playable.getCid()));
        }
        localPlayer.setVideoView(videoPlayerView);
    }

    /**
     * Mirrors onResume: jalnenix and onboarding lose this view, and picture-in-picture is entered
     * without a failure message when the provider asks for it.
     */
    public void onPause() {
        jalnenixManager.removeListener(this);
        jalnenixOnboardingPresenter.attachView(null);
        jalnenixOnboardingPresenter.setFragmentManager(null);

        brandingDayAdPresenter.onPause();

        if (pictureInPictureProvider.shouldEnterOnPause()) {
            enterPictureInPicture(false);
        }
    }

    /**
     * Audio focus is requested first. The player is then selected by cast connection, the
     * orchestrator resumes, and jalnenix and onboarding get this view back, undoing onPause. The
     * local player resumes last.
     */
    public void onResume() {
        requestAudioFocusCompat();

        selectStreamPlayer();
        setCastDeviceName(playbackOrchestrator.getCastDeviceName());

        playbackOrchestrator.onResume();
        refreshOrchestrator();
        refreshPlayerInfo();

        jalnenixManager.addListener(this);

        jalnenixOnboardingPresenter.attachView(this);
        jalnenixOnboardingPresenter.setFragmentManager(fragmentManager);

        brandingDayAdPresenter.onResume();
        if (mobileVideoControllerView != null) {
            mobileVideoControllerView.setPictureInPictureMode(pictureInPictureProvider.isInPictureInPicture());
        }

        localPlayer.onResume();
    }

    protected ChannelData getChannel(String channelId) {
        return channelsDataProvider.getChannel(channelId);
    }

    /**
     * Does nothing without a current playable. Live and timeshift start program-end tracking, and
     * jalnenix reloads live media.
     */
    @Override
    public void refreshPlayerInfo() {
        Playable playable = getWatchManager().getCurrentPlayable();
        if (playable == null) {
            return;
        }
        boolean isLive = playable instanceof LivePlayable;
        if (isLive || playable instanceof TimeshiftPlayable) {
            startProgramEndTracking(playable.getCid());
        }
        // A local copy of the field, checked for null before its type is read.
        StreamPlayer currentStreamPlayer = streamPlayer;
        if (currentStreamPlayer != null && StreamPlayer.PlayerType.CAST.equals(currentStreamPlayer.getType())) {
            updateCastDeviceName();
            if (castCoordinator.isJalnenixActive() && isLive) {
                castHelper.reloadMedia();
            }
        }
        // Stream info reloads on every call that has a playable.
        refreshWatchIntent();
    }

    @TargetApi(26)
    @Override
    public void onViewStarted() {
        super.onViewStarted();

        channelsDataProvider.addListener(this);
        if (!channelsDataProvider.getChannels().isEmpty()) {
            onChannelsDataChanged(channelsDataProvider);
        }
        channelsDataProvider.refresh();
        localPlayer.attachView(videoPlayerView);

        streamPlayer.addListener(this);

        // With jalnenix active, the cast helper becomes the player control before cast listeners
        // are added.
        if (castCoordinator.isJalnenixActive()) {
            setPlayerControl(castHelper);
        }
        castHelper.onStart();
        castHelper.addCastStreamListener(this);

        brandingDayAdPresenter.onStart();
    }

    @Override
    public void onViewStopped() {
        super.onViewStopped();

        if (programInfoSubscription != null) {
            programInfoSubscription.D();
        }

        abandonAudioFocus();

        castHelper.removeCastStreamListener(this);
        cancelTimer();

        boolean isLocalStream = StreamPlayer.PlayerType.LOCAL.equals(streamPlayer.getType());
        PlayerControl currentPlayerControl = getPlayerControl();
        boolean keepPosition = streamPlayer.isPlaying() || streamPlayer.isActive();
        long pausePosition = -1;
        if (isLocalStream) {
            long timeShiftedPausePosition = keepPosition ? streamPlayer.getPosition() : pausePosition;
            playbackOrchestrator.savePlaybackState(getWatchManager().getCurrentPlayable(), timeShiftedPausePosition,
                    currentPlayerControl != null && currentPlayerControl.isPaused());
        } else {
            playbackOrchestrator.savePlaybackState(null, -1L, true);
        }
        getWatchManager().onStop(isLocalStream);

        if (StreamPlayer.PlayerType.LOCAL.equals(streamPlayer.getType())) {
            streamPlayer.stop();
        }
        streamPlayer.removeListener(this);
        if (currentPlayerControl != null) {
            currentPlayerControl.removePlayerStateListener(mobileVideoControllerView.getPlayerStateListener());
        }

        mobileVideoControllerView.onStop();

        channelsDataProvider.removeListener(this);
        brandingDayAdPresenter.onStop();
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        videoPlayerView.setOnClickListener(playClickListener);

        mobileVideoControllerView.setVideoControllerListener(videoControllerListener);

        pauseAdView.setPauseAdViewListener(pauseAdListener);

        LayoutTransition transition = new LayoutTransition();
        videoPlayerView.setLayoutTransition(transition);

        // CHANGING animates layout changes such as the height switch between 2 and WRAP_CONTENT,
        // and animating the parent hierarchy lets the surrounding layout move with it.
        transition.enableTransitionType(LayoutTransition.CHANGING);
        transition.setAnimateParentHierarchy(true);

        selectStreamPlayer();

        controllerPlayStateHandler = mobileVideoControllerView;

        setupZappingPager();
        brandingDayAdPresenter.attachView(this);
        brandingDayAdPresenter.applyBrandingDay();

        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (connectivityProvider.isConnected()) {
                    onNetworkConnectionGained();
                }
            }
        };
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        videoPlayerView.setOnClickListener(null);
        videoPlayerView.setOnTouchListener(null);
        pauseAdView.setPauseAdViewListener(null);

        mobileVideoControllerView.setVideoControllerListener(null);
        mobileVideoControllerView.setOnPinProtectionListener(null);

        zapViewPager.setListener(null);
        zappingPresenter.setListener(null);

        brandingDayAdPresenter.detachView();
        mobileViewPresenter.detachView();

        pauseAdView.release();

        if (watchIntentSubscription != null) {
            watchIntentSubscription.D();
        }

        if (scheduledTimer != null) {
            scheduledTimer.cancel();
        }

        handler.removeCallbacks(liveWatchRunnable);
        if (networkReceiverRegistered) {
            activity.unregisterReceiver(networkReceiver);
            networkReceiverRegistered = false;
        }
        pictureInPictureProvider.detach();
    }

    /**
     * Refreshes stream info before showing or hiding the full-screen controls.
     */
    public void updateFullScreenControls(boolean visible) {
        refreshPlayerInfo();
        mobileVideoControllerView.setFullScreenControls(visible);
    }

    /**
     * Also forwarded to the controller view, which is bound from construction onward.
     */
    public void setAlertDialogProvider(AlertDialogProvider alertDialogProvider) {
        this.alertDialogProvider = alertDialogProvider;
        mobileVideoControllerView.setAlertDialogProvider(alertDialogProvider);
    }

    public void setAndroidOSProvider(AndroidOs androidOSProvider) {
        this.androidOSProvider = androidOSProvider;
        mobileVideoControllerView.setAndroidOSProvider(androidOSProvider);
    }

    public void setBrandingDayAdPresenter(AdsPresenter brandingDayAdPresenter) {
        this.brandingDayAdPresenter = brandingDayAdPresenter;
    }

    public void setCastCoordinator(CastCoordinator castCoordinator) {
        this.castCoordinator = castCoordinator;
    }

    public void setCastHelper(CastHelper castHelper) {
        this.castHelper = castHelper;
    }

    public void setCastWrapper(CastWrapper castWrapper) {
        this.castWrapper = castWrapper;
    }

    public void setChannelLogoUriFactory(ChannelLogoUriFactory channelLogoUriFactory) {
        this.channelLogoUriFactory = channelLogoUriFactory;
    }

    public void setChannelsDataProvider(ChannelsDataProvider channelsDataProvider) {
        this.channelsDataProvider = channelsDataProvider;
    }

    public void setConnectivityProvider(ConnectivityProvider connectivityProvider) {
        this.connectivityProvider = connectivityProvider;
    }

    public void setJalnenixManager(JalnenixManager jalnenixManager) {
        this.jalnenixManager = jalnenixManager;
    }

    public void setJalnenixOnboardingPresenter(EasycastOnboardingPresenter jalnenixOnboardingPresenter) {
        this.jalnenixOnboardingPresenter = jalnenixOnboardingPresenter;
    }

    @Deprecated
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    // The player controls' names for this view's own handling.

    @Override
    public void refreshView() {
        refreshPlayerInfo();
    }

    @Override
    public void resetView() {
        dismissPlayState();
    }

    /** A warning goes to {@link #onPlaybackWarning}; any other watch error shows the player's error message. */
    @Override
    public void bindPlayerEvent(com.lanvonex.core.player.StringProvider watchError) {
        if (watchError instanceof PlaybackWarning) {
            onPlaybackWarning((PlaybackWarning) watchError);
        } else {
            showToast(R.string.video_player_error_message, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void handleWatchIntent(WatchIntent watchIntent) {
        onPinRequired(watchIntent);
    }

    @Override
    public void showZapiError(ZapiException zapiException) {
        onWatchError(zapiException);
    }

    @Override
    public void onAudioFocusLost() {
        handlePause();
    }

    @Override
    protected void onNoStreamContent() {
        closePlayer();
    }

    /** When the programme ends, what plays next is looked up. */
    @Override
    public void onProgramEndingIn(long durationMillis) {
        handler.postDelayed(this::refreshPlayerInfo, durationMillis);
    }

    public void setLocalPlayer(LocalStreamPlayer localPlayer) {
        this.localPlayer = localPlayer;
    }

    public void setMobilePlayerViewListener(MobilePlayerViewListener mobilePlayerViewListener) {
        this.mobilePlayerViewListener = mobilePlayerViewListener;
    }

    /**
     * Reads the controller view's presenter at call time and hands it to the recording presenter.
     */
    public void setMobileRecordingPresenter(MobileRecordingPresenter mobileRecordingPresenter) {
        this.mobileRecordingPresenter = mobileRecordingPresenter;
        mobileRecordingPresenter.setVideoControllerPresenter(mobileVideoControllerView.getPresenter());
        this.mobileRecordingPresenter.setRecordingView(mobileVideoControllerView);
    }

    public void setMobileVideoControllerPresenter(MobileVideoControllerPresenter presenter) {
        mobileVideoControllerView.setMobileVideoControllerPresenter(presenter);
    }

    /**
     * This view is attached at once and detached in onViewDestroyed.
     */
    public void setMobileViewPresenter(ProgramEndPresenter mobileViewPresenter) {
        this.mobileViewPresenter = mobileViewPresenter;
        mobileViewPresenter.attachView(this);
    }

    /**
     * Kept for PinAction handling and also set on the controller view.
     */
    public void setOnPinProtectionListener(OnPinProtectionListener pinProtectionListener) {
        this.pinProtectionListener = pinProtectionListener;
        mobileVideoControllerView.setOnPinProtectionListener(pinProtectionListener);
    }

    public void setPictureInPictureProvider(PictureInPictureProvider pictureInPictureProvider) {
        this.pictureInPictureProvider = pictureInPictureProvider;
    }

    public void setPlaybackOrchestrator(PlaybackOrchestrator playbackOrchestrator) {
        this.playbackOrchestrator = playbackOrchestrator;
    }

    public void setPlayerControlStreamInfoViewStateProvider(PlayerControlStreamInfoViewStateProvider provider) {
        this.playerControlStreamInfoViewStateProvider = provider;
    }

    public void setPlayerControlViewStateProvider(PlayerControlViewStateProvider provider) {
        this.playerControlViewStateProvider = provider;
    }

    public void setProgramBaseInfoMapper(ProgramBaseInfoMapper programBaseInfoMapper) {
        this.programBaseInfoMapper = programBaseInfoMapper;
    }

    public void setSnackBarProvider(SnackBarProvider snackBarProvider) {
        mobileVideoControllerView.setSnackBarProvider(snackBarProvider);
    }

    public void setStreamSettingsCache(StreamSettingsCache streamSettingsCache) {
        this.streamSettingsCache = streamSettingsCache;
    }

    public void setStringProvider(StringProvider stringProvider) {
        this.stringProvider = stringProvider;
    }

    public void setTrackingHelper(TrackingHelper trackingHelper) {
        this.trackingHelper = trackingHelper;
    }

    public void setVariant(Variant variant) {
        this.variant = variant;
    }

    public void setWatchIntentFactory(WatchIntentFactory watchIntentFactory) {
        this.watchIntentFactory = watchIntentFactory;
    }

    public void setYouthPinPresenter(YouthPinPresenter youthPinPresenter) {
        mobileVideoControllerView.setYouthPinPresenter(youthPinPresenter);
    }

    public void setZapiImageUrlFactory(ZapiImageUrlFactory zapiImageUrlFactory) {
        this.zapiImageUrlFactory = zapiImageUrlFactory;
    }

    public void setZappingFacade(PlayerSourceSelectors zappingFacade) {
        this.zappingFacade = zappingFacade;
    }

    /**
     * scheduleLiveWatch overwrites the fields before each post. A zap from the pager starts a
     * channel watch through the presenter with the cid and tracking object; otherwise the host
     * watches the params, which skip confirmation.
     */
    private class LiveWatchRunnable implements Runnable {
        private LiveWatchIntentParams params;
        private boolean zapBack;

        @Override
        public void run() {
            if (zapBack) {
                getPlayerViewPresenter().startCidWatch(params.getCid(), params.getTrackingObject());
            } else {
                mobilePlayerViewListener.watch(params);
            }
        }
    }

    /**
     * The host's side of the player: this view asks it for layout refreshes, visibility, full
     * screen, stream and control view states, watches and zap cancellation.
     */
    public interface MobilePlayerViewListener {
        void openChannel(String cid);

        void onVideoExpanded();

        void openProgram(String id);

        void setStreamInfo(PlayerStreamInfoViewState state);

        boolean isFullScreen();

        void onChannelChanged(String cid);

        void showVolumeControl();

        void setPlayerControlState(PlayerControlViewState state);

        void exitFullScreen();

        void setPlayerTouchListener(View.OnTouchListener listener);

        void onControlEvent(ControlEvent controlEvent);

        void onContentPlaying();

        void setPlayerActionHandler(vm.l_2<PlayerAction, nm.b0_2> handler);

        void refreshLayout();

        boolean isPlayerExpanded();

        void closeVideo();

        void onAdCuesChanged(NormalizedAdCues adCues);

        void onAdPlaying();

        void onZapCancelled();

        void onAdBreakEnded();

        void watch(WatchIntentParams params);

        void setPlayerVisible(boolean visible);

        void openRecording(String first, String second);
    }

}

/*
 * Bridges local player state and a remote playback target. Most calls first ask deviceSelection
 * whether a remote device is selected. They then act on view, or return null or log a message when
 * no remote device is selected. service holds the current Playable: startObservingStreamInfo fills
 * it from view's PlayableResult stream, trackCurrentChannel and applyAudioLanguage read it, and
 * releasePlayer releases it. reportPlaybackState copies the position, playing flag, playable and
 * current time into playbackReporter.
 */
package player.controller;

import am.c_2;

import cast.CastPrefs;

import com.lanvonex.core.model.MediaTrack;
import com.lanvonex.core.player.Playable;
import com.lanvonex.core.player.PlayableResult;
import com.lanvonex.core.player.PlayableSuccess;
import com.lanvonex.core.player.PlayerControl;
import com.lanvonex.core.service.retrofit.WatchManager;

import app.config2.AppPrefs;
import config.PlaybackReporter;

import jalnenix.CastCoordinator;

import java.util.List;

import player.api.StreamPlayer;
import media.TrackSource;

import app.scheduler.SchedulerProvider;

import app.stream.LivePlayable;
import app.stream.TimeshiftStream2;

import logging.Logger;

import xl.w_2;

public class PlayerController {

    private final WatchManager service;
    private final CastPrefs view;
    private final PlayerControl playbackState;
    private final AppPrefs analytics;
    private final CastCoordinator deviceSelection;
    private final PlaybackReporter playbackReporter;
    private static final String TAG = "c";
    /**
     * Handle from the last chain built in startObservingStreamInfo; it is null until the first
     * chain is built.
     */
    private c_2 subscription = null;

    public PlayerController(
            WatchManager service,
            CastPrefs view,
            PlayerControl playbackState,
            AppPrefs analytics,
            CastCoordinator deviceSelection,
            PlaybackReporter playbackReporter
    ) {
        this.service = service;
        this.view = view;
        this.playbackState = playbackState;
        this.analytics = analytics;
        this.deviceSelection = deviceSelection;
        this.playbackReporter = playbackReporter;
    }

    /**
     * The remote check runs after disconnect, so view is stopped and reset only if a remote device
     * is still reported as selected at that point.
     */
    public void releasePlayer() {
        this.deviceSelection.disconnect();
        this.service.release();
        if (!this.deviceSelection.isRemoteDeviceSelected()) {
            return;
        }
        this.view.stop();
        this.view.resetSession();
    }

    public String getCurrentStreamUrl() {
        if (!this.deviceSelection.isRemoteDeviceSelected()) {
            return null;
        }
        return this.view.getStreamUrl();
    }

    /**
     * Uses hasRemoteSession, not isRemoteDeviceSelected, so this can return null even while a
     * device is selected; callers must test for null.
     */
    public w_2<PlayableResult> observeStreamInfo() {
        if (this.deviceSelection.hasRemoteSession()) {
            return this.view.observePlayableResult();
        }
        return null;
    }

    public boolean isPlaying() {
        // The paused flag is not consulted here, so this method and isPaused give independent
        // answers.
        return this.playbackState.isCasting() || this.playbackState.isConnected();
    }

    public boolean isPaused() {
        return this.playbackState.isPaused();
    }

    /**
     * With no remote device selected the request is only logged; nothing is played locally from
     * here.
     */
    public void playOnRemote(Playable playable, boolean autoplay, long position, String source) {
        if (this.deviceSelection.isRemoteDeviceSelected()) {
            this.view.play(playable, true, autoplay, position, source);
        } else {
            Logger.warning(TAG, "play on remote player: neither set top box nor chromecast selected");
        }
    }

    public void pauseRemote() {
        if (!this.deviceSelection.isRemoteDeviceSelected()) {
            return;
        }
        this.view.pause();
        this.view.notifyStateChanged();
    }

    public void trackCurrentChannel() {
        Playable currentPlayable = this.service.getPlayable();
        // A null playable fails both instanceof tests, so nothing is saved then; other Playable
        // kinds are skipped as well.
        if ((currentPlayable instanceof LivePlayable) || (currentPlayable instanceof TimeshiftStream2)) {
            this.analytics.saveLastChannelId(currentPlayable.getChannelId());
        }
    }

    public void reportPlaybackState(Playable playable, long position, boolean playing) {
        // Example: (null, 5000, true) stores position -1, playing true, playable null and the
        // current time in milliseconds.
        long reportedPosition = playable == null ? -1L : position;
        this.playbackReporter.setPosition(reportedPosition);
        this.playbackReporter.setPlaying(playing);
        this.playbackReporter.setPlayable(playable);
        this.playbackReporter.setTimestamp(System.currentTimeMillis());
    }

    public void resumeRemote() {
        if (!this.deviceSelection.isRemoteDeviceSelected()) {
            return;
        }
        this.view.resume();
    }

    public void startObservingStreamInfo() {
        // Does nothing once service reports a Playable.
        if (this.service.getPlayable() == null) {
            c_2 disposable = this.subscription;
            if (disposable != null) {
                disposable.D();
            }
            // observeStreamInfo runs twice, once for this test and once to build the chain; with
            // no remote session, the earlier handle stays in the field after D().
            if (observeStreamInfo() != null) {
                this.subscription = observeStreamInfo().H(SchedulerProvider.ioScheduler()).x(SchedulerProvider.computationScheduler()).F(playableResult -> {
                    // Only a PlayableSuccess changes state, by storing its Playable in service;
                    // other results are logged at debug level and errors at error level.
                    if (playableResult instanceof PlayableSuccess) {
                        Playable playable = ((PlayableSuccess) playableResult).getPlayable();
                        this.service.setPlayable(playable);
                    } else {
                        Logger.debug(TAG, "updateStreamInfo");
                    }
                }, throwable -> {
                    Logger.error(TAG, "updateStreamInfo", throwable);
                });
            }
        }
    }

    /**
     * The remote language wins regardless of audioTrackId. Locally both bounds are checked:
     * with two tracks, index 2 or a negative index gives null.
     */
    private String resolveLanguage(TrackSource playerControl, int audioTrackId) {
        if (this.deviceSelection.isRemoteDeviceSelected()) {
            return this.view.getAudioLanguage();
        }
        List<MediaTrack> tracks = playerControl.getTracks(1);
        return audioTrackId >= 0 && audioTrackId < tracks.size() ? tracks.get(audioTrackId).getLanguageIso() : null;
    }

    /**
     * mediaPlayer must be non-null, because isReleased is called on it before playerControl is
     * tested. With no remote device, an out-of-range trackIndex still writes null as the audio
     * language.
     */
    public void applyAudioLanguage(StreamPlayer mediaPlayer, TrackSource playerControl, int trackIndex) {
        Playable playable = this.service.getPlayable();
        if (playable == null) return;
        if (mediaPlayer.isReleased() || playerControl == null) return;
        playable.setAudioLanguage(resolveLanguage(playerControl, trackIndex));
    }

}

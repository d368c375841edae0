/*
 * Callback surface that the presenter drives: lifecycle events, built control state, progress,
 * chapter markers and recording info go out through it, and readiness, ad playback and live status
 * are queried from it. The presenter null-checks its listener before each use.
 */
package com.lanvonex.mobile.components.mediaplayer;

import channels.ChannelData;

import com.lanvonex.core.views.NormalizedAdCues;
import com.lanvonex.core.views.PauseAd;
import com.lanvonex.core.views.ViewProgress;

import playercontrols.PlayerControlButtonViewState;

public interface VideoControllerView {
    void hideControls();

    void hideVideoOverlay();

    boolean isPlayingAd();

    /**
     * While this returns true, the presenter's refreshControlState does nothing.
     */
    boolean isReady();

    boolean isStreamLive();

    void onFinish();

    void onReset();

    void onResumed();

    void onSeekEnd();

    void onStart();

    void onStartPlayback();

    void onPlaybackPaused();

    void setChapterMarkers(NormalizedAdCues normalizedAdCues);

    void showPlaybackMode(ViewProgress viewProgress);

    void showProgramInfo(PlayerControlButtonViewState playerControlButtonViewState);

    void showRecording(ChannelData channelData);

    void stopUpdates();

    void updateProgress(PauseAd pauseAd, String str, Long l, Long l2, Long l3);
}

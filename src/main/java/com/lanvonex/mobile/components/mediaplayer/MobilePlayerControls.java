/*
 * Keeps mobile-specific control state on top of PlayerControls: a lock flag, a stored
 * recording-button visibility and a subtitle text. Each has a plain getter and setter with no side
 * effects. The presenter in this package writes these values and reads them back whenever it
 * rebuilds the overlay or the recording button.
 */
package com.lanvonex.mobile.components.mediaplayer;

import android.content.Context;
import android.view.View;

import com.sak.player.R;
import com.lanvonex.core.views.PlayerControls;

public class MobilePlayerControls extends PlayerControls {
    /**
     * Backs the overridden isControlsLocked and setControlsLocked. The presenter sets it while
     * loading stream info and clears it on entering or leaving ad mode and on reset.
     */
    private boolean controlsLocked;
    /**
     * Starts at View.GONE, so the recording button stays hidden until a visibility is set.
     */
    private int recordingVisibility = View.GONE;
    private CharSequence subtitleText;

    public MobilePlayerControls(Context context) {
        context.getResources().getDimensionPixelSize(R.dimen.player_controls_top_right_padding_ad);
        context.getResources().getDimensionPixelSize(R.dimen.player_controls_top_right_padding_content);
    }

    public void setImageUrl(String imageUrl) {
    }

    public CharSequence getSubtitleText() {
        return this.subtitleText;
    }

    public void setSubtitleText(CharSequence subtitleText) {
        this.subtitleText = subtitleText;
    }

    @Override
    public boolean isControlsLocked() {
        return this.controlsLocked;
    }

    @Override
    public void setControlsLocked(boolean controlsLocked) {
        this.controlsLocked = controlsLocked;
    }

    public int getRecordingVisibility() {
        return this.recordingVisibility;
    }

    public void setRecordingVisibility(int recordingVisibility) {
        this.recordingVisibility = recordingVisibility;
    }
}

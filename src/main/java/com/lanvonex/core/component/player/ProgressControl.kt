/*
 * Hosts one seek bar and an ad-cue marker view, and draws playback progress on a 0–1000 scale. The
 * mode setter picks the track drawable, the thumb and whether seeking is enabled. The progress
 * setter fills the bar and clips it at the clipping end point. Both setters read isActivated, so
 * setActivated runs them again with their current values; while activated, the bar shows zero
 * progress, an empty thumb and no seeking. Ad cue data is handed straight to the marker drawable.
 */
package com.lanvonex.core.component.player

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import app.config2.ViewIds
import com.sak.player.R
import com.lanvonex.android.common_ui.TouchConsumingSeekBar
import com.lanvonex.core.views.AdCueWithDuration
import com.lanvonex.core.views.AdMarkerDrawable
import com.lanvonex.core.views.NormalizedAdCues
import com.lanvonex.core.views.NormalizedCues
import com.lanvonex.core.views.ViewProgress
import progressmode.CatchupMode
import progressmode.LiveMode
import progressmode.ProgressMode
import progressmode.ProgressModes
import progressmode.TimeshiftMode
import z.b_2

class ProgressControl(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    /**
     * Values are on the same 0–1000 scale as the seek bar, and a null value leaves the bar as it
     * was.
     */
    var progress: ViewProgress? = null
        set(value) {
            field = value
            if (progress != null) {
                val viewProgress = requireNotNull(value)
                val seekBar = findViewById<TouchConsumingSeekBar>(ViewIds.progressSeekBar)

                seekBar.max = 1000
                // progress
                seekBar.progress = if (isActivated) 0 else viewProgress.primaryProgress
                seekBar.secondaryProgress = if (isActivated) 0 else viewProgress.secondaryProgress

                // clipping
                val clippingEndPoint = (seekBar.width * viewProgress.clippingEndProgress / 1000) - (seekBar.thumb.intrinsicWidth / 2)
                val clippingBounds = Rect(clippingEndPoint, 0, seekBar.right, seekBar.bottom)
                ViewCompat.setClipBounds(seekBar, clippingBounds)
            }
        }

    var mode: ProgressMode? = null
        set(mode) {
            field = mode
            // A null mode matches neither branch, so the drawables stay as they were and seeking
            // is turned off below.
            if (mode is LiveMode || mode is CatchupMode || mode == ProgressModes.Default) {
                val seekBar = findViewById<TouchConsumingSeekBar>(ViewIds.progressSeekBar)
                seekBar.progressDrawable = b_2.f(context, R.drawable.progress_drawable)
                // mode is non-null here, because each condition in this branch needs a real mode.
                seekBar.thumb = if (isActivated || !mode!!.isSeekable) thumbEmpty else thumbFilled
            } else if (mode is TimeshiftMode) {
                val seekBar = findViewById<TouchConsumingSeekBar>(ViewIds.progressSeekBar)
                seekBar.progressDrawable = b_2.f(context, R.drawable.progress_timeshift_drawable)
                seekBar.thumb = if (isActivated || !mode.isSeekable) thumbEmpty else thumbFilled
            }

            val seekBar = findViewById<TouchConsumingSeekBar>(ViewIds.progressSeekBar)
            seekBar.thumbOffset = -1
            // Seeking is enabled only when the view is not activated and the mode exists and is
            // seekable.
            seekBar.isEnabled = !(isActivated || !(mode?.isSeekable ?: false))
        }
    private val thumbFilled: Drawable? = b_2.f(context, R.drawable.progress_thumb_filled_dark)
    private val thumbEmpty: Drawable? = b_2.f(context, R.drawable.empty)
    private val adCueDrawable = AdMarkerDrawable(context)

    init {
        inflate(context, R.layout.progress_control, this)

        // The marker view's background is the shared drawable that later receives the ad cues.
        findViewById<View>(ViewIds.progressAdCues).background = adCueDrawable

        val seekBar = findViewById<TouchConsumingSeekBar>(ViewIds.progressSeekBar)
        seekBar.max = 1000
        seekBar.isFocusable = false

        // Matching the seek bar's side padding makes the marker view span the same width as the
        // track, so cues line up with progress positions.
        val adCueLayoutParams = findViewById<View>(ViewIds.progressAdCues).layoutParams as ViewGroup.MarginLayoutParams
        adCueLayoutParams.leftMargin = seekBar.paddingLeft
        adCueLayoutParams.rightMargin = seekBar.paddingRight
    }

    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        // Assigning each property to itself reruns its setter, so the thumb, the enabled state and
        // the progress all update for the new activated state.
        mode = mode
        progress = progress
    }

    fun setOnSeekBarChangeListener(onSeekBarChangeListener: SeekBar.OnSeekBarChangeListener) {
        val seekBar = findViewById<TouchConsumingSeekBar>(ViewIds.progressSeekBar)
        seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener)
    }

    fun setAdCues(markerCues: NormalizedAdCues?) {
        // A null argument keeps the cues already on the drawable.
        markerCues?.apply {
            adCueDrawable.setAdCue(NormalizedCues.FloatEntries(markerCues.cues))
        }
    }

    fun setAdCueWithDuration(cues: AdCueWithDuration?) {
        cues?.apply {
            adCueDrawable.setAdCue(NormalizedCues.CueEntries(cues.adCues))
        }
    }
}

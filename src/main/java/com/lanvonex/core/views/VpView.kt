package com.lanvonex.core.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.Surface
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.text.TextOutput
import com.lanvonex.core.player.VideoDebugOutput
import player.api.PlayerControl
import player.api.StreamingListener
import player.api.VideoPlayerView

/**
 * The view the local player renders into: a surface for the picture, a text line for subtitles
 * and a layer on top where ads place their own views.
 */
class VpView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), VideoPlayerView {

    private val surfaceView = SurfaceView(context)
    private val subtitleView = TextView(context).apply {
        setTextColor(Color.WHITE)
        setShadowLayer(4f, 0f, 0f, Color.BLACK)
        gravity = Gravity.CENTER_HORIZONTAL
        visibility = View.GONE
    }
    private val adViewGroup = FrameLayout(context).apply { visibility = View.GONE }

    private val textOutput = object : TextOutput {
        override fun onCues(cueGroup: CueGroup) {
            showCues(cueGroup.cues)
        }

        @Deprecated("ExoPlayer's list form; the cue group form is the one called")
        override fun onCues(cues: List<Cue>) {
            showCues(cues)
        }

        private fun showCues(cues: List<Cue>) {
            val text = cues.mapNotNull { it.text }.joinToString("\n")
            subtitleView.text = text
            subtitleView.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    private val debugOutput = object : VideoDebugOutput {}

    private val streamingListener = object : StreamingListener {
        override fun onPlayerTypeChanged(player: PlayerControl) {}
        override fun onAdCuePoints(adbreakTimes: List<Float>) {}
        override fun onAdStarted() {
            adViewGroup.visibility = View.VISIBLE
        }

        override fun onAdEnded() {
            adViewGroup.visibility = View.GONE
        }

        override fun onPlaybackError() {
            textOutput.onCues(CueGroup.EMPTY_TIME_ZERO)
        }

        override fun onSeekStarted() {
            textOutput.onCues(CueGroup.EMPTY_TIME_ZERO)
        }

        override fun onContentComplete() {
            textOutput.onCues(CueGroup.EMPTY_TIME_ZERO)
        }

        override fun onTimelineChanged() {}
    }

    init {
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        addView(
            subtitleView,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        )
        addView(adViewGroup, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * The player sets the height to wrap content to show the video and to a fixed value to collapse
     * it: wrapped, the view is 16:9 of its width, whatever its surface shows (it is gone until the
     * stream has tracks), or as high as it may be where that is less (a phone's landscape screen).
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) return super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val height = (MeasureSpec.getSize(widthMeasureSpec) * 9 / 16).let {
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) minOf(it, MeasureSpec.getSize(heightMeasureSpec)) else it
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }

    override fun getSurfaceView(): SurfaceView? = surfaceView

    override fun getSurface(): Surface? = surfaceView.holder.surface

    override fun getTextOutput(): TextOutput = textOutput

    override fun getVideoFormatDebugOutput(): VideoDebugOutput = debugOutput

    override fun getStreamingListener(): StreamingListener = streamingListener

    override fun getAdViewGroup(): ViewGroup = adViewGroup
}

/*
 * Paints a player progress bar with ad information. draw first fills the whole bounds with the
 * progress background colour. It then overlays either ad spans in the ad colour or narrow markers
 * in the brand colour, depending on the cue set last passed to setAdCue. Cue values are fractions
 * of the bar width and are multiplied by bounds.width() to get pixels. One Paint is reused and
 * recoloured before each layer, so the background is always painted first and the ad layer goes on
 * top.
 */
package com.lanvonex.core.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

import com.sak.player.R

class AdMarkerDrawable() : Drawable() {

    /**
     * leftBound and rightBound mark a pixel range that spans must avoid. hasValidBounds treats a
     * negative value in either as no range, and then every span is drawn in full.
     */
    private var leftBound = -1f
    private var rightBound = -1f
    private val paint: Paint = Paint()
    private var markerWidth: Int = 0
    private var progressBackgroundColor: Int = 0
    private var brandColor: Int = 0
    private var adColor: Int = 0
    /**
     * Null until setAdCue is called; while null, draw paints only the background.
     */
    private var adCue: NormalizedCues? = null

    /**
     * Replacing the cue invalidates the drawable, so the next draw uses it.
     */
    fun setAdCue(adCue: NormalizedCues) {
        this.adCue = adCue
        invalidateSelf()
    }

    /**
     * Loads the marker width and colours from resources. The no-argument constructor leaves them
     * at 0, which gives zero-width markers and colour 0, which is fully transparent.
     */
    constructor(context: Context) : this() {
        markerWidth = context.resources.getDimensionPixelSize(R.dimen.player_controls_ad_marker_width)
        progressBackgroundColor = context.resources.getColor(R.color.progress_control_background)
        brandColor = context.resources.getColor(R.color.brand_primary)
        adColor = context.resources.getColor(R.color.ad)
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(cf: ColorFilter?) {}

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    /**
     * Returning true tells the Drawable framework that the level change altered its appearance.
     */
    override fun onLevelChange(level: Int): Boolean {
        invalidateSelf()
        return true
    }

    override fun getConstantState(): Drawable.ConstantState {
        return AdMarkerConstantState()
    }

    private fun hasValidBounds(): Boolean {
        return this.leftBound >= 0 && this.rightBound >= 0
    }

    /**
     * durationInMs receives the bar width, so spans become pixels: a span from 0.2 to 0.3 on a 500
     * px bar covers x 100 to 150.
     */
    private fun drawAdRanges(cues: List<AdCueSpan>?, durationInMs: Float, canvas: Canvas) {
        if (cues.isNullOrEmpty() && durationInMs <= 0) {
            return
        }

        paint.color = adColor

        cues?.forEach { cue ->
            val start = cue.start * durationInMs
            val end = cue.end * durationInMs

            val insideMarker = leftBound <= start && end <= rightBound
            val top = bounds.top.toFloat()
            val bottom = bounds.bottom.toFloat()

            // A span wholly outside the range, or with no range set, is drawn whole. A partial
            // overlap draws only the outside pieces. A span wholly inside matches no branch and is
            // not drawn.
            when {
                rightBound < start || end < leftBound || !hasValidBounds() -> {
                    canvas.drawRect(start, top, end, bottom, paint)
                }
                // Only the parts of the cue outside [leftBound, rightBound] are drawn
                !insideMarker -> {
                    if (rightBound < end)
                        canvas.drawRect(rightBound, top, end, bottom, paint)
                    if (start < leftBound)
                        canvas.drawRect(start, top, leftBound, bottom, paint)
                }
            }
        }
    }

    /**
     * Each entry becomes a bar markerWidth wide, centred on entry * width and clamped to stay
     * inside bounds. With markerWidth 6 and a 300 px bar starting at x 0, 0.5 gives 147 to 153,
     * 0.0 gives 0 to 3 and 1.0 gives 297 to 300.
     */
    private fun drawAdMarkers(adEntries: List<Float>?, width: Float, canvas: Canvas) {
        if (adEntries.isNullOrEmpty() && width <= 0)
            return
        paint.color = brandColor
        adEntries?.forEach { adEntry ->
            val markerPosX: Float = adEntry * width
            val bounds = bounds
            val startX: Float = markerStartX(markerPosX, bounds)
            val endX: Float = markerEndX(markerPosX, bounds)

            val left: Float = startX - markerWidth / 2
            val top: Float = bounds.top.toFloat()
            val right: Float = endX + markerWidth / 2
            val bottom: Float = bounds.bottom.toFloat()
            canvas.drawRect(
                    left, top, right, bottom, paint
            )
        }
    }

    private fun markerStartX(markerPosX: Float, bounds: Rect): Float {
        // markerWidth / 2 is integer division, so an odd width such as 5 uses a half-width of 2.
        val min: Float = (bounds.left + markerWidth / 2).toFloat()
        return if (markerPosX < markerWidth / 2) min else markerPosX + bounds.left.toFloat()
    }

    private fun markerEndX(markerPosX: Float, bounds: Rect): Float {
        val max = (bounds.right - markerWidth / 2).toFloat()
        return if (markerPosX > (bounds.width() - markerWidth / 2)) max else markerPosX + bounds.left.toFloat()
    }

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        val realWidth = bounds.width().toFloat()
        paint.color = progressBackgroundColor
        canvas.drawRect(
                bounds.left.toFloat(), bounds.top.toFloat(), bounds.right.toFloat(), bounds.bottom.toFloat(), paint
        )

        // The cue's subtype chooses between spans and point markers; in both cases the bar width
        // is the pixel scale.
        when (val cue = adCue) {
            is NormalizedCues.CueEntries -> drawAdRanges(cue.normalizedCues, realWidth, canvas)
            is NormalizedCues.FloatEntries -> drawAdMarkers(cue.normalizedCues, realWidth, canvas)
            null -> Unit
        }
    }
}

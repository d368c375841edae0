/*
 * Turns pinch gestures on a view into a running zoom factor. Each pinch starts at 1.0, and onScale
 * receives the updated factor on every step. When the pinch ends, onScaleEnded receives a
 * ScaleResult built from the final factor.
 */
package com.lanvonex.mobile.views

import android.content.Context
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View

class ScaleTouchListener @JvmOverloads constructor(
    context: Context,
    private val onScale: (Float) -> Unit,
    private val onScaleEnded: (ScaleResult) -> Unit,
    private val consumeTouch: Boolean = false
) : View.OnTouchListener {
    private val scaleListener = ScaleListener()
    private val scaleDetector = ScaleGestureDetector(context, scaleListener)

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        // With the default false, the touch still reaches the view's own handling after the
        // detector has seen it.
        return consumeTouch
    }

    inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        private var currentScaleFactor = 1.0F

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Step factors are summed as offsets from 1 rather than multiplied: steps 1.1 then
            // 1.05 give 1.15, not 1.155.
            currentScaleFactor += detector.scaleFactor.minus(1.0F)
            this@ScaleTouchListener.onScale(currentScaleFactor)
            return true
        }

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            // Resetting here keeps one pinch's total from carrying into the next.
            currentScaleFactor = 1.0F
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            this@ScaleTouchListener.onScaleEnded(ScaleResult.create(currentScaleFactor))
        }
    }
}

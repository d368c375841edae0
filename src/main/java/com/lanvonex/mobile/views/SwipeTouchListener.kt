/*
 * Classifies a single touch from down to up as a swipe direction and reports drag offsets while
 * the finger moves. Both thresholds scale with the given factor. A gesture counts as a swipe only
 * if its main axis passes swipeDistance and exceeds the other axis by a ratio above 2.2. Tiny
 * movements count as SwipeNone and are never reported.
 */
package com.lanvonex.mobile.views

import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

class SwipeTouchListener(
    private val swipeCallback: (SwipeGesture) -> Unit,
    scale: Float
) : View.OnTouchListener {
    /**
     * With scale 2, a move under 20 on both axes is ignored, and a swipe needs more than 200 along
     * its axis.
     */
    private val minDistance: Float = 10 * scale
    private val swipeDistance: Float = 100 * scale
    private var startPoint: Pair<Float, Float>? = null

    private fun detectSwipe(startPoint: Pair<Float, Float>, endPoint: Pair<Float, Float>): SwipeDirection {
        val (startX, startY) = startPoint
        val (endX, endY) = endPoint

        val differenceX = endX - startX
        val differenceY = endY - startY

        return when {
            abs(differenceX) < minDistance && abs(differenceY) < minDistance -> SwipeNone
            // Example: dx 300, dy 100 gives ratio 3, which is SwipeRight. dx 300, dy 200 gives
            // 1.5, which falls through to SwipeIndeterminate.
            differenceX > swipeDistance && differenceX > abs(differenceY) && computeRatio(differenceX, differenceY) > 2.2f -> SwipeRight
            differenceY > swipeDistance && differenceY > abs(differenceX) && computeRatio(differenceX, differenceY) > 2.2f -> SwipeDown
            differenceX < -swipeDistance && abs(differenceX) > abs(differenceY) && computeRatio(differenceX, differenceY) > 2.2f -> SwipeLeft
            differenceY < -swipeDistance && abs(differenceY) > abs(differenceX) && computeRatio(differenceX, differenceY) > 2.2f -> SwipeUp
            else -> SwipeIndeterminate
        }
    }

    /**
     * Returns the larger axis divided by the smaller, so it is always at least 1. When dy is 0,
     * the float division yields infinity, so a purely horizontal move passes the ratio test.
     */
    private fun computeRatio(differenceX: Float, differenceY: Float): Float =
        abs(differenceX / differenceY).let {
            if (it < 1.0f) {
                1 / it
            }
            else {
                it
            }
        }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startPoint = Pair(event.x, event.y)
            }
            MotionEvent.ACTION_UP -> {
                startPoint?.let {
                    val swipeDetected = detectSwipe(it, Pair(event.x, event.y))
                    // Only results that are SwipeGesture instances, other than SwipeNone, reach
                    // the callback.
                    if (swipeDetected != SwipeNone && swipeDetected is SwipeGesture) {
                        swipeCallback(swipeDetected)
                    }
                    // Clearing the start stops later MOVE events from reporting drags until the
                    // next DOWN.
                    startPoint = null
                }
            }
            MotionEvent.ACTION_MOVE -> {
                startPoint?.let {
                    // Offsets are measured from the DOWN point, not from the previous MOVE, and
                    // are sent before any direction is known.
                    swipeCallback(DragEvent(event.x - it.first, event.y - it.second))
                }
            }
        }

        // Returning false lets the view's own touch handling run as well.
        return false
    }
}

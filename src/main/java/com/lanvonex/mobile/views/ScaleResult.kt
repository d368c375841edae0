package com.lanvonex.mobile.views

/**
 * Where a pinch ended: spread out (fill the screen) or pinched in (fit the video).
 */
sealed class ScaleResult {
    object Fill : ScaleResult()
    object Fit : ScaleResult()

    companion object {
        fun create(scaleFactor: Float): ScaleResult = if (scaleFactor > 1.0f) Fill else Fit
    }
}

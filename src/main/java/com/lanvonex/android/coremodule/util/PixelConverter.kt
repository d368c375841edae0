package com.lanvonex.android.coremodule.util

import android.content.Context

/**
 * Converts screen pixels to density-independent pixels.
 */
class PixelConverter(private val context: Context) {
    fun convert(px: Int): Int = toDp(px)

    fun toDp(px: Int): Int = Math.round(px / context.resources.displayMetrics.density)
}

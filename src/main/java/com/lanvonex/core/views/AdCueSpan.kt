package com.lanvonex.core.views

/**
 * One ad break on the seek bar: [start] and [end] are fractions (0..1) of the bar's width.
 */
data class AdCueSpan(val start: Float, val end: Float)

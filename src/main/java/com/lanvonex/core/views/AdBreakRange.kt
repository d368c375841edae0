package com.lanvonex.core.views

/**
 * An ad break of a stream's schedule, its [start] and [end] in seconds of the stream.
 */
class AdBreakRange(adBreakStart: Float, adBreakEnd: Float) {
    val start: Float = adBreakStart
    val end: Float = adBreakEnd
}

package com.lanvonex.core.views

/**
 * An ad break of a stream's schedule, its start and end in seconds of the stream.
 */
data class AdBreakRange(val adBreakStart: Float, val adBreakEnd: Float)

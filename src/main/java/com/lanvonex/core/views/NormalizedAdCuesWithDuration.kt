package com.lanvonex.core.views

/**
 * Ad breaks shown as spans on the seek bar, each a fraction (0..1) of the bar's width.
 */
data class NormalizedAdCuesWithDuration(val adCues: List<AdCueSpan> = emptyList())

typealias AdCueWithDuration = NormalizedAdCuesWithDuration

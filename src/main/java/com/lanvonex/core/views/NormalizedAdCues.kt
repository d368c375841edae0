package com.lanvonex.core.views

/**
 * Ad marker positions shown on the seek bar, each a fraction (0..1) of the bar's width.
 */
data class NormalizedAdCues(val cues: List<Float> = emptyList())

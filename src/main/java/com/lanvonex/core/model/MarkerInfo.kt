package com.lanvonex.core.model

import com.google.gson.annotations.SerializedName

/**
 * How a channel handles ad markers: whether seeking forward needs the stream's markers, whether ad
 * breaks may be skipped and whether the markers are shown as ad cues.
 */
data class MarkerInfo(
    @SerializedName("forward_seeking_needs_markers")
    val forwardSeekingNeedsMarkers: Boolean,
    /** Whether ad breaks may be skipped. */
    @SerializedName("ad_break_skip_allowed")
    val adBreakSkipAllowed: Boolean = false,
    /** Whether the channel's ad markers are shown as ad cues. */
    @SerializedName("ad_cues_allowed")
    val adCuesAllowed: Boolean = false
)

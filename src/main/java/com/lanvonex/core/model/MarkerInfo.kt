package com.lanvonex.core.model

import com.google.gson.annotations.SerializedName

/** How a channel handles ad markers: whether seeking forward needs the stream's markers. */
data class MarkerInfo(
    @SerializedName("forward_seeking_needs_markers")
    val forwardSeekingNeedsMarkers: Boolean
)

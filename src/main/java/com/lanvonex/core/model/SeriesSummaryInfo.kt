package com.lanvonex.core.model

import com.google.gson.annotations.SerializedName

/**
 * A series that is recorded, on the channel it is recorded from.
 */
data class SeriesSummaryInfo(
    @SerializedName("series_id") val seriesId: Int,
    val cid: String
)

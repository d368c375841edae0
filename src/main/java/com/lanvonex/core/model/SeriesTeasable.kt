package com.lanvonex.core.model

import com.google.gson.annotations.SerializedName

/**
 * The teasable of a TV series teaser: the channel and the series id a series recording is asked
 * for.
 */
data class SeriesTeasable(
    val cid: String? = null,
    @SerializedName("series_id")
    val seriesId: Int? = null
)

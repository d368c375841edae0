package com.lanvonex.core.service.response

import com.google.gson.annotations.SerializedName
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.VodSeries
import com.lanvonex.core.model.programinfo.ProgramInfoResponse

/** The answer to a search: the channels, programmes, films and series whose titles match. */
data class SearchResponse(
    val channels: List<Channel>? = null,
    val programs: List<ProgramInfoResponse>? = null,
    @SerializedName("vod_movies") val vodMovies: List<VodMovie>? = null,
    @SerializedName("vod_series") val vodSeries: List<VodSeries>? = null,
    val avod: List<com.lanvonex.core.model.AvodVideo>? = null
) {
    data class Channel(val cid: String = "", val title: String = "")
}

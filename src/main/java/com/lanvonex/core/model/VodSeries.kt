package com.lanvonex.core.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A VOD series as ZAPI sends it: its seasons and, when fetched for one season ([seasonId]), that
 * season's episodes.
 */
@Parcelize
data class VodSeries(
    val id: String = "",
    val title: String? = null,
    val description: String? = null,
    @SerializedName("image_token")
    val imageToken: String? = null,
    val seasons: List<VodSeason>? = null,
    @SerializedName("season_id")
    val seasonId: String? = null,
    val episodes: List<VodEpisode>? = null
) : Parcelable

/** One season of a VOD series. */
@Parcelize
data class VodSeason(
    val id: String = "",
    val title: String? = null,
    @SerializedName("season_number")
    val seasonNumber: Int = 0,
    /** The terms the whole season is sold under, where it is. */
    @SerializedName("terms_catalogs")
    val termsCatalogs: List<TermsCatalog>? = null
) : Parcelable

package com.lanvonex.core.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * An episode of a VOD series: where it stands in the series, its texts and image, its length and
 * the terms it can be ordered under.
 */
@Parcelize
data class VodEpisode(
    val id: String = "",
    @SerializedName("series_id")
    val seriesId: String? = null,
    @SerializedName("season_id")
    val seasonId: String? = null,
    @SerializedName("season_number")
    val seasonNumber: Int = 0,
    @SerializedName("episode_number")
    val episodeNumber: Int = 0,
    val title: String? = null,
    val subtitle: String? = null,
    @SerializedName("image_token")
    val imageToken: String? = null,
    @SerializedName("runtime_in_minutes")
    val runtimeInMinutes: Long = 0,
    @SerializedName("terms_catalogs")
    val termsCatalogs: List<TermsCatalog>? = null
) : Parcelable

package com.lanvonex.core.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A free, ad-financed video as ZAPI sends it: the token it is played by, its texts, image, brand
 * logo, length in seconds, credits, year, countries and genres.
 */
@Parcelize
data class AvodVideo(
    val token: String = "",
    val title: String = "",
    val subtitle: String? = null,
    val description: String? = null,
    @SerializedName("image_token")
    val imageToken: String? = null,
    @SerializedName("brand_logo_token")
    val brandLogoToken: String? = null,
    @SerializedName("duration_in_sec")
    val durationInSec: Long = 0,
    val credits: VodCredits? = null,
    val year: Int = 0,
    val countries: String? = null,
    val genres: List<String?>? = null
) : Parcelable

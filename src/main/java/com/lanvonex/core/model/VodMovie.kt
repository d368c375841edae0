package com.lanvonex.core.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import org.joda.time.DateTime

/**
 * A VOD movie as ZAPI sends it: its texts, images, facts, credits, the brand it comes from and
 * the terms it can be ordered under.
 */
@Parcelize
data class VodMovie(
    val id: String = "",
    val title: String? = null,
    val subtitle: String? = null,
    val description: String? = null,
    @SerializedName("image_token")
    val imageToken: String? = null,
    @SerializedName("image_style")
    val imageStyle: ImageStyle? = null,
    @SerializedName("trailer_token")
    val trailerToken: String? = null,
    @SerializedName("runtime_in_minutes")
    val runtimeInMinutes: Long = 0,
    val year: Int? = null,
    @SerializedName("age_rating")
    val ageRating: String? = null,
    val genres: List<String>? = null,
    @SerializedName("audio_languages")
    val audioLanguages: List<String>? = null,
    @SerializedName("subtitle_languages")
    val subtitleLanguages: List<String>? = null,
    val qualities: List<String>? = null,
    @SerializedName("review_rating")
    val reviewRating: Float? = null,
    val ribbon: String? = null,
    @SerializedName("release_date")
    val releaseDate: String? = null,
    @SerializedName("display_price")
    val displayPrice: String? = null,
    val brand: Brand? = null,
    val credits: VodCredits? = null,
    @SerializedName("terms_catalog")
    val termsCatalog: List<TermsCatalog>? = null
) : Parcelable {

    /** The release date as an instant, or null when there is none or it does not parse. */
    val releaseDateTime: ReleaseDateTime?
        get() = releaseDate?.let { date ->
            runCatching { ReleaseDateTime(DateTime.parse(date).millis) }.getOrNull()
        }

    fun hasDisplayPrice(): Boolean = !displayPrice.isNullOrBlank()

    /** The brand a movie is offered under, with its logo. */
    @Parcelize
    data class Brand(
        @SerializedName("logo_token")
        val logoToken: String? = null
    ) : Parcelable

    /** A release instant in epoch milliseconds. */
    data class ReleaseDateTime(val millis: Long) {
        val isInPast: Boolean
            get() = millis <= System.currentTimeMillis()
    }
}

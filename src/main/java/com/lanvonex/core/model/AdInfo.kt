package com.lanvonex.core.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * An ad that a watch answer offers with the stream: its kind ("preroll", "midroll", "pause"), the
 * VAST URLs for the phone and for a cast device, (for a pause ad) the seconds to wait, and the
 * longest the ad may run.
 */
@Parcelize
data class AdInfo(
    @SerializedName("video_ad_type")
    val videoAdType: String?,
    @SerializedName("vast_url")
    val vastUrl: String,
    @SerializedName("cast_vast_url")
    val castVastUrl: String?,
    @SerializedName("offset")
    val offset: Int?,
    /** The longest the ad may run, in seconds (none given: null). */
    @SerializedName("max_duration")
    val maxDurationInSeconds: Int? = null
) : Parcelable

package com.lanvonex.core.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * An ad that a watch answer offers with the stream: its kind ("preroll", "midroll", "pause"), the
 * VAST URLs for the phone and for a cast device, and (for a pause ad) the seconds to wait.
 */
@Parcelize
data class AdInfo(
    @SerializedName("video_ad_type")
    val videoAdType: String?,
    @SerializedName("vast_url")
    val vastUrl: String?,
    @SerializedName("cast_vast_url")
    val castVastUrl: String?,
    @SerializedName("offset")
    val offset: Int?
) : Parcelable

package com.lanvonex.core.model.zapi.v3.watch

import com.google.gson.annotations.SerializedName

/** The stream part of a watch answer: the URL to play, its licence and cast URLs, and whether it may be sought forward. */
class WatchStream(
    @SerializedName("url")
    val url: String,
    @SerializedName("license_url")
    val licenseUrl: String?,
    @SerializedName("cast_url")
    val castUrl: String?,
    @SerializedName("cast_license_url")
    val castLicenseUrl: String?,
    @SerializedName("forward_seeking_allowed")
    val isForwardSeekingAllowed: Boolean
)

package com.lanvonex.core.model.zapi.v3.watch

import com.google.gson.annotations.SerializedName
import com.lanvonex.core.model.AdInfo
import com.lanvonex.core.model.PaddingInfo
import com.lanvonex.core.model.Schedule
import org.joda.time.Duration
import org.joda.time.PaddingDuration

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
    val isForwardSeekingAllowed: Boolean,
    /** The ads offered with the stream (none: null). */
    @SerializedName("ad_info")
    val adInfoList: List<AdInfo>? = null,
    /** Seconds of padding before the show (a replay or recording starts this much early). */
    @SerializedName("padding_pre")
    val paddingPreSeconds: Long? = null,
    /** Seconds of padding after the show. */
    @SerializedName("padding_post")
    val paddingPostSeconds: Long? = null,
    /** The stream's schedule with its ad breaks, where the watch asked for it (with_schedule); none: null. */
    @SerializedName("schedule")
    val scheduleList: List<Schedule>? = null,
    /** Whether the channel's live stream may be paused (played shifted in time); none: false. */
    @SerializedName("timeshift_allowed")
    val isTimeshiftAllowed: Boolean = false
) {
    /** The padding before and after the show; none given is zero. */
    val paddingInfo: PaddingInfo
        get() = PaddingInfo(
            PaddingDuration(Duration.standardSeconds(paddingPreSeconds ?: 0L)),
            PaddingDuration(Duration.standardSeconds(paddingPostSeconds ?: 0L))
        )
}

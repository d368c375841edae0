package com.lanvonex.core.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * An ad break in a stream's schedule (times in milliseconds since the epoch): where it starts and
 * ends, where its promo ends, and whether its additional ad was played already.
 */
@Parcelize
data class StreamAdBreaksInfo(
    @SerializedName("ad_break_start")
    val adBreakStart: Long?,
    @SerializedName("ad_break_end")
    val adBreakEnd: Long?,
    @SerializedName("promo_end")
    val promoEnd: Long?,
    @SerializedName("additional_ad_played")
    val isAdditionalAdPlayed: Boolean,
    /** Whether the ad break was played (or passed) in this playback. */
    val isPlayed: Boolean = false
) : Parcelable

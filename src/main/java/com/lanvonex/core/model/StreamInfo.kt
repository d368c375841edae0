package com.lanvonex.core.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Stream details the backend returns with a watch URL.
 */
@Parcelize
data class StreamInfo(
    val castUrl: String?,
    val castLicenseUrl: String?,
    val isForwardSeekingAllowed: Boolean,
    /** The ads offered with the stream (none: null). */
    val adInfoList: List<AdInfo?>? = null,
    /** The stream's schedule with its ad breaks. */
    var scheduleList: List<Schedule> = emptyList(),
    /** The padding recorded before and after the show. */
    val paddingInfo: PaddingInfo = PaddingInfo(),
    /** The URL the player opens and its DRM licence URL, as the watch call gave them (none: null). */
    val url: String? = null,
    val licenseUrl: String? = null
) : Parcelable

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
    val isForwardSeekingAllowed: Boolean
) : Parcelable

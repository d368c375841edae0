package com.lanvonex.core.model

/**
 * Stream details the backend returns with a watch URL.
 */
data class StreamInfo(
    val castUrl: String?,
    val castLicenseUrl: String?,
    val isForwardSeekingAllowed: Boolean
)

package com.lanvonex.core.model

/**
 * A playback status to report for a VOD title.
 */
data class VodStatusUpdateData(
    val teasableType: TeasableType,
    val teasableId: String,
    val status: String?
)

package com.lanvonex.core.service.response

import java.io.Serializable

/**
 * What a power guide update broadcast carries: the updated span in seconds, whether the guide's
 * kept data is to be reset, and whether the answer was complete.
 */
data class EpgDataContainer(
    val startInSeconds: Long,
    val endInSeconds: Long,
    val resetJson: Boolean,
    val isComplete: Boolean
) : Serializable

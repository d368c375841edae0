package com.lanvonex.core.epg

import com.lanvonex.core.model.ChannelProgramList

/**
 * A power guide answer: the asked time span in seconds, the programs by channel and the raw
 * response as JSON.
 */
data class EpgData(
    val startInSeconds: Long,
    val endInSeconds: Long,
    val channelProgramLists: List<ChannelProgramList>,
    val json: String
) {
    /** Whether every channel in the answer has programs. */
    val isComplete: Boolean
        get() = channelProgramLists.isNotEmpty() && channelProgramLists.all { it.programInfoList.isNotEmpty() }
}

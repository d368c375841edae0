package com.lanvonex.core.views.gt12

import com.lanvonex.core.model.Schedule
import com.lanvonex.core.views.ChannelAds

/**
 * Whether playback may jump forward to a time. Where the channel does not allow fast forward, a
 * jump may not pass an ad break that has not been played: the time becomes that break's start.
 */
class CheckFastForwardUseCase {

    class FastForwardParams(val time: Long, val scheduleList: List<Schedule>, val adState: ChannelAds?)

    class FastForwardResult(val isAllowed: Boolean, val time: Long)

    fun execute(params: FastForwardParams): FastForwardResult {
        if (params.adState?.isForwardSeekingAllowed != false) {
            return FastForwardResult(true, params.time)
        }
        val skippedAdBreak = params.scheduleList.flatMap { it.adBreaks }
            .filter { !it.isPlayed && it.adBreakStart != null && it.adBreakStart!! <= params.time }
            .minByOrNull { it.adBreakStart!! }
            ?: return FastForwardResult(true, params.time)
        return FastForwardResult(false, skippedAdBreak.adBreakStart!!)
    }
}

package com.lanvonex.core.views.gt12

import com.lanvonex.core.player.Playable
import com.lanvonex.core.views.ChannelAds

/**
 * Before playback goes to a time, the ad breaks that start after it count as not played again,
 * so that they play when the stream reaches them. Channels that allow fast forward keep their
 * schedule as it is.
 */
class ResetScheduleUseCase {

    class ResetScheduleParams(val time: Long, val playable: Playable, val adState: ChannelAds?)

    fun execute(params: ResetScheduleParams) {
        if (params.adState?.isForwardSeekingAllowed != false) return
        val streamInfo = params.playable.streamInfo
        streamInfo.scheduleList = streamInfo.scheduleList.map { schedule ->
            schedule.copy(adBreaks = schedule.adBreaks.map { adBreak ->
                val start = adBreak.adBreakStart
                if (adBreak.isPlayed && start != null && start > params.time) adBreak.copy(isPlayed = false) else adBreak
            })
        }
    }
}

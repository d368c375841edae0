package com.lanvonex.core.views.gt12

import com.lanvonex.core.model.Schedule
import com.lanvonex.core.model.StreamAdBreaksInfo

/**
 * The ad break that plays at a stream time: the one that has started and whose promo end (or
 * else its end) is not reached yet.
 */
class FindCurrentAdBreakUseCase {

    fun findCurrentAdBreak(time: Long, scheduleList: List<Schedule>): StreamAdBreaksInfo? {
        return scheduleList.flatMap { it.adBreaks }.firstOrNull { adBreak ->
            val start = adBreak.adBreakStart ?: return@firstOrNull false
            val end = adBreak.promoEnd ?: adBreak.adBreakEnd ?: return@firstOrNull false
            time >= start && time < end
        }
    }
}

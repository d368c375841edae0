/*
 * Selects the ad break that covers a given moment and tells whether playback has passed a break's
 * end. All boundaries are compared in whole seconds, with milliseconds cut off by integer
 * division, so 1999 ms counts as 1 s. A break ends at adBreakEnd when that is present.
 * findActiveAdBreak falls back to promoEnd only when adBreakEnd is null, whereas isAdBreakFinished
 * lets a present promoEnd end the break first.
 */
package com.lanvonex.core.views.gt12

import com.lanvonex.core.model.Schedule
import com.lanvonex.core.model.StreamAdBreaksInfo

class AdBreakFilter {

    private fun toSeconds(milliseconds: Long) = milliseconds / 1000

    /**
     * Returns true if [playbackTimeInSeconds] is before the ad break end boundary,
     * which is the [StreamAdBreaksInfo.adBreakEnd] or, if that is missing, the [StreamAdBreaksInfo.promoEnd].
     *
     * @param adBreakEndInSeconds  [StreamAdBreaksInfo.adBreakEnd] value in seconds
     * @param promoEndInSeconds    [StreamAdBreaksInfo.promoEnd] value in seconds
     * @param playbackTimeInSeconds current playback time in seconds
     */
    private fun isBeforeAdBreakEnd(adBreakEndInSeconds: Long?, promoEndInSeconds: Long?, playbackTimeInSeconds: Long): Boolean {
        // adBreakEnd is an exclusive bound while the promoEnd fallback is inclusive; with neither
        // set, the break never counts as active.
        return if (adBreakEndInSeconds != null) playbackTimeInSeconds < adBreakEndInSeconds
        else if (promoEndInSeconds != null) playbackTimeInSeconds <= promoEndInSeconds
        else false
    }

    fun findActiveAdBreak(scheduleList: List<Schedule>, nowMillis: Long): StreamAdBreaksInfo? {
        // Flattens the breaks of every schedule and keeps those that start at or before now, are
        // not yet past their end and are not marked isAdditionalAdPlayed. It returns the one with
        // the earliest start, or null if none match; e.g. with start 10000 and end 20000, now
        // 19500 is 19 s < 20 s and matches, while now 20000 does not.
        return scheduleList.flatMap { it.adBreaks }
            .filter {
                val adBreakStartInSeconds = it.adBreakStart?.toLong()?.let { milliseconds -> toSeconds(milliseconds) }
                val adBreakEndInSeconds = it.adBreakEnd?.toLong()?.let { milliseconds -> toSeconds(milliseconds) }
                val promoEndInSeconds = it.promoEnd?.toLong()?.let { milliseconds -> toSeconds(milliseconds) }
                val nowInSeconds = toSeconds(nowMillis)
                adBreakStartInSeconds != null && nowInSeconds >= adBreakStartInSeconds &&
                    isBeforeAdBreakEnd(adBreakEndInSeconds, promoEndInSeconds, nowInSeconds) &&
                    !it.isAdditionalAdPlayed
            }.sortedWith(AdBreakStartComparator())
            .firstOrNull()
    }

    fun isAdBreakFinished(adBreak: StreamAdBreaksInfo?, playbackTimeMillis: Long): Boolean {
        val adBreakEndInSeconds = adBreak?.adBreakEnd?.toLong()?.let { toSeconds(it) }
        val promoEndInSeconds = adBreak?.promoEnd?.toLong()?.let { toSeconds(it) }
        val playbackTimeInSeconds = toSeconds(playbackTimeMillis)
        // promoEnd, when present, is checked first and can end the break before adBreakEnd; e.g.
        // promoEnd 15000, adBreakEnd 20000 and playback 16000 give true. A null adBreak, or one
        // with neither end, is never finished.
        return if (promoEndInSeconds != null && playbackTimeInSeconds >= promoEndInSeconds) true
        else adBreakEndInSeconds != null && playbackTimeInSeconds >= adBreakEndInSeconds
    }

    /**
     * Orders by the raw adBreakStart values; compareValues puts nulls first, though
     * findActiveAdBreak only passes breaks that have a start.
     */
    private class AdBreakStartComparator : Comparator<StreamAdBreaksInfo> {
        override fun compare(adInfo1: StreamAdBreaksInfo, adInfo2: StreamAdBreaksInfo) =
            compareValues(adInfo1.adBreakStart, adInfo2.adBreakStart)
    }
}

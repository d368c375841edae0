/*
 * Marks each unplayed ad break whose end lies before the given playback time as played. It then
 * writes the rebuilt schedule list back onto the playable's stream info and reports whether any
 * break changed.
 */
package com.lanvonex.core.views.gt12

import com.lanvonex.core.model.StreamAdBreaksInfo
import com.lanvonex.core.player.Playable

class AdBreakExpiryChecker {

    class ExpiryCheckParams(
        val time: Long,
        val playable: Playable
    )

    private fun isAdBreakExpired(adBreak: StreamAdBreaksInfo?, playbackTime: Long): Boolean {
        adBreak ?: return false
        val end = adBreak.adBreakEnd ?: return false
        /**
         * Strict check: an end of 5000 is not expired at time 5000 but is at 5001, and a missing
         * end never expires.
         */
        return end < playbackTime
    }

    fun markExpiredAdBreaksPlayed(params: ExpiryCheckParams): Boolean {
        val schedules = params.playable.streamInfo.scheduleList
        // true once any ad break is newly marked as played in this pass
        var anyMarked = false

        val updatedSchedules = schedules.map { schedule ->
            val updatedAdBreaks = schedule.adBreaks.map { adBreak ->
                val expired = isAdBreakExpired(adBreak, params.time)

                if (!adBreak.isPlayed && expired) {
                    anyMarked = true
                    adBreak.copy(isPlayed = expired)
                } else {
                    adBreak
                }
            }

            schedule.copy(adBreaks = updatedAdBreaks)
        }

        // The list is replaced even when nothing changed.
        params.playable.streamInfo.scheduleList = updatedSchedules

        return anyMarked
    }
}

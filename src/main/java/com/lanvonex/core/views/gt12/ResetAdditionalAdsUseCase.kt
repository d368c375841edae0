package com.lanvonex.core.views.gt12

import com.lanvonex.core.player.Playable

/** A new playback offers every ad break's additional ad again. */
class ResetAdditionalAdsUseCase {

    fun execute(playable: Playable) {
        val streamInfo = playable.streamInfo
        streamInfo.scheduleList = streamInfo.scheduleList.map { schedule ->
            schedule.copy(adBreaks = schedule.adBreaks.map { it.copy(isAdditionalAdPlayed = false) })
        }
    }
}

package com.lanvonex.core.views.gt12

import com.lanvonex.core.model.StreamAdBreaksInfo
import com.lanvonex.core.player.Playable

/**
 * Whether the additional ad of a pending ad break starts now: there is an ad id, an ad break is
 * pending and none plays. The break's additional ad then counts as played.
 */
class AdditionalAdsUseCase {

    class AdditionalAdsParams(
        val playbackTime: Long,
        val currentAdBreak: StreamAdBreaksInfo?,
        val pendingAdBreak: StreamAdBreaksInfo?,
        val adId: String?,
        val isAdBreakPending: Boolean?,
        val currentPlayable: Playable?
    )

    sealed class AdditionalAdsResult {
        object NotReady : AdditionalAdsResult()
        class Ready(val adId: String, val time: Long) : AdditionalAdsResult()
    }

    fun execute(params: AdditionalAdsParams): AdditionalAdsResult {
        val adId = params.adId
        val pending = params.pendingAdBreak
        val playable = params.currentPlayable
        if (adId.isNullOrBlank() || pending == null || playable == null) return AdditionalAdsResult.NotReady
        if (params.isAdBreakPending != true || params.currentAdBreak != null || pending.isAdditionalAdPlayed) {
            return AdditionalAdsResult.NotReady
        }
        val streamInfo = playable.streamInfo
        streamInfo.scheduleList = streamInfo.scheduleList.map { schedule ->
            schedule.copy(adBreaks = schedule.adBreaks.map { if (it == pending) it.copy(isAdditionalAdPlayed = true) else it })
        }
        return AdditionalAdsResult.Ready(adId, params.playbackTime)
    }
}

package com.lanvonex.core.views.gt12

import app.stream.RecordingStream
import app.stream.ReplayStream
import com.lanvonex.core.model.StreamAdBreaksInfo
import com.lanvonex.core.player.Playable

/**
 * Whether the additional ad of an ad break starts now: there is an ad (its VAST URL, [AdditionalAdsParams.adId])
 * and playback has run into a break (the current one, else the pending one) whose additional ad has
 * not played. The ad runs for the break's length at most (and the channel's longest, its VAST time
 * slice), the stream goes on from the break's start, and the break's additional ad counts as played.
 */
class AdditionalAdsUseCase(private val trackingUrlBuilder: TrackingUrlBuilder) {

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
        val adUrl = params.adId
        val playable = params.currentPlayable
        val adBreak = params.currentAdBreak ?: params.pendingAdBreak
        if (adUrl.isNullOrBlank() || playable == null || adBreak == null || adBreak.isAdditionalAdPlayed) {
            return AdditionalAdsResult.NotReady
        }
        val start = adBreak.adBreakStart ?: return AdditionalAdsResult.NotReady
        val end = adBreak.promoEnd ?: adBreak.adBreakEnd ?: return AdditionalAdsResult.NotReady
        val streamInfo = playable.streamInfo
        streamInfo.scheduleList = streamInfo.scheduleList.map { schedule ->
            schedule.copy(adBreaks = schedule.adBreaks.map { if (it == adBreak) it.copy(isAdditionalAdPlayed = true) else it })
        }
        val maxSeconds = when (playable) {
            is ReplayStream -> playable.gt12State.state.vastTimeSliceDuration
            is RecordingStream -> playable.gt12State.state.vastTimeSliceDuration
            else -> null
        }
        val url = maxSeconds?.takeIf { it > 0 }
            ?.let { trackingUrlBuilder.appendMaxDuration(adUrl, trackingUrlBuilder.clampedRemainingSeconds(start, end, it)) }
            ?: adUrl
        return AdditionalAdsResult.Ready(url, start)
    }
}

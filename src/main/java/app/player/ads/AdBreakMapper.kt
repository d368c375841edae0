/*
 * Turns stream ad break data into second-based values for the player UI. Schedule ad breaks from a
 * Playable become AdBreakRange pairs, and the ad group times of the player's current period become
 * a list of start seconds.
 */
package app.player.ads

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.lanvonex.core.model.StreamAdBreaksInfo
import com.lanvonex.core.player.Playable
import com.lanvonex.core.views.AdBreakRange
import java.util.concurrent.TimeUnit

class AdBreakMapper {

    /**
     * Float division keeps fractions, e.g. 1_500 ms gives 1.5.
     */
    private fun millisToSeconds(millis: Long) = millis.toFloat() / 1_000

    /**
     * Returns the promo end, or the ad break end if no promo end is set.
     */
    private fun StreamAdBreaksInfo.resolveAdBreakEnd() = promoEnd ?: adBreakEnd

    fun getAdBreakRanges(playable: Playable?): List<AdBreakRange> {
        val scheduleList = playable?.streamInfo?.scheduleList
        // Ranges from every schedule are flattened in schedule order; a null playable, streamInfo
        // or scheduleList gives an empty list.
        return scheduleList?.flatMap { streamSchedule ->
            streamSchedule.adBreaks.mapNotNull { adInfo ->
                val adBreakStart = adInfo.adBreakStart
                val adBreakEnd = adInfo.resolveAdBreakEnd()
                // A break is dropped when its start is missing or when neither promoEnd nor
                // adBreakEnd is set; e.g. start 90_000 and end 120_500 ms give 90.0 to 120.5.
                if (adBreakStart != null && adBreakEnd != null) {
                    AdBreakRange(
                        adBreakStart = millisToSeconds(adBreakStart),
                        adBreakEnd = millisToSeconds(adBreakEnd)
                    )
                } else {
                    null
                }
            }
        } ?: emptyList()
    }

    /** Extracts the ad group times of the current period of the [Timeline] in seconds.
     * Ad group times are in microseconds.
     */
    fun getPeriodStartTimes(exoPlayer: Player, timeline: Timeline): List<Float> =
        if (timeline.isEmpty) {
            emptyList()
        } else {
            val current = timeline.getPeriod(exoPlayer.currentPeriodIndex, Timeline.Period())
            val periodStartTimes = mutableListOf<Float>()
            for (pos in 0 until current.adGroupCount) {
                val periodStartTimeMicros = current.getAdGroupTimeUs(pos)
                // TimeUnit conversion truncates, so 1_500_000 µs becomes 1.0, unlike the
                // fractional seconds of getAdBreakRanges.
                periodStartTimes.add(TimeUnit.MICROSECONDS.toSeconds(periodStartTimeMicros).toFloat())
            }
            periodStartTimes
        }
}

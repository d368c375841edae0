/*
 * Decides ad behaviour for a Playable from its stream type, its ad info list and whether
 * AdMarkerCheck reports ad markers for it.
 */
package app.player.ads

import ads.flags.AdMarkerCheck
import com.lanvonex.core.model.AdInfo
import com.lanvonex.core.player.Playable
import app.stream.RecordingStream
import app.stream.ReplayStream

class AdPolicy(
    private val gt12Content: AdMarkerCheck
) {
    fun findPrerollOrMidrollAd(player: Playable?): AdInfo? {
        return player
            ?.streamInfo
            ?.adInfoList
            ?.firstOrNull { adInfo ->
                adInfo?.videoAdType.equals("preroll")
                    || adInfo?.videoAdType.equals("midroll")
            }
    }

    fun isSkippable(playable: Playable?): Boolean {
        if (playable == null) return false
        if (playable !is ReplayStream) return true
        // the cast flag only counts where ad markers are available
        return playable.castFlag.takeIf { gt12Content.isAdMarkerAvailable(playable) } ?: true
    }

    fun shouldPlayAd(replay: Playable?, adType: String?): Boolean {
        return if (replay == null) {
            false
        } else if (gt12Content.isAdMarkerAvailable(replay)) {
            true
        } else {
            (adType == "preroll" || adType == "midroll") && replay is ReplayStream || replay is RecordingStream
        }
    }
}

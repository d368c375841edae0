/*
 * Reports ad markers as available only when the playable exists, supports them, and the Gt12
 * feature flag is enabled.
 */
package ads.flags

import com.lanvonex.core.player.Playable

class AdMarkerCheck(
    private val gt12FeatureFlag: Gt12FeatureFlag
) {
    fun isAdMarkerAvailable(playable: Playable?): Boolean {
        return playable != null &&
            playable.supportsAdMarkers() &&
            gt12FeatureFlag.isEnabled
    }
}

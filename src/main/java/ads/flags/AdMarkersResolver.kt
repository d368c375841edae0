/*
 * Decides whether ad markers are on. A non-null flag value always wins. Only when it is null do
 * replay and recording streams use their own gt12State, and anything else falls through to false.
 */
package ads.flags

import app.stream.RecordingStream
import app.stream.ReplayStream
import com.lanvonex.core.player.Playable

class AdMarkersResolver(
    private val gt12AdMarkersFlag: Gt12AdMarkersFlag
) {
    fun isAdMarkerEnabled(playable: Playable?): Boolean {
        if (gt12AdMarkersFlag.isEnabled == null) {
            if (playable is ReplayStream) {
                return playable.gt12State.enabled
            }
            if (playable is RecordingStream) {
                return playable.gt12State.enabled
            }
        }
        return gt12AdMarkersFlag.isEnabled ?: false
    }
}

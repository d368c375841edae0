package ads.flags

import app.stream.LivePlayable
import app.stream.RecordingStream
import app.stream.ReplayStream
import com.lanvonex.core.player.Playable

/**
 * Ad markers come with replays and recordings, whose schedules carry the ad breaks; a live
 * channel's stream takes part in the ad rules (its pause ad) while its watch answer offers ads.
 */
fun Playable.supportsAdMarkers(): Boolean =
    this is ReplayStream || this is RecordingStream || (this is LivePlayable && !isAdsDisabled())

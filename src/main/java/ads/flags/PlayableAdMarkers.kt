package ads.flags

import app.stream.RecordingStream
import app.stream.ReplayStream
import com.lanvonex.core.player.Playable

/** Ad markers come with replays and recordings, whose schedules carry the ad breaks. */
fun Playable.supportsAdMarkers(): Boolean = this is ReplayStream || this is RecordingStream

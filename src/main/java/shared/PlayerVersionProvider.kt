package shared

import com.lanvonex.core.player.telemetry.ExoPlayerVersionProvider

/** ExoPlayerVersionProvider under the name the telemetry factory (Java) looks it up by. */
class PlayerVersionProvider : ExoPlayerVersionProvider()

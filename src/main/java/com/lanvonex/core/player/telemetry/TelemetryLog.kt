package com.lanvonex.core.player.telemetry

/** The log tag of the playback telemetry. */
internal object TelemetryLog {
    const val tag = "Telemetry"
}

package com.lanvonex.core.player.telemetry

import com.google.gson.annotations.SerializedName

/** The events uploaded together, with the batch's number (each drain takes the next). */
internal class EventBatch(
    @SerializedName("batch") val batchNumber: Int,
    @SerializedName("events") val events: Array<TelemetryEvent>
)

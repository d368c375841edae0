package com.lanvonex.core.player.telemetry

import com.google.gson.annotations.SerializedName

/**
 * One telemetry event of a playback session: its id (e.g. "PLAYING"), the session, its sequence
 * number and time, and its parameters; serialized with Gson for the upload.
 */
internal class TelemetryEvent(
    @SerializedName("event_id") val eventId: String,
    @SerializedName("session_id") val sessionId: String,
    @SerializedName("seq") val sequenceNumber: Int,
    @SerializedName("ts") val timestamp: Long
) {
    @SerializedName("params")
    val params: MutableMap<String, Any> = LinkedHashMap()

    @SerializedName("session_token")
    private var sessionToken: String? = null

    @SerializedName("public_id")
    private var publicId: String? = null

    /** Adds the playback state to the parameters. */
    fun addPayload(payload: EventPayload) {
        params["playback"] = payload.playbackInfo
        payload.renderSize?.let { params["render_size"] = "${it.width}x${it.height}" }
        payload.displaySize?.let { params["display_size"] = "${it.width}x${it.height}" }
        params["buffer_config"] = payload.bufferConfig
    }

    fun setSessionToken(sessionToken: String) {
        this.sessionToken = sessionToken
    }

    fun setPublicId(publicId: String) {
        this.publicId = publicId
    }
}

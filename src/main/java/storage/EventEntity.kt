package storage

/** A stored PA event: its id, name and time, the tracker's parameters, and its own parameters as JSON. */
data class EventEntity(
    val eventId: String,
    val eventName: String,
    val timestampIso: String,
    val timezoneOffset: Int,
    val appId: Int,
    val publicId: String,
    val version: String,
    val client: String,
    val userAgent: String,
    val uuid: String,
    val parameters: String
)

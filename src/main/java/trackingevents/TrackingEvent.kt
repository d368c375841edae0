package trackingevents

import java.net.URLEncoder
import java.util.UUID

/**
 * An event of the bridge tracker: sent as a GET of its [path] on the ZAPI address, its data in the
 * query; [id] tells stored events apart.
 */
sealed class TrackingEvent(val eventData: TrackingEventData) {
    val id: String = UUID.randomUUID().toString()

    protected abstract val type: String

    protected open fun parameters(): List<Pair<String, String>> = emptyList()

    /** The event's address below the ZAPI base URL, with its type, data and id as query parameters. */
    val path: String
        get() {
            val network = eventData.networkInfo
            val device = eventData.deviceInfo
            val query = listOf("type" to type, "id" to id) + parameters() + listOfNotNull(
                eventData.userInfo?.let { "user_id" to it.userId },
                network?.let { "network_type" to it.networkType },
                network?.let { "connection_state" to it.connectionState },
                device?.let { "manufacturer" to it.manufacturer },
                device?.let { "android_version" to it.androidVersion },
                device?.let { "device_id" to it.deviceId }
            )
            return "events/bridge?" + query.joinToString("&") { (key, value) -> "$key=${URLEncoder.encode(value, "UTF-8")}" }
        }

    /** A failure of the in-app messaging bridge, with its message. */
    class ErrorEvent(eventData: TrackingEventData, val errorMessage: String) : TrackingEvent(eventData) {
        override val type = "error"

        override fun parameters() = listOf("message" to errorMessage)
    }
}

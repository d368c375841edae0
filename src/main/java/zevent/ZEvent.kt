package zevent

import java.util.UUID

/**
 * An analytics event as the trackers take it: a unique id, the event's name and its values.
 */
data class ZEvent(
    val id: String = UUID.randomUUID().toString(),
    val eventName: String,
    val metadata: Map<String, String> = emptyMap()
) {
    companion object {
        private val EMPTY = ZEvent(id = "", eventName = "")

        /** The event that carries nothing; trackers don't keep it. */
        fun empty(): ZEvent = EMPTY
    }
}

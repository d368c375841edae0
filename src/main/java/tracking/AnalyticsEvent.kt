package tracking

import kotlin.reflect.KClass

/**
 * An event for the analytics trackers: its type is the name, the trackers are the classes of the
 * trackers that should receive it, and params are the values it carries.
 */
abstract class AnalyticsEvent(
    val eventType: String,
    val eventTrackers: List<KClass<*>>,
    val params: Map<String, String> = emptyMap()
) : tracking2.AnalyticsEvent() {
    override fun getName(): String = eventType
}

package tracking

/**
 * Takes the app's analytics events and keeps them in memory, in the order they were tracked.
 */
open class EventTracker {
    private val events = mutableListOf<AnalyticsEvent>()

    open fun track(event: AnalyticsEvent) {
        synchronized(events) {
            events.add(event)
        }
    }
}

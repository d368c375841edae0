package tracking

/**
 * Takes the app's analytics events and keeps them in memory, in the order they were tracked.
 */
class EventTracker {
    private val events = mutableListOf<AnalyticsEvent>()

    fun track(event: AnalyticsEvent) {
        synchronized(events) {
            events.add(event)
        }
    }
}

package tracking

/**
 * The screens' tracker: hands each analytics event to the EventTracker.
 */
class ZTracker(private val eventTracker: EventTracker) {
    fun track(event: AnalyticsEvent) {
        eventTracker.track(event)
    }
}

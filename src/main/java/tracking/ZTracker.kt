package tracking

import app.util.core.Logger
import app.util.core.containsAssignableTracker
import tracker.Tracker
import zevent.ZEvent

/**
 * The screens' tracker, the EventTracker that screens and dialogs track through: hands each
 * analytics event to the EventTracker and, while enabled, to each of its [trackers] that the event
 * names (by class), as a [ZEvent].
 */
open class ZTracker(private val eventTracker: EventTracker) : EventTracker() {
    var enabled = false
    var logger: Logger = Logger.NO_OP
    val trackers: MutableSet<Tracker> = linkedSetOf()

    /** Sets the tracker up as TrackerModule does: enabled, its logger and its trackers. */
    constructor(setUp: ZTracker.() -> Unit) : this(EventTracker()) {
        setUp()
    }

    override fun track(event: AnalyticsEvent) {
        eventTracker.track(event)
        if (!enabled) return
        val zEvent = ZEvent(eventName = event.eventType, metadata = event.params)
        trackers.filter { event.eventTrackers.containsAssignableTracker(it::class) }.forEach {
            logger.log("ZTracker[track] ${event.eventType} to ${it::class.simpleName}")
            it.log(zEvent)
        }
    }
}

package analytics

import tracking.EventTracker

/** The screens' tracker (tracking.ZTracker) under the name AppModule.providePlayer takes; TrackerModule builds it. */
class ZTracker(eventTracker: EventTracker) : tracking.ZTracker(eventTracker) {

    /** Sets the tracker up as TrackerModule does: enabled, its logger and its trackers. */
    constructor(setUp: ZTracker.() -> Unit) : this(EventTracker()) {
        setUp()
    }
}

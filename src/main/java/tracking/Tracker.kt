package tracking

/** The tracker module's name for the trackers that ZTracker hands events to. */
typealias Tracker = tracker.Tracker

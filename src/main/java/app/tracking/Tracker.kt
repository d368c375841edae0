package app.tracking

/** The tracker modules' name for the tracker. */
typealias Tracker = tracker.Tracker

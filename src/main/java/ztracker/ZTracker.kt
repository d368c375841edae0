package ztracker

/** The tracker module's name for the screens' tracker. */
typealias ZTracker = tracking.ZTracker

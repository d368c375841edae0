package ztracking

/** The shop's name for the screens' tracker. */
typealias ZTracker = tracking.ZTracker

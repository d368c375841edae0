package tracker

/** The hub listeners' name for the screens' tracker. */
typealias ZTracker = tracking.ZTracker

package analytics

/** The screens' tracker under the name the player's classes import. */
typealias ZTracker = tracking.ZTracker

package analytics

/** The playback and ad events' name for the analytics event. */
typealias AnalyticsEvent = tracking.AnalyticsEvent

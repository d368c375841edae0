package ztracker

/** The tracker module's name for the screens' tracker (built as analytics.ZTracker, which AppModule's player takes). */
typealias ZTracker = analytics.ZTracker

package tracking

/** The screens' name for the tracking dispatcher. */
typealias TrackingHelper = tracking2.TrackingDispatcher

package trackingevents

/** The diagnostics data that a bridge tracking event carries, under the name the bridge tracker uses. */
typealias TrackingEventData = uf.TrackingEventData

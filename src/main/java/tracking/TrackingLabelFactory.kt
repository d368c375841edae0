package tracking

/** The hub screens' name for the factory of teaser tracking labels. */
typealias TrackingLabelFactory = tracking2.TrackingObjectFactory

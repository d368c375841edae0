package hublistener

/** The hub screen's name for the hub listener's tracking object factory. */
typealias TrackingObjectFactory = app.hub.listener.TrackingObjectFactory

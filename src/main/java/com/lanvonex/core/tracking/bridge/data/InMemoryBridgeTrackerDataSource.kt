package com.lanvonex.core.tracking.bridge.data

import trackingevents.TrackingEvent

class InMemoryBridgeTrackerDataSource : BridgeTrackerLocalDataSource {
    private val events: MutableMap<String, TrackingEvent> = HashMap()

    override fun save(event: TrackingEvent) {
        // An event with an existing id replaces the stored one.
        events[event.id] = event
    }
}

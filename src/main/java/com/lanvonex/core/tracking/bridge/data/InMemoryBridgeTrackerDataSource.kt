/*
 * Holds failed events in a concurrent map keyed by id; saving a repeated id replaces the earlier
 * event.
 */
package com.lanvonex.core.tracking.bridge.data

import trackingevents.TrackingEvent
import java.util.concurrent.ConcurrentHashMap

class InMemoryBridgeTrackerDataSource : BridgeTrackerLocalDataSource {
    private val events: MutableMap<String, TrackingEvent> = ConcurrentHashMap()

    override fun save(event: TrackingEvent) {
        events[event.id] = event
    }
}

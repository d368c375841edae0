/*
 * Contract for delivering a tracking event from a coroutine.
 */
package com.lanvonex.core.tracking.bridge.data

import trackingevents.TrackingEvent

interface BridgeTrackerRepository {
    suspend fun sendTrackingEvent(event: TrackingEvent)
}

/*
 * Contract for keeping a tracking event locally, used when sending fails.
 */
package com.lanvonex.core.tracking.bridge.data

import trackingevents.TrackingEvent

interface BridgeTrackerLocalDataSource {
    fun save(event: TrackingEvent)
}

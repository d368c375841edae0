/*
 * Assembles an error tracking event by collecting network, device and session info at call time
 * and pairing it with the message.
 */
package com.lanvonex.core.tracking.bridge

import app.diagnostics.ConnectivityInfoProvider
import app.diagnostics.DeviceInfoProvider
import app.diagnostics.SessionInfoProvider
import app.diagnostics.WatchManagerHolder
import trackingevents.TrackingEvent
import trackingevents.TrackingEventData

class TrackingEventFactory(
    private val networkInfoProvider: ConnectivityInfoProvider,
    streamInfoProvider: WatchManagerHolder,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val userInfoProvider: SessionInfoProvider,
) {

    fun createErrorEvent(errorMessage: String): TrackingEvent.ErrorEvent {
        val networkInfo = networkInfoProvider.buildNetworkInfo()
        val deviceInfo = deviceInfoProvider.buildInfo()
        val userInfo = userInfoProvider.buildSessionInfo()
        // Argument order follows the TrackingEventData constructor: network info, two empty slots,
        // session info, then device info.
        val eventData = TrackingEventData(networkInfo, null, null, userInfo, deviceInfo)

        return TrackingEvent.ErrorEvent(eventData, errorMessage)
    }
}

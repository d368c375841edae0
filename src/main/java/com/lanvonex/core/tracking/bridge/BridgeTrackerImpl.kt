/*
 * Records error messages as tracking events: trackError builds the event through
 * TrackingEventFactory on the calling thread, then a coroutine on the main dispatcher hands it to
 * the repository, which performs the actual send.
 */
package com.lanvonex.core.tracking.bridge

import app.injection.AppStartLifecycleListener
import com.lanvonex.core.service.connectionstatus.InternetConnectionStatus
import com.lanvonex.core.tracking.bridge.data.BridgeTrackerRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import common.DispatcherProvider
import tracking.BridgeTracker
import time.TimeProvider

class BridgeTrackerImpl(
    private val internetConnectionStatus: InternetConnectionStatus,
    private val bridgeOffStateListener: BridgeOffStateListener,
    private val trackingEventFactory: TrackingEventFactory,
    timeProvider: TimeProvider,
    private val repository: BridgeTrackerRepository,
    appStartLifecycleListener: AppStartLifecycleListener,
) : BridgeTracker {
    /**
     * SupervisorJob keeps one failed send from cancelling the scope, so later trackError calls can
     * still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + DispatcherProvider.main())

    private fun createAndSendInAppMessageErrorEvent(message: String) {
        val event = trackingEventFactory.createErrorEvent(message)
        scope.launch { repository.sendTrackingEvent(event) }
    }

    /**
     * Returns right after launching; the send completes later.
     */
    override fun trackError(errorMessage: String) {
        createAndSendInAppMessageErrorEvent(errorMessage)
    }
}

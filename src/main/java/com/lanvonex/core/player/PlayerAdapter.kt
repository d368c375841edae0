package com.lanvonex.core.player

/** AdTrackingReporter under the name AppModule.providePlayer takes. */
class PlayerAdapter(zTracker: tracking.ZTracker) : AdTrackingReporter(zTracker)

package com.lanvonex.core.player

/** BandwidthEstimateListener under the name AppModule.providePlayer takes. */
class PlayerEvents : BandwidthEstimateListener()

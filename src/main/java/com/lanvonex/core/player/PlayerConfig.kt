package com.lanvonex.core.player

/** LatencyMeasurerFactory under the name AppModule.providePlayer takes. */
class PlayerConfig : LatencyMeasurerFactory()

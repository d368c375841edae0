package com.lanvonex.core.player

/** LatencyMeasurerFactory under the name AppModule.providePlayer takes. */
class PlayerConfig() : LatencyMeasurerFactory() {

    /** As PlayerConfigFactory makes it; the latency measurers keep their own time. */
    constructor(@Suppress("UNUSED_PARAMETER") timeProvider: providers.TimeProvider) : this()
}

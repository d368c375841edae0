/*
 * Describes the tracker settings. LorsaRexTrackerConfig passes the common fields up to
 * TrackerConfig and adds an enabled flag, a loop period and a list size. Its generic builder
 * starts from defaults that callers override. build() copies only the constructor fields, while
 * initialize reads params and interceptors from the builder directly.
 */
package com.lanvonex.ztracker.elvavia.pa

import app.util.core.Logger
import app.util.core.Timestamp
import app.util.core.createTimestamp
import com.lanvonex.ztracker.elvavia.core.TrackerConfig
import com.lanvonex.ztracker.elvavia.pa.LorsaRexTrackerParams.LorsaRexTrackerParamsBuilder

data class LorsaRexTrackerConfig(
    override val isDebug: Boolean,
    override val logger: Logger,
    val timestampProvider: Timestamp,
    override val userAgent: String,
    override val endpoint: String,
    val isEnabled: Boolean,
    val loopPeriodInMs: Long,
    val sizeListToWatch: Int
) : TrackerConfig(isDebug, logger, timestampProvider, userAgent, endpoint) {

    class LorsaRexTrackerConfigBuilder<I> {
        var debug: Boolean = false
        var enabled: Boolean = true
        var userAgent: String = "ZTracker (KMM World!)"
        var endpoint: String = "https://events.tracker.example/pa_events"
        /**
         * 600_000 ms is ten minutes.
         */
        var loopPeriodInMs: Long = 600_000
        var sizeListToWatch: Int = 10
        var logger: Logger = Logger.default()
        var timestampProvider: Timestamp = Timestamp.createTimestamp()
        /**
         * This is not part of build(); initialize invokes it on the shared params builder.
         */
        var params: LorsaRexTrackerParamsBuilder.() -> Unit = LorsaRexTrackerParamsBuilder.defaultsAction
        var interceptors: List<I> = listOf()

        fun build() = LorsaRexTrackerConfig(
            debug,
            logger,
            timestampProvider,
            userAgent,
            endpoint,
            enabled,
            loopPeriodInMs,
            sizeListToWatch
        )

        companion object {
            fun <I> newBuilder() = LorsaRexTrackerConfigBuilder<I>()
        }
    }

    companion object
}

/*
 * Holds the ad tracker settings as an immutable data class that also passes its shared fields up
 * to TrackerConfig. Instances come from the nested builder, whose mutable vars carry defaults that
 * callers may change before build() copies them into a new config.
 */
package com.lanvonex.ztracker.elvavia.ad

import app.util.core.Logger
import app.util.core.Timestamp
import app.util.core.createTimestamp
import com.lanvonex.ztracker.elvavia.ad.TeldaBexTrackerParams.ParamsBuilder
import com.lanvonex.ztracker.elvavia.core.TrackerConfig

data class TeldaBexTrackerConfig(
    override val isDebug: Boolean,
    override val logger: Logger,
    val timestampProvider: Timestamp,
    override val userAgent: String,
    override val endpoint: String,
    val isEnabled: Boolean,
    val loopPeriodInMs: Long,
    val sizeListToWatch: Int
) : TrackerConfig(
    isDebug = isDebug,
    logger = logger,
    endpoint = endpoint,
    timestampProvider = timestampProvider,
    userAgent = userAgent,
) {
    companion object

    class TeldaBexTrackerConfigBuilder<I> {
        companion object {
            private val default = TeldaBexTrackerConfigBuilder<Any?>()

            fun <I> create(): TeldaBexTrackerConfigBuilder<I> = TeldaBexTrackerConfigBuilder()

        }
        var isDebug = false
        var isEnabled = true
        var endpoint: String = "https://events.zahs.tv/ad_events"

        /**
         * Set to 10 minutes.
         */
        var loopPeriodInMs: Long = 600_000L
        var sizeListToWatch: Int = 10
        var logger: Logger = Logger.default()
        /**
         * This is created once per builder and cannot be set, so every config built from one
         * builder shares this Timestamp.
         */
        private val timestampProvider: Timestamp = Timestamp.createTimestamp()
        /**
         * The default action sets appId to ParamsBuilder.default.appId, so when it is applied to
         * that same instance the value is unchanged, which is -1 unless something else set it.
         */
        var paramsBuilderAction: (ParamsBuilder) -> Unit = ParamsBuilder.defaultAction

        /**
         * List of potential interceptors to be used in the okhttp client.
         */
        var interceptors: List<I> = listOf<I>()
        private val userAgent: String =
             "ZTracker (KMM World!)"

        fun build(): TeldaBexTrackerConfig {
            return TeldaBexTrackerConfig(
                isDebug = isDebug,
                userAgent = userAgent,
                endpoint = endpoint,
                timestampProvider = timestampProvider,
                isEnabled = isEnabled,
                loopPeriodInMs = loopPeriodInMs,
                sizeListToWatch = sizeListToWatch,
                logger = logger,
            )
        }
    }
}

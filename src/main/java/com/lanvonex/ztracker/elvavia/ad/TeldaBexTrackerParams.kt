/*
 * Carries the app id for the ad tracker, built through ParamsBuilder, whose companion default
 * starts appId at -1.
 */
package com.lanvonex.ztracker.elvavia.ad

/**
 * Class that wraps inside the custom parameters for the AdTracker.
 */
data class TeldaBexTrackerParams(val appId: Int) {
    class ParamsBuilder(
        var appId: Int = default.appId,
    ){
        public companion object {
            val default = ParamsBuilder(appId = -1)
            val defaultAction: (ParamsBuilder) -> Unit =  { it.appId = default.appId }

        }
        /**
         * Copies only the current appId, so later changes to the builder leave an already built
         * instance unchanged.
         */
        fun build(): TeldaBexTrackerParams {
            return TeldaBexTrackerParams(
                appId = appId
            )
        }
    }
}

/*
 * Tracker contract whose default install runs the caller's lambda on the shared defaultParams
 * builder and registers the built params with the service locator.
 */
package com.lanvonex.ztracker.elvavia.pa

import com.lanvonex.ztracker.elvavia.pa.LorsaRexTrackerParams.LorsaRexTrackerParamsBuilder
import lorsarex.di.LorsaRexServiceLocator
import tracker.Tracker

interface LorsaRexTracker : Tracker {

    fun configure(params: LorsaRexTrackerParamsBuilder.() -> Unit)

    fun install(paramsBuilder: LorsaRexTrackerParamsBuilder.() -> Unit) {
        // This is the one companion instance, so its edits persist into later builds.
        val builder = LorsaRexTrackerParamsBuilder.defaultParams
        paramsBuilder(builder)
        val trackerParams = builder.build()
        LorsaRexServiceLocator.register(LorsaRexTrackerParams::class) { trackerParams }
    }
}

/*
 * Builds the singleton ZTracker that holds every Tracker bound into the set, and the logger it
 * uses.
 */
package com.lanvonex.core.dagger.application

import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import app.util.core.Logger
import app.util.core.createLogger
import tracking.Tracker
import app.injection.DevSettingsHelper
import ztracker.ZTracker

@Module
object TrackerModule {

    @Provides
    @Singleton
    fun createZTracker(
        @Named(IS_AD_TRACKING_ENABLED) isAdTrackerEnabled: Boolean,
        @Named(IS_PA_TRACKING_ENABLED) isPaTrackerEnabled: Boolean,
        trackerSet: Set<@JvmSuppressWildcards Tracker>,
        zTrackerLogger: Logger
    ): ZTracker {
        return ZTracker {
            // Enabled if either flag is set: ad off and PA on still enables it; only both off
            // disables it.
            enabled = isPaTrackerEnabled || isAdTrackerEnabled
            logger = zTrackerLogger
            trackers.addAll(trackerSet)
        }
    }

    @Provides
    @Singleton
    fun createTrackerLogger(devSettingsHelper: DevSettingsHelper): Logger {
        // Real logging only when dev settings enable logging or tracking; otherwise a logger that
        // does nothing.
        return if (devSettingsHelper.isLoggingEnabled() || devSettingsHelper.isTrackingEnabled()) {
            Logger.createLogger()
        } else {
            Logger.noOp()
        }
    }
}

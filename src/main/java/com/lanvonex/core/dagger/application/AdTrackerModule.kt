/*
 * Builds the ad tracker in three steps. isAdTrackerEnabled picks the enabled flag, and
 * createAdTrackerParamsBuilder and createAdTrackerConfig wrap the settings in builder lambdas.
 * provideAdTracker then hands the config lambda to create and records the tracker's class in
 * TrackerRegistry. The lambdas are deferred, so DevSettingsHelper values are read when create
 * applies the lambda, not when createAdTrackerConfig returns.
 */
package com.lanvonex.core.dagger.application

import android.content.Context
import analytics.events.TrackerRegistry
import analytics.events.instance
import buildconfig.BuildConfigProvider
import app.config2.AppSettings
import app.injection.DevSettingsHelper
import app.tracking.Tracker
import app.util.core.Logger
import com.lanvonex.ztracker.elvavia.ad.TeldaBexTrackerConfig.TeldaBexTrackerConfigBuilder
import com.lanvonex.ztracker.elvavia.ad.TeldaBexTrackerParams.ParamsBuilder
import com.lanvonex.ztracker.elvavia.ad.AdTrackerModule.create
import okhttp3.Interceptor

class AdTrackerModule {

    fun provideAdTracker(
        context: Context,
        configBuilderAd: TeldaBexTrackerConfigBuilder<Interceptor>.() -> Unit,
    ): Tracker {
        val tracker = create(context, configBuilderAd)
        // The class of the returned tracker is registered as an ad tracker, not the instance
        // itself.
        TrackerRegistry.instance.setAdTrackers(tracker::class)
        return tracker
    }

    fun createAdTrackerConfig(
        adTrackerEnabled: Boolean,
        buildConfigProvider: BuildConfigProvider,
        teldaBexTrackerParamsBuilder: ParamsBuilder.() -> Unit,
        devSettingsHelper: DevSettingsHelper,
        zTrackerLogger: Logger,
    ): TeldaBexTrackerConfigBuilder<Interceptor>.() -> Unit {
        return {
            isEnabled = adTrackerEnabled
            isDebug = buildConfigProvider.isDebug
            // Converts dev-settings minutes to milliseconds, so 5 becomes 5 * 60 * 1000 = 300000.
            // A null leaves loopPeriodInMs at whatever value the builder already holds.
            devSettingsHelper.getAdLoopPeriodMinutes()?.let { loopPeriodInMs = it * 60 * 1000.toLong() }
            devSettingsHelper.getAdSizeListToWatch()?.let { sizeListToWatch = it }
            logger = zTrackerLogger
            paramsBuilderAction = teldaBexTrackerParamsBuilder
            // When a dev interceptor exists it becomes the only entry in interceptors; when it is
            // null the builder's list is left untouched.
            devSettingsHelper.interceptor?.let { interceptors = listOf(it) }
            // The staging endpoint is used only while isAdStaging() is true; otherwise the
            // production endpoint is used.
            endpoint = (
                if (devSettingsHelper.isAdStaging())
                    "https://events-staging.tracker.example/ad_events"
                else
                    "https://events.tracker.example/ad_events"
            )
        }
    }

    fun createAdTrackerParamsBuilder(variant: AppSettings): ParamsBuilder.() -> Unit {
        return {
            appId = variant.variantId.toInt()
        }
    }

    fun isAdTrackerEnabled(
        buildConfigProvider: BuildConfigProvider,
        devSettingsHelper: DevSettingsHelper,
        variant: AppSettings,
    ): Boolean {
        // Only debug builds consult the dev override, and a non-null override wins. For example,
        // debug with adEnabled = false and variant.isAdEnabled = true gives false, while a release
        // build always returns variant.isAdEnabled.
        return if (buildConfigProvider.isDebug)
            devSettingsHelper.adEnabled ?: variant.isAdEnabled
        else
            variant.isAdEnabled
    }
}

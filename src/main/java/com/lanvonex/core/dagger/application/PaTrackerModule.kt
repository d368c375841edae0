/*
 * Builds the playback ("pa") tracker with the same enabled/params/config pattern as the ad
 * tracker. providePaTracker runs initialize with the config lambda and registers the tracker's
 * class as a playback tracker. It then keeps publicId in sync with the session by reconfiguring
 * the tracker on each active session status. The params lambda takes the session id present at
 * build time, and the subscription updates it afterwards.
 */
package com.lanvonex.core.dagger.application

import android.content.Context
import analytics.events.TrackerRegistry
import analytics.events.instance
import app.buildconfig.BuildConfigProvider
import app.config2.AppPrefs
import app.config2.AppSettings
import app.injection.DevSettingsHelper
import app.injection.RxExtensions
import app.scheduler.SchedulerProvider
import app.tracking.Tracker
import app.useragent.UserAgentBuilder
import app.util.core.Logger
import com.lanvonex.core.model.DeviceIdentifier
import com.lanvonex.ztracker.elvavia.pa.LorsaRexTrackerConfig.LorsaRexTrackerConfigBuilder
import com.lanvonex.ztracker.elvavia.pa.LorsaRexTrackerParams.LorsaRexTrackerParamsBuilder
import com.lanvonex.ztracker.elvavia.pa.initialize
import okhttp3.Interceptor
import session.SessionManager
import sessionstatus.SessionStatus

class PaTrackerModule {

    fun providePaTracker(
        context: Context,
        configBuilderPa: LorsaRexTrackerConfigBuilder<Interceptor>.() -> Unit,
        zSessionManager: SessionManager,
    ): Tracker {
        val tracker = initialize(context, configBuilderPa)
        // The tracker's class is registered as a playback tracker, unlike AdTrackerModule, which
        // registers an ad tracker.
        TrackerRegistry.instance.setPlaybackTrackers(tracker::class)
        // Statuses are delivered on the main thread, so tracker.configure runs there.
        val sessionStatusObservable = zSessionManager.sessionStatusObservable
            .observeOn(SchedulerProvider.mainThread())
        RxExtensions.subscribeOnNext(sessionStatusObservable) {
            // Non-active statuses are ignored, so publicId keeps the last active session's value.
            if (it is SessionStatus.Active) {
                tracker.configure {
                    // A null session id becomes an empty string.
                    publicId = it.sessionInfo.sessionId ?: ""
                }
            }
        }
        return tracker
    }

    fun createPaTrackerConfig(
        paTrackerEnabled: Boolean,
        buildConfigProvider: BuildConfigProvider,
        lorsaRexTrackerParamsBuilder: LorsaRexTrackerParamsBuilder.() -> Unit,
        devSettingsHelper: DevSettingsHelper,
        zTrackerLogger: Logger,
    ): LorsaRexTrackerConfigBuilder<Interceptor>.() -> Unit {
        return {
            enabled = paTrackerEnabled
            debug = buildConfigProvider.isDebug
            // Minutes become milliseconds, so 2 gives 120000. A null keeps the builder's existing
            // period.
            devSettingsHelper.paLoopPeriodMinutes?.let { loopPeriodInMs = it * 60 * 1000.toLong() }
            devSettingsHelper.paSizeListToWatch?.let { sizeListToWatch = it }
            logger = zTrackerLogger
            params = lorsaRexTrackerParamsBuilder
            devSettingsHelper.interceptor?.let { interceptors = listOf(it) }
            endpoint = (
                if (devSettingsHelper.isPaStaging())
                    "https://events-staging.tracker.example/pa_events"
                else
                    "https://events.tracker.example/pa_events"
            )
        }
    }

    fun createPaTrackerParamsBuilder(
        buildConfigProvider: BuildConfigProvider,
        variant: AppSettings,
        deviceIdentifier: DeviceIdentifier,
        zapiUserAgentProvider: UserAgentBuilder,
        appPrefs: AppPrefs,
        zSessionManager: SessionManager,
    ): LorsaRexTrackerParamsBuilder.() -> Unit {
        return {
            appId = variant.variantId.toInt()
            // A null versionName becomes an empty string.
            version = buildConfigProvider.versionName().orEmpty()
            client = deviceIdentifier.deviceIdentifier
            userAgent = zapiUserAgentProvider.buildUserAgent()
            uuid = getTrackingUuid(variant, appPrefs)
            // This is only the session id at build time; later active statuses overwrite it
            // through the subscription in providePaTracker.
            publicId = zSessionManager.currentSessionInfo?.sessionId ?: ""
        }
    }

    fun isPaTrackerEnabled(
        buildConfigProvider: BuildConfigProvider,
        devSettingsHelper: DevSettingsHelper,
        variant: AppSettings,
    ): Boolean {
        // Debug builds let a non-null paEnabled override the variant flag; release builds always
        // use variant.isPaEnabled.
        return if (buildConfigProvider.isDebug)
            devSettingsHelper.paEnabled ?: variant.isPaEnabled
        else
            variant.isPaEnabled
    }

    /**
     * isWhiteLabel counts only when the variant has the white-label option. The stored uuid is
     * returned when one exists or when the app is not white-label. A white-label app with no
     * stored uuid gets an empty string, for example hasWhiteLabelOption = true, isWhiteLabel =
     * true and hasUuidStored() = false gives "".
     */
    private fun getTrackingUuid(variant: AppSettings, appPrefs: AppPrefs): String {
        val isWhiteLabel = variant.hasWhiteLabelOption() && variant.isWhiteLabel
        return if (appPrefs.hasUuidStored() || !isWhiteLabel) {
            appPrefs.uuid
        } else ""
    }
}

/*
 * Sends a few app events to Adjust through one private track helper. It adds the device and
 * session callback parameters to each event. Screen views and the shop go to
 * DefaultTrackingReporter. Generic events are dropped, and failed logins and signups are not sent.
 */
package com.lanvonex.core.tracking

import android.content.Context
import androidx.lifecycle.o_2
import app.config2.AppPrefs
import app.config2.AppSettings
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.lanvonex.core.model.DeviceIdentifier
import com.lanvonex.core.model.SsoProvider
import logging.Logger
import tracking2.AdjustLogTags
import tracking2.DefaultTrackingReporter
import tracking2.SessionTrackingValues
import tracking2.TrackingReporter

/**
 * Sends the app's launch, logins, signups, purchases and the shop's Adjust events to Adjust, each
 * with the device's id and the session's identifier as callback parameters; screens and other
 * events are not sent.
 */
class AdjustTracking internal constructor(
    private val context: Context,
    private val deviceIdentifier: DeviceIdentifier,
    private val trackingValues: SessionTrackingValues,
    private val appSettings: AppSettings,
    private val appPrefs: AppPrefs
) : TrackingReporter {

    /**
     * The event token is the literal string given, such as "purchase" or a caller's eventId.
     */
    private fun track(eventToken: String, vararg parameters: Pair<String, String>) {
        val event = AdjustEvent(eventToken)
        event.addCallbackParameter("device_id", deviceIdentifier.deviceIdentifier)
        // session_id is added only when a session identifier exists; device_id is added to every
        // event.
        trackingValues.sessionIdentifier()?.let { event.addCallbackParameter("session_id", it) }
        // Extra pairs are added after device_id and session_id, in the order the caller passed
        // them.
        parameters.forEach { (key, value) -> event.addCallbackParameter(key, value) }
        Logger.d(AdjustLogTags.TAG, "Adjust event $eventToken")
        Adjust.trackEvent(event)
    }

    override fun trackShop() {
        // This class hands itself to the shared default handling instead of sending anything
        // itself.
        DefaultTrackingReporter.trackShop(this)
    }

    override fun trackScreen(screen: o_2, trackingObject: Tracking.TrackingObject?) {
        DefaultTrackingReporter.trackScreen(this, screen, trackingObject)
    }

    /**
     * The body is empty, so no generic analytics event reaches Adjust.
     */
    override fun trackEvent(
        category: Tracking.TrackingObject?,
        action: String?,
        primaryObject: Tracking.TrackingObject?,
        secondaryObject: Tracking.TrackingObject?,
        label: String?,
        value: Long?,
        customDimensions: Map<Int, String>?
    ) {
    }

    override fun trackPurchase(sku: String) = track("purchase", "sku" to sku)

    /**
     * The eventId is used directly as the Adjust event token, with only the device and session
     * parameters.
     */
    override fun trackCustomEvent(eventId: String) = track(eventId)

    override fun trackAppLaunch(applicationId: String) = track("app_launch", "application_id" to applicationId)

    override fun trackLogin(provider: SsoProvider?, status: Boolean) {
        // The provider is ignored, so SSO and e-mail logins produce the same event; a failed login
        // sends nothing.
        if (status) track("login")
    }

    override fun trackSignup(provider: SsoProvider?, status: Boolean) {
        // Like trackLogin: only successful signups are sent, with no provider information.
        if (status) track("signup")
    }
}

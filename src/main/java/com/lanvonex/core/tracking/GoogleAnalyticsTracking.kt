/*
 * Builds Google Analytics hits for screens and events and stamps each hit with the session's
 * twelve custom dimensions. It does this through setSessionDimensions, an extension on the
 * builders' DimensionSetter views. It also mirrors screens, logins, signups and purchases as
 * Firebase events. Purchases go only to Firebase. Shop, custom events and app launch are passed to
 * DefaultTrackingReporter with this reporter.
 */
package com.lanvonex.core.tracking

import android.os.Bundle
import androidx.lifecycle.o_2
import app.config2.AppPrefs
import app.config2.AppSettings
import channels.ChannelsDataSource
import com.google.firebase.analytics.FirebaseAnalytics
import com.lanvonex.core.model.SsoProvider
import logging.Logger
import recording.RecordingDataSource
import tracking2.DefaultTrackingReporter
import tracking2.DimensionSetter
import tracking2.GoogleAnalyticsHelper
import tracking2.SessionTrackingValues
import tracking2.TAG
import tracking2.TrackingReporter
import tracking2.toEventBuilderDimensions
import tracking2.toScreenBuilderDimensions

/**
 * Sends the screens and events to Google Analytics (each hit with the session's custom dimensions)
 * and the screens, logins and purchases to Firebase Analytics.
 */
class GoogleAnalyticsTracking internal constructor(
    private val analyticsHelper: GoogleAnalyticsHelper,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val trackingValues: SessionTrackingValues,
    private val appSettings: AppSettings,
    private val appPrefs: AppPrefs,
    private val channelsDataSource: ChannelsDataSource,
    private val recordingDataSource: RecordingDataSource
) : TrackingReporter {

    /** The session's values, each under its custom dimension's index. */
    private fun DimensionSetter.setSessionDimensions() {
        // The indices 1 to 12 are fixed per value, so a new dimension needs a free index.
        setDimension(1, trackingValues.loginStatus())
        // The session identifier is the only nullable value here; without one, this dimension gets
        // empty text.
        setDimension(2, trackingValues.sessionIdentifier().orEmpty())
        setDimension(3, trackingValues.accountName())
        setDimension(4, trackingValues.adsStatus())
        setDimension(5, trackingValues.premiumStatus())
        setDimension(6, trackingValues.maxStreams())
        setDimension(7, trackingValues.sessionPlan())
        setDimension(8, trackingValues.sessionProvider())
        setDimension(9, trackingValues.sessionRegion())
        setDimension(10, trackingValues.sessionLocale())
        setDimension(11, trackingValues.activeProfileName())
        setDimension(12, trackingValues.appEnvironment())
    }

    override fun trackShop() {
        DefaultTrackingReporter.trackShop(this)
    }

    override fun trackScreen(screen: o_2, trackingObject: Tracking.TrackingObject?) {
        // With no tracking object or no analyticsName, nothing reaches either GA or Firebase; the
        // screen argument is not read.
        val screenName = trackingObject?.analyticsName ?: return
        val hit = analyticsHelper.newHitBuilder()
        hit.toScreenBuilderDimensions().setSessionDimensions()
        // The name is set on the tracker before sending, so this hit and later hits carry it.
        analyticsHelper.tracker.setScreenName(screenName)
        analyticsHelper.tracker.send(hit.build())
        // Firebase gets its own screen_view event with the same name, separate from the GA hit.
        firebaseAnalytics.logEvent("screen_view", Bundle().apply { putString("screen_name", screenName) })
    }

    /**
     * Example: a null category with primary "Player", and a null action with secondary "Play",
     * give category Player and action Play.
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
        // A screen view comes as a category and its variable; an action as primary and secondary objects.
        val hit = analyticsHelper.newEventBuilder()
            .setCategory(category?.analyticsName ?: primaryObject?.analyticsName)
            .setAction(action ?: secondaryObject?.analyticsName)
            .setLabel(label)
        // The value is set only when given; a null value leaves the hit without one.
        value?.let { hit.setValue(it) }
        val dimensions = hit.toEventBuilderDimensions()
        dimensions.setSessionDimensions()
        // Caller dimensions are applied after the session ones, so for a repeated index the
        // caller's value is the one set last.
        customDimensions?.forEach { (index, dimension) -> dimensions.setDimension(index, dimension) }
        // The log line uses the same category fallback as the hit.
        Logger.d(TAG, "GA event ${category?.analyticsName ?: primaryObject?.analyticsName}")
        analyticsHelper.tracker.send(hit.build())
    }

    /**
     * Only Firebase gets purchases, with the sku as item_id; no GA hit is sent.
     */
    override fun trackPurchase(sku: String) {
        firebaseAnalytics.logEvent("purchase", Bundle().apply { putString("item_id", sku) })
    }

    override fun trackCustomEvent(eventId: String) {
        DefaultTrackingReporter.trackCustomEvent(this, eventId)
    }

    override fun trackAppLaunch(applicationId: String) {
        DefaultTrackingReporter.trackAppLaunch(this, applicationId)
    }

    override fun trackLogin(provider: SsoProvider?, status: Boolean) {
        // The method is the provider's toString, or "email" when there is no provider; failed
        // logins are not logged.
        if (status) firebaseAnalytics.logEvent("login", Bundle().apply { putString("method", provider?.toString() ?: "email") })
    }

    override fun trackSignup(provider: SsoProvider?, status: Boolean) {
        // Same rule as trackLogin: only successful signups are logged, with "email" when there is
        // no provider.
        if (status) firebaseAnalytics.logEvent("sign_up", Bundle().apply { putString("method", provider?.toString() ?: "email") })
    }
}

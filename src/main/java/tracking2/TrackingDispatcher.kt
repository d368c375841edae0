/*
 * Fans each tracking call out to every injected reporter, in the set's iteration order. All
 * event-style calls, including screen views, dimensioned screens and errors, end in dispatchEvent,
 * where the paused flag can drop them. Direct calls for screens, login, purchase, shop, signup,
 * app launch and custom events bypass that flag and always reach every reporter.
 */
package tracking2

import tracking.TrackingHelper
import androidx.lifecycle.o_2

import com.lanvonex.core.model.SsoProvider
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.network_util.response.ZapiErrorResponse

import logging.Logger

class TrackingDispatcher(trackingReporters: Set<@JvmSuppressWildcards TrackingReporter>) : TrackingHelper {

    /**
     * Only dispatchEvent reads this flag, so pausing affects only the event paths.
     */
    private var paused = false
    private val reporters: Set<TrackingReporter> = trackingReporters

    fun dispatchAppLaunch(applicationId: String) {
        reporters.forEach { it.trackAppLaunch(applicationId) }
    }


    fun dispatchScreen(
        screen: o_2,
        trackingObject: Tracking.TrackingObject?
    ) {
        reporters.forEach { it.trackScreen(screen, trackingObject) }
    }

    fun dispatchLogin(provider: SsoProvider?, status: Boolean) {
        reporters.forEach { it.trackLogin(provider, status) }
    }


    /**
     * The screen name is sent as the category and the screen variable as the action, with no
     * objects, label, value or dimensions.
     */
    fun trackScreenView(gaScreenName: Tracking.TrackingObject, screenVariable: String?) {
        dispatchEvent(gaScreenName, screenVariable, null, null, null, null, null)
    }

    override fun trackEvent(
        category: Tracking.TrackingObject?,
        action: String?,
        primaryObject: Tracking.TrackingObject?,
        secondaryObject: Tracking.TrackingObject?,
        label: String?
    ) {
        dispatchEvent(category, action, primaryObject, secondaryObject, label, null, null)
    }

    fun dispatchEvent(
        category: Tracking.TrackingObject?,
        action: String?,
        primaryObject: Tracking.TrackingObject?,
        secondaryObject: Tracking.TrackingObject?,
        label: String?,
        value: Long?,
        customDimensions: Map<Int, String>?
    ) {
        // Hits arriving while paused are logged and discarded, not queued, so they are lost after
        // resuming.
        if (paused) {
            Logger.debug(TrackingDispatcherTags.TAG, "Will not process this hits! Tracking is paused for the moment")
        } else {
            reporters.forEach { it.trackEvent(category, action, primaryObject, secondaryObject, label, value, customDimensions) }
        }
    }

    fun trackScreenWithDimensions(
        gaScreenName: Tracking.TrackingObject,
        gaScreenVariable: String,
        customDimensions: Map<Int, String>
    ) {
        dispatchEvent(gaScreenName, gaScreenVariable, null, null, null, null, customDimensions)
    }


    fun dispatchPurchase(sku: String) {
        reporters.forEach { it.trackPurchase(sku) }
    }

    fun dispatchShop() {
        reporters.forEach { it.trackShop() }
    }

    fun dispatchSignup(provider: SsoProvider?, status: Boolean) {
        reporters.forEach { it.trackSignup(provider, status) }
    }

    /**
     * Builds an event with ERROR as the primary object and handleAction wrapped as the secondary
     * object. The error code becomes the label, so code 404 gives the label "404".
     */
    fun trackErrorAction(handleAction: String, errorResponse: ZapiErrorResponse) {
        dispatchEvent(
            null,
            null,
            Tracking.TrackingScreens.ERROR,
            Tracking.TrackingObject(handleAction),
            errorResponse.errorCode.toString(),
            null,
            null
        )
    }


    fun dispatchCustomEvent(eventId : String) {
        reporters.forEach { it.trackCustomEvent(eventId) }
    }

    /**
     * The flag is overwritten, not counted: two calls with true followed by one call with false
     * leave tracking unpaused.
     */
    fun setPaused(itIsPaused: Boolean) {
        Logger.debug(
            TrackingDispatcherTags.TAG,
            "Tracking is ${if (itIsPaused) "" else "not"} paused"
        )
        paused = itIsPaused
    }
}

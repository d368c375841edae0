/*
 * Contract for one tracking backend. TrackingDispatcher calls each method on every registered
 * reporter, and an implementation may ignore any of the optional event fields. For login and
 * signup, status carries whether the attempt succeeded.
 */
package tracking2

import androidx.lifecycle.o_2

import com.lanvonex.core.model.SsoProvider
import com.lanvonex.core.tracking.Tracking

interface TrackingReporter {

    fun trackShop()

    fun trackScreen(
        screen: o_2,
        trackingObject: Tracking.TrackingObject?
    )

    fun trackEvent(
        category: Tracking.TrackingObject?,
        action: String?,
        primaryObject: Tracking.TrackingObject?,
        secondaryObject: Tracking.TrackingObject?,
        label: String?,
        value: Long?,
        customDimensions: Map<Int, String>?
    )

    fun trackPurchase(sku: String)

    fun trackCustomEvent(eventId: String)

    fun trackAppLaunch(applicationId: String)

    fun trackLogin(provider: SsoProvider?, status: Boolean)

    fun trackSignup(provider: SsoProvider?, status: Boolean)
}

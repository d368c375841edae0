/*
 * Shared handlers that reporters can delegate to, each taking the calling reporter as its first
 * argument. BrazeTrackingReporter routes its screen, custom-event and app-launch calls here.
 */
package tracking2

import androidx.lifecycle.o_2

import com.lanvonex.core.tracking.Tracking

object DefaultTrackingReporter {

    fun trackShop(reporter: TrackingReporter) {

    }

    fun trackScreen(reporter: TrackingReporter, screenOwner: o_2, trackingObject: Tracking.TrackingObject?) {

    }

    fun trackPurchase(reporter: TrackingReporter, sku: String) {

    }

    fun trackCustomEvent(reporter: TrackingReporter, eventId: String) {

    }

    fun trackAppLaunch(reporter: TrackingReporter, applicationId: String) {

    }
}

/*
 * Turns a fixed set of app actions into custom events on the Braze tracker, each event named by a
 * string resource: shop visits, watching from the player, setting recordings, purchases, and
 * successful logins or signups. Screen, custom-event and app-launch calls are handed to
 * DefaultTrackingReporter, with this reporter passed as the argument. Session values decide
 * whether a purchase is logged, and the app settings decide whether events are mapped at all.
 */
package tracking2

import androidx.lifecycle.o_2

import app.config2.AppSettings
import com.sak.player.R
import com.lanvonex.core.model.SsoProvider
import com.lanvonex.core.tracking.Tracking

internal class BrazeTrackingReporter(
    private val brazeProvider: BrazeTracker,
    private val trackingValues: SessionTrackingValues,
    private val variant: AppSettings
) : TrackingReporter {

    override fun trackShop() {
        brazeProvider.logCustomEvent(R.string.appboy_event_shop)
    }

    /**
     * Passes itself so that DefaultTrackingReporter handles screens for this reporter, as it also
     * does for custom events and app launches.
     */
    override fun trackScreen(screen: o_2, trackingObject: Tracking.TrackingObject?) {
        DefaultTrackingReporter.trackScreen(this, screen, trackingObject)
    }

    override fun trackEvent(
        category: Tracking.TrackingObject?,
        action: String?,
        primaryObject: Tracking.TrackingObject?,
        secondaryObject: Tracking.TrackingObject?,
        label: String?,
        value: Long?,
        customDimensions: Map<Int, String>?
    ) {
        // This settings check guards only event mapping in this method; when it is off, no player
        // or recordings event is logged.
        if (!variant.isBrazeTrackingEnabled()) return
        // Only the primary and secondary objects choose the event; category, action, label, value
        // and dimensions are ignored. For example, PLAYER with WATCH_REPLAY logs the watchReplay
        // event, while PLAYER with any other action logs nothing.
        if (primaryObject == Tracking.TrackingScreens.PLAYER) {
            when (secondaryObject) {
                Tracking.TrackingAction.WATCH_LIVE -> {
                    brazeProvider.logCustomEvent(R.string.appboy_event_watchLive)
                }
                Tracking.TrackingAction.WATCH_REPLAY -> {
                    brazeProvider.logCustomEvent(R.string.appboy_event_watchReplay)
                }
                Tracking.TrackingAction.WATCH_RECORDING -> {
                    brazeProvider.logCustomEvent(R.string.appboy_event_watchRecording)
                }
                Tracking.TrackingAction.WATCH_AVOD -> {
                    brazeProvider.logCustomEvent(R.string.appboy_event_watchAvod)
                }
                else -> {}
            }
        } else if (primaryObject == Tracking.TrackingScreens.RECORDINGS) {
            when (secondaryObject) {
                Tracking.TrackingAction.RECORDINGS_SET -> {
                    brazeProvider.logCustomEvent(R.string.appboy_event_recordingsSet)
                }
                Tracking.TrackingAction.RECORDINGS_SET_SERIES -> {
                    brazeProvider.logCustomEvent(R.string.appboy_event_recordingsSetSeries)
                }
                else -> {}
            }
        }
    }

    override fun trackPurchase(sku: String) {
        // Purchases are only tracked when the session has an identifier
        val isNotZwitchAccount = trackingValues.sessionIdentifier().isNullOrEmpty()
        if (isNotZwitchAccount) return
        brazeProvider.logCustomEvent(R.string.appboy_event_purchase)
    }

    override fun trackCustomEvent(eventId: String) {
        DefaultTrackingReporter.trackCustomEvent(this, eventId)
    }

    override fun trackAppLaunch(applicationId: String) {
        DefaultTrackingReporter.trackAppLaunch(this, applicationId)
    }

    /**
     * Failed logins (status false) are dropped, and the provider is not used; signup follows the
     * same rule.
     */
    override fun trackLogin(provider: SsoProvider?, status: Boolean) {
        if (status) {
            brazeProvider.logCustomEvent(R.string.appboy_event_login)
        }
    }

    override fun trackSignup(provider: SsoProvider?, status: Boolean) {
        if (status) {
            brazeProvider.logCustomEvent(R.string.appboy_event_signup)
        }
    }
}

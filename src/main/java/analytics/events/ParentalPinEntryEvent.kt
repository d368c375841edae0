/*
 * Reports a PIN entry outcome to the playback trackers as a pin_success flag of "1" or "0".
 */
package analytics.events

import analytics.AnalyticsEvent

sealed class ParentalPinEntryEvent(pinSuccess: String, pinError: String? = null) :
    AnalyticsEvent(
        "PARENTAL_PIN_ENTRY",
        TrackerRegistry.getPlaybackTrackers(),
        mutableMapOf<String, String>("pin_success" to pinSuccess).apply {
            /**
             * Only the failure case passes an error, so pin_error is "PIN_WRONG" on failure and
             * absent on success.
             */
            if (pinError != null) put(
                "pin_error",
                pinError
            )
        }
    ) {
    object ParentalPinSuccessEvent : ParentalPinEntryEvent("1")
    object ParentalPinFailureEvent : ParentalPinEntryEvent("0", "PIN_WRONG")
}

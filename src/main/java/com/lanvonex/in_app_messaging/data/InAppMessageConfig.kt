package com.lanvonex.in_app_messaging.data

/**
 * How long after a message was shown no other message is shown, in minutes.
 */
class InAppMessageConfig @JvmOverloads constructor(val cacheDurationMinutes: Int = DEFAULT_CACHE_DURATION_MINUTES) {
    companion object {
        const val DEFAULT_CACHE_DURATION_MINUTES = 24 * 60
    }
}

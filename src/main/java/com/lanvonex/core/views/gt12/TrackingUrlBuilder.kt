/*
 * Adds a Maxduration query parameter to an ad URL and computes the whole seconds between two
 * millisecond times, capped at a limit.
 */
package com.lanvonex.core.views.gt12

import android.net.Uri

class TrackingUrlBuilder {

    fun appendMaxDuration(originalAd: String, maxDuration: String) =
            with(Uri.parse(originalAd).buildUpon()) {
                appendQueryParameter("Maxduration", maxDuration).build()
            }.toString()

    fun clampedRemainingSeconds(startMillis: Long, endMillis: Long, maxAllowedSeconds: Int): String {
        // Integer division truncates, e.g. 0 to 2500 ms with cap 5 gives "2".
        return minOf(((endMillis - startMillis) / 1000).toInt(), maxAllowedSeconds).toString()
    }
}

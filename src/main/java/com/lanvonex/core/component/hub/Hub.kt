/*
 * Sealed root of every hub screen, pairing a page id and title with a tracking screen, an optional
 * content filter and a numeric hub type; create turns a type number back into its subclass.
 */
package com.lanvonex.core.component.hub

import com.lanvonex.core.tracking.Tracking
import filter.ContentFilter

sealed class Hub(
    val pageId: String,
    val trackingScreen: Tracking.TrackingObject,
    val contentFilter: ContentFilter?,
    val hubType: Int,
    val title: String
) {
    companion object {
        /**
         * Maps 0 to 5 to a subclass, for example 3 gives VodHub; any other number throws
         * IllegalStateException.
         */
        fun create(hubType: Int, pageId: String, title: String): Hub {
            return when (hubType) {
                0 -> HighlightsHub(pageId, title)
                1 -> RecordingsHubScreen(pageId, title)
                2 -> HubScreen(pageId, title)
                3 -> VodHub(pageId, title)
                4 -> StartPageScreen(pageId, title)
                5 -> DrillDownScreen(pageId, title)
                else -> error("Unknown hub type")
            }
        }
    }
}

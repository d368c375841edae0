/*
 * Hub for the highlights page: hub type 0, highlights tracking screen, no content filter.
 */
package com.lanvonex.core.component.hub

import com.lanvonex.core.tracking.Tracking

class HighlightsHub(pageId: String, title: String) :
    Hub(pageId, Tracking.Screen.Highlights, null, 0, title = title)

/*
 * Hub for the VOD page: hub type 3, VOD tracking screen, no content filter.
 */
package com.lanvonex.core.component.hub

import com.lanvonex.core.tracking.Tracking

class VodHub(pageId: String, title: String) : Hub(pageId, Tracking.Screen.Vod, null, 3, title=title)

package com.lanvonex.core.component.hub

import com.lanvonex.core.tracking.Tracking

/**
 * Start page hub: hub type 4, no EPG mode, StartPage tracking.
 */
class StartPageScreen(pageZAPIId: String, title: String) : Hub(
    navItemID = pageZAPIId,
    tracking = Tracking.Screen.StartPage,
    epgMode = null,
    hubType = 4,
    displayTitle = title
)

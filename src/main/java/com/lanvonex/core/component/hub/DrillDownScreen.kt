package com.lanvonex.core.component.hub

import com.lanvonex.core.tracking.Tracking

/**
 * The navigation id here is a teaser collection id, not a page id. Hub type is 5.
 */
class DrillDownScreen(teaserCollectionId: String, title: String) : Hub(
    navItemID = teaserCollectionId,
    tracking = Tracking.Screen.DrillDown,
    epgMode = null,
    hubType = 5,
    displayTitle = title
)

/*
 * Declares a drill-down hub screen from a teaser collection id and a title.
 */
package com.lanvonex.core.component.hub

import com.lanvonex.core.tracking.Tracking

class DrillDownScreen(teaserCollectionId: String, title: String) : Hub(
    teaserCollectionId,
    Tracking.Screen.DrillDown,
    null,
    5,
    title
)

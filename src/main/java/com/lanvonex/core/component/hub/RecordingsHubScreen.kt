package com.lanvonex.core.component.hub

import com.lanvonex.core.tracking.Tracking
import fc.EpgMode

/**
 * Unlike the other hubs, this sets EPG mode RECORDINGS, with hub type 1.
 */
class RecordingsHubScreen(pageZAPIId: String, title: String) : Hub(
    navItemID = pageZAPIId,
    tracking = Tracking.Screen.HubTypeRecordings,
    epgMode = EpgMode.RECORDINGS,
    hubType = 1,
    displayTitle = title
)

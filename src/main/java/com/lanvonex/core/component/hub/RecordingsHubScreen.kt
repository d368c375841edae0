/*
 * Declares a hub screen with recordings tracking, the RECORDINGS EPG mode and a fixed constant.
 */
package com.lanvonex.core.component.hub

import com.lanvonex.core.tracking.Tracking
import fc.EpgMode

class RecordingsHubScreen(pageZAPIId: String, title: String) : Hub(
    pageZAPIId,
    Tracking.Screen.HubTypeRecordings,
    EpgMode.RECORDINGS,
    1,
    title
)

/*
 * Declares the main hub screen with Hub tracking and a fixed constant.
 */
package com.lanvonex.core.component.hub

import com.lanvonex.core.tracking.Tracking

class HubScreen(pageZAPIId: String, title: String) :
    Hub(pageZAPIId, Tracking.Screen.Hub, null, 2, title)

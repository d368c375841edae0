/*
 * Declares the start page hub screen with StartPage tracking and a fixed constant.
 */
package com.lanvonex.core.component.hub

import com.lanvonex.core.tracking.Tracking

class StartPageScreen(pageZAPIId: String, title: String) : Hub(
    pageZAPIId,
    Tracking.Screen.StartPage,
    null,
    4,
    title
)

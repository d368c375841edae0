package com.lanvonex.core.views

/**
 * What the player's control overlay tells its host: the controls came up or went away.
 */
sealed class ControlEvent {
    object ControlsShown : ControlEvent()
    object ControlsHidden : ControlEvent()
}

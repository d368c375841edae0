package com.lanvonex.mobile.views

import pin.NoPlayState
import pin.PlayState

/** The play state the player view shows last; cleared back to [NoPlayState]. */
class PlayStateHolder {
    var playState: PlayState = NoPlayState

    fun clear() {
        playState = NoPlayState
    }
}

package com.lanvonex.mobile.components.mediaplayer

import pin.PlayState

/**
 * Shows the PIN/play state of the stream (PIN asked for, locked, missing, playing): the video
 * controller does for local playback, the hosting activity while playing on another device.
 */
interface PlayStateHandler {
    /** Drops whatever state is shown, before a stored one is shown again. */
    fun reset()

    fun showPlayState(playState: PlayState)

    fun dismissPlayState()
}

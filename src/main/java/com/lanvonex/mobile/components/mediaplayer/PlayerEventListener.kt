/*
 * Player callback contract: ready, released, and stream selection with a PinInputState.
 */
package com.lanvonex.mobile.components.mediaplayer

import pin.PinInputState

interface PlayerEventListener {
    fun onPlayerReady()

    fun onPlayerReleased()

    fun onStreamSelected(zStream: PinInputState)
}

package minicontroller

import youthpin.PinInputState

/**
 * The cast mini controller as the player's host drives it: its controls and its message, the PIN
 * prompt's state, and the full controller it opens.
 */
interface MiniControllerContract {
    fun setPinInputState(pinInputState: PinInputState)
    fun showFullCastController()
    fun hideControls()
    fun showControls()
    fun resetAndShowControls()
    fun showTitle()
    fun hideTitle()
    fun release()
}

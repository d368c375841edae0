package player

import f6.a_2

/**
 * Listens to an ad view's player: the ad's failure to load (with its error code) closes it or
 * changes its state, its loading attaches it and lays it out again.
 */
abstract class PlayerListener : a_2() {

    open fun onPlayerStateChanged(playerState: Int) {}

    open fun onVideoLayoutChanged() {}

    open fun onPlayerClosed(errorCode: Int) {}

    open fun onPlayerAttached() {}

    override fun g(errorCode: Int) {
        onPlayerStateChanged(errorCode)
        onPlayerClosed(errorCode)
    }

    override fun j() {
        onPlayerAttached()
        onVideoLayoutChanged()
    }
}

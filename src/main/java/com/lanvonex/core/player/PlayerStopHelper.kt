package com.lanvonex.core.player

/** The default onStop of a player host lifecycle: the host keeps nothing to release on stop. */
object PlayerStopHelper {
    @JvmStatic
    fun onStop(lifecycle: PlayerHostLifecycle) = Unit
}

package adbreak

/** Told when the local player's ad break starts (an ad began that the screen shows) and when it ends. */
interface AdBreakListener {
    fun onAdBreakStarted()

    fun onAdBreakFinished()
}

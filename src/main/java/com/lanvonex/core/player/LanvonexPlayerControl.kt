package com.lanvonex.core.player

/** What the player controls ask of the local player: whether an ad or the content plays, and its volume. */
interface LanvonexPlayerControl {
    fun isAdPlaying(): Boolean

    fun isPlaying(): Boolean

    /** The content itself (not an ad) is playing. */
    fun isContentPlaying(): Boolean = isPlaying() && !isAdPlaying()

    /** 0 (muted) to 1 (full). */
    fun setVolume(volume: Float)
}

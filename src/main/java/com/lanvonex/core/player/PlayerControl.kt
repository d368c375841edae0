package com.lanvonex.core.player

/**
 * The app's player as the player controller and picture-in-picture ask it: whether an ad or the
 * content plays, whether it is paused, and whether playback goes to a cast device (casting, or
 * connected to one).
 */
interface PlayerControl : LanvonexPlayerControl {
    fun isPaused(): Boolean

    fun isCasting(): Boolean

    fun isConnected(): Boolean
}

package com.lanvonex.core.player

/**
 * A problem with what is being watched that the player view tells the user of, while it may go on
 * playing.
 */
abstract class PlaybackWarning : StringProvider()

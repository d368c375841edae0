package com.lanvonex.core.player

/**
 * Told by the player when the stream's DRM licence fails.
 */
interface PlaybackSource {
    fun onDrmError() {}
}

package com.lanvonex.core.model.watchintent

import com.lanvonex.core.model.StreamType

/**
 * The stream type that the watch requests ask for: HLS, which the app's player (ExoPlayer with its
 * HLS module) plays on every device.
 */
class StreamTypeResolver {
    fun resolve(): StreamType = StreamType.HLS
}

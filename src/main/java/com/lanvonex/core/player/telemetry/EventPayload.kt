package com.lanvonex.core.player.telemetry

import android.util.Size

/** The playback state that an event carries: the player's state, the video's render and display sizes, the buffer setting. */
internal data class EventPayload(
    val playbackInfo: PlaybackInfo,
    val renderSize: Size?,
    val displaySize: Size?,
    val bufferConfig: BufferConfig
)

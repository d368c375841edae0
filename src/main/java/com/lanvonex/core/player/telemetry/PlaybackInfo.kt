/*
 * Holds one snapshot of playback state, content type, buffer level, bitrate and media time as
 * plain values.
 */
package com.lanvonex.core.player.telemetry

internal data class PlaybackInfo(val playbackState: String,
                                 val contentType: String,
                                 val playerBuffer: Int,
                                 val currentBitrate: Int,
                                 val mediaTime: Long
)

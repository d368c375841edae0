package com.lanvonex.core.player.buffer

import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.LoadControl

/** The player's buffering, filling at least the given number of milliseconds of the stream. */
object BufferLoadControl {

    @JvmStatic
    fun create(bufferSizeMs: Int): LoadControl =
        DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                bufferSizeMs,
                maxOf(bufferSizeMs, DefaultLoadControl.DEFAULT_MAX_BUFFER_MS),
                minOf(bufferSizeMs, DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_MS),
                minOf(bufferSizeMs, DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS)
            )
            .build()
}

package com.lanvonex.core.player.buffer

/** What is buffered: a live stream, a stream from the device (timeshift, local recording) or anything else. */
enum class BufferType {
    LIVE,
    LOCAL,
    OTHER
}

package com.lanvonex.core.model

/** A stream format that a channel's quality offers and the watch endpoint serves. */
enum class StreamType(@JvmField val serialized: String) {
    DASH("dash"),
    HLS("hls"),
    UNKNOWN("unknown");

    companion object {
        @JvmStatic
        fun find(serialized: String?): StreamType =
            values().firstOrNull { it.serialized == serialized } ?: UNKNOWN
    }
}

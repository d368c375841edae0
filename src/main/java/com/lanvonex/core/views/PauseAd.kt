package com.lanvonex.core.views

/** The ad shown while playback is paused: its VAST URL and the seconds to wait before showing it. */
data class PauseAd(val offset: Int, val url: String) {

    /** The ad is known by its URL; empty when there is none. */
    val id: String
        get() = url
}

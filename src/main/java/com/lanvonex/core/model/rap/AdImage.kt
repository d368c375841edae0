package com.lanvonex.core.model.rap

/** A non-linear (overlay) ad's image: its static resource URL, empty when the ad has none. */
data class AdImage(val url: String)

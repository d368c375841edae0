package com.lanvonex.core.model

/** A stream URL that the watch endpoint gave, with the DRM licence URL that goes with it, if any. */
data class WatchUrl(val url: String, val licenseUrl: String?)

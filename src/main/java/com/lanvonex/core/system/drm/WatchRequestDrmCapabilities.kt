package com.lanvonex.core.system.drm

/**
 * What the watch requests tell the backend of the device's DRM: the highest DRM level that it
 * plays (max_drm_lvl) and whether the watch URLs must be https (https_watch_urls); null: not sent,
 * the backend's default.
 */
class WatchRequestDrmCapabilities(
    val maxDrmLevel: String? = null,
    val useHttps: String? = null
)

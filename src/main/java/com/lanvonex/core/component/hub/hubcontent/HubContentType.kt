package com.lanvonex.core.component.hub.hubcontent

/**
 * What the hub toggle switches between: the teaser list or the media app.
 */
enum class HubContentType {
    LIST,
    MEDIA_APP
}

package com.lanvonex.core.model

import com.google.gson.annotations.SerializedName

/**
 * How a page element's content is laid out on a hub page.
 */
enum class PageStyle {
    @SerializedName("tab_navigation")
    TAB_NAVIGATION,

    @SerializedName("carousel")
    CAROUSEL,

    @SerializedName("channel_carousel")
    CHANNEL_CAROUSEL,

    @SerializedName("marquee")
    MARQUEE
}

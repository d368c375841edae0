package com.lanvonex.core.model

import com.google.gson.annotations.SerializedName

/**
 * The kind of a page element, where it is not an ordinary teaser row.
 */
enum class ElementType {
    @SerializedName("live_player_header")
    LIVE_PLAYER_HEADER
}

package com.lanvonex.core.model

import com.google.gson.annotations.SerializedName

/**
 * A tab of a hub's sub navigation: its title and the page or teaser collection it opens.
 */
data class HubItemSubNavigationTab(
    val title: String = "",
    @SerializedName("content_id")
    val contentId: String = "",
    @SerializedName("teasable_type")
    val teasableType: TeasableType? = null
)

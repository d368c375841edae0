package com.lanvonex.core.model

import com.google.gson.annotations.SerializedName

/**
 * The ZAPI answer for a sub navigation: its tabs in display order.
 */
data class SubNavigationResponse(
    @SerializedName("sub_navigation_tabs")
    val subNavigationTabs: List<HubItemSubNavigationTab> = emptyList()
)

package com.lanvonex.core.model

import com.google.gson.annotations.SerializedName

/**
 * How a page element shows its content: the layout, how many teasers a page of it loads and
 * whether the teaser descriptions are hidden.
 */
data class PageContent(
    @SerializedName("page_style")
    val pageStyle: PageStyle? = null,
    @SerializedName("per_page")
    val perPage: Int = 0,
    @SerializedName("hide_description")
    val hideDescriptionFlag: Boolean = false
)

package com.lanvonex.core.model

import com.google.gson.annotations.SerializedName

/**
 * One element of a hub page as ZAPI sends it: its kind, the teaser collection (or other content)
 * it shows, the type of teasable it holds and how it is laid out.
 */
data class PageElement(
    @SerializedName("element_type")
    val elementType: ElementType? = null,
    @SerializedName("element_content_id")
    val elementContentId: String? = null,
    @SerializedName("teasable_type")
    val teasableType: TeasableType? = null,
    @SerializedName("page_content")
    val pageContent: PageContent = PageContent()
)

package com.lanvonex.core.service.response

import com.google.gson.annotations.SerializedName
import com.lanvonex.core.model.PageElement

/**
 * The ZAPI answer for a hub page: its id and title, its elements in display order, the sub
 * navigation it carries and the recordings page flags.
 */
data class PageResponse(
    @SerializedName("public_id")
    val publicId: String = "",
    val title: String? = null,
    val elements: List<PageElement> = emptyList(),
    @SerializedName("sub_navigation_public_id")
    val subNavigationPublicId: String? = null,
    @SerializedName("display_empty_recordings")
    val displayEmptyRecordings: Boolean = false,
    @SerializedName("number_of_recordings_enabled")
    val isNumberOfRecordingsEnabled: Boolean = false
)

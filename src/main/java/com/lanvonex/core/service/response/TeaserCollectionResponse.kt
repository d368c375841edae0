package com.lanvonex.core.service.response

import com.google.gson.annotations.SerializedName
import com.lanvonex.core.model.HubFilterGroup
import com.lanvonex.core.model.Teaser

/**
 * The ZAPI answer for one page of a teaser collection: the collection's id, title and logo, the
 * page it belongs to, its teasers and their total, and the filters and sortings it offers.
 */
data class TeaserCollectionResponse(
    @SerializedName("public_id")
    val publicId: String = "",
    val title: String? = null,
    @SerializedName("page_public_id")
    val pagePublicId: String? = null,
    @SerializedName("logo_token")
    val logoToken: String? = null,
    @SerializedName("sub_navigation_public_id")
    val subNavigationPublicId: String? = null,
    val teasers: List<Teaser> = emptyList(),
    @SerializedName("teaser_total")
    val teaserTotal: Int = 0,
    @SerializedName("display_edit_button")
    val displayEditButton: Boolean = false,
    val filterings: List<HubFilterGroup> = emptyList(),
    @SerializedName("current_filterings")
    val currentFilterings: Map<String, String>? = null,
    val sortings: List<Sorting> = emptyList(),
    @SerializedName("current_sorting")
    val currentSorting: String? = null,
    @SerializedName("client_side_filters")
    val clientSideFilters: ClientSideFilters? = null
) {
    /** A provider teaser leads the collection when the collection has a provider logo. */
    fun hasProviderTeaser(): Boolean = !logoToken.isNullOrEmpty()
}

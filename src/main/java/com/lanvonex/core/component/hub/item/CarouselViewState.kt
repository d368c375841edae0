/*
 * A carousel row whose id is its teaser collection id, so rows of one collection match.
 */
package com.lanvonex.core.component.hub.item

import com.lanvonex.core.model.TeasableType

data class CarouselViewState(
    val teaserCollectionId: String,
    val teaseableType: TeasableType?,
    val perPage: Int,
    val shouldHideDescriptions: Boolean
) : HubItemViewState() {
    override val id: String
        get() = teaserCollectionId
}

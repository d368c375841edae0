/*
 * A marquee row keyed by its teaser collection id; initialIndex defaults to 0.
 */
package com.lanvonex.core.component.hub.item

data class MarqueeViewState(
    val teaserCollectionId: String,
    val perPage: Int,
    val initialIndex: Int = 0
) : HubItemViewState() {
    override val id: String
        get() = teaserCollectionId
}

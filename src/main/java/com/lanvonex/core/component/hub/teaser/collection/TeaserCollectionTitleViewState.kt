package com.lanvonex.core.component.hub.teaser.collection

/**
 * A teaser collection's title, its public id, the page its icon opens and its total teaser count.
 */
data class TeaserCollectionTitleViewState(
    val title: String,
    val collectionPublicId: String,
    val iconToken: String?,
    val teaserTotalSize: Int
)

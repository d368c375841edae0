package com.lanvonex.core.component.hub.teaser.collection

/**
 * A teaser collection's title, its public id, the page its icon opens and its total teaser count.
 */
data class TeaserCollectionTitleViewState(
    val title: String,
    val collectionPublicId: String,
    val iconToken: String?,
    val teaserTotalSize: Int
) {
    val collectionId: String
        get() = collectionPublicId

    /** The public id of the page the collection's icon opens, if any. */
    val contentId: String?
        get() = iconToken

    val count: Int
        get() = teaserTotalSize
}

/*
 * Fills the options sheet header from an editorial page teaser's title and subtitle; the channel
 * logo is always null.
 */
package com.lanvonex.core.model

import app.teaser.EditorialPageTeaser

data class EditorialBottomSheetData(
    val editorialPageTeaser: EditorialPageTeaser
) : BottomSheetData() {
    override val channelLogo: String?
        get() = null
    override val title: String?
        get() = editorialPageTeaser.title
    override val episodeTitle: String?
        get() = editorialPageTeaser.subtitle
}

/*
 * Fills the options sheet header from a programme teaser's logo URL, title and subtitle, and
 * carries a tracking reference label.
 */
package com.lanvonex.core.model

import app.teaser.ProgramTeaser

data class ProgramBottomSheetData(
    val programTeaser: ProgramTeaser,
    val trackingReferenceLabel: String
) : BottomSheetData() {
    override val channelLogo: String?
        get() = programTeaser.logoUrl
    override val title: String?
        get() = programTeaser.title
    override val episodeTitle: String?
        get() = programTeaser.subtitle
}

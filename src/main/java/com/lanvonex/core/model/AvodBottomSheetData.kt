/*
 * Fills the options sheet header from an AvodTeaser's logo URL, title and subtitle, and carries a
 * tracking reference label.
 */
package com.lanvonex.core.model

import app.teaser.AvodTeaser

data class AvodBottomSheetData(
    val avodTeaser: AvodTeaser,
    val trackingReferenceLabel: String
) : BottomSheetData() {
    override val channelLogo: String?
        get() = avodTeaser.logoUrl
    override val title: String?
        get() = avodTeaser.title
    override val episodeTitle: String?
        get() = avodTeaser.subtitle
}

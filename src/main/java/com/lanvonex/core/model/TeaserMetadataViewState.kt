package com.lanvonex.core.model

/**
 * The texts a teaser shows about its content besides the title.
 */
data class TeaserMetadataViewState(
    val description: String,
    val length: String,
    val productionYear: Int,
    val ageRating: String,
    val genre: String,
    val qualifier: String
)

/*
 * Resolves string resources into the description of a trailing provider tile.
 */
package com.lanvonex.core.component.hub.teaser.collection

import com.sak.player.R
import ads.ui.StringResolver
import app.teaser.ProviderTeaser
import app.teaser.Teaser2

/**
 * Sets the description of the last tile when it is a provider teaser.
 */
class TeaserCollectionTitleMapper(private val stringProvider: StringResolver) {

    fun updateTeaserTitles(teaserCollectionTitleViewState: TeaserCollectionTitleViewState, teaserList: List<Teaser2>): List<Teaser2> {
        val lastTeaser = teaserList.lastOrNull()
        if (lastTeaser is ProviderTeaser) {
            // A null count becomes zero, so the plural lookup always runs. For example, a count of
            // 3 selects the plural form for 3 and substitutes 3 into it.
            val itemCount = lastTeaser.count?.toInt() ?: 0
            // Only an untitled collection gets the video-count text. A titled one gets the fixed
            // logo tile string.
            lastTeaser.description = if (teaserCollectionTitleViewState.title == null) {
                stringProvider.getQuantityString(R.plurals.avod_provider_available_videos_plurals, itemCount, itemCount)
            } else {
                stringProvider.getString(R.string.logo_tile_description)
            }
        }
        // The same list is returned, with its last element changed in place.
        return teaserList
    }
}

/*
 * Builds a provider teaser from a collection's fields, with only an open-page action and empty
 * metadata.
 */
package factory

import app.teaser.ProviderTeaser
import app.teaser.actions.ActionsViewState
import com.lanvonex.core.model.TeaserMetadataViewState
import teaseraction.OpenPageAction

/** Builds the teaser that leads from a collection to its provider's page. */
class ProviderTeaserFactory {

    /**
     * The teaser opens pagePublicId, or the collection itself when that is null, and shows
     * teaserTotalSize as its count and iconToken as its logo.
     */
    fun create(
        iconToken: String?,
        collectionTitle: String,
        teaserTotalSize: String,
        pagePublicId: String?,
        collectionPublicId: String,
    ): ProviderTeaser = ProviderTeaser(
        teasableId = collectionPublicId,
        title = collectionTitle,
        teaserText = null,
        subtitle = null,
        secondaryText = null,
        rank = null,
        state = TeaserMetadataViewState("", "", 0, "", "", ""),
        logoUrl = iconToken,
        actions = ActionsViewState(
            id = collectionPublicId,
            primaryAction = OpenPageAction(pagePublicId ?: collectionPublicId),
        ),
        count = teaserTotalSize,
    )
}

/*
 * A teaser that opens a teaser collection; its type is fixed, and equality and hashing add its
 * subtitle, image and actions to Teaser2's fields.
 */
package app.teaser

import app.teaser.actions.ActionsViewState
import com.lanvonex.core.model.TeasableType
import com.lanvonex.core.model.TeaserMetadataViewState

/**
 * A teaser that opens a teaser collection. [TeasableType.EDITORIAL_TEASER_COLLECTION].
 */
class CollectionTeaser(
    teasableId: String,
    title: String,
    teaserText: String?,
    val subtitle: String?,
    secondaryText: String?,
    rank: Int?,
    state: TeaserMetadataViewState,
    override val imageUrl: String?,
    val actionsViewState: ActionsViewState
) : Teaser2(title, teaserText, subtitle, secondaryText, teasableId, rank, state) {

    /**
     * Fixed rather than passed in, so every instance reports the same type.
     */
    override val teasableType: TeasableType
        get() = TeasableType.EDITORIAL_TEASER_COLLECTION

    /**
     * Built from the class name, id, title and the actions' id joined into one string, whose Int
     * hash is widened to Long.
     */
    override val uniqueId: Long = (CollectionTeaser::class.java.simpleName + teasableId + title + actionsViewState.id).hashCode().toLong()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The classes must match exactly before any field is compared.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false
        other as CollectionTeaser
        return subtitle == other.subtitle &&
            imageUrl == other.imageUrl &&
            actionsViewState == other.actionsViewState
    }

    /**
     * Hashes the same three fields that equals checks, on top of Teaser2's hash.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + (actionsViewState?.hashCode() ?: 0)
        return result
    }
}

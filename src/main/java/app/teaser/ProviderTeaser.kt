/*
 * Teaser for a content provider's tile with a logo, actions and a count; its type is fixed as
 * PROVIDER_TILE.
 */
package app.teaser

import app.teaser.actions.ActionsViewState
import com.lanvonex.core.model.TeasableType
import com.lanvonex.core.model.TeaserMetadataViewState

/**
 * A content provider's tile. [TeasableType.PROVIDER_TILE].
 */
class ProviderTeaser(
    teasableId: String,
    title: String,
    teaserText: String?,
    val subtitle: String?,
    secondaryText: String?,
    rank: Int?,
    state: TeaserMetadataViewState,
    val logoUrl: String?,
    val actions: ActionsViewState,
    val count: String?
) : Teaser2(title, teaserText, subtitle, secondaryText, teasableId, rank, state) {

    override val teasableType: TeasableType
        get() = TeasableType.PROVIDER_TILE

    /**
     * Set after construction; like count, it takes no part in equals or hashCode, so changing it
     * leaves the teaser's hash unchanged.
     */
    var description: String? = null

    /**
     * Hash of class name, teasable id, title and actions.id, widened from Int to Long.
     */
    override val uniqueId: Long = (ProviderTeaser::class.java.simpleName + teasableId + title + actions.id).hashCode().toLong()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false
        other as ProviderTeaser
        return subtitle == other.subtitle &&
            logoUrl == other.logoUrl &&
            actions == other.actions
    }

    override fun hashCode(): Int {
        // Folds subtitle, logoUrl and actions onto the base hash, matching equals.
        var result = super.hashCode()
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + (logoUrl?.hashCode() ?: 0)
        result = 31 * result + (actions?.hashCode() ?: 0)
        return result
    }
}

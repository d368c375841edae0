/*
 * A teaser that opens another app; unlike the collection and page teasers, its type is passed in
 * and takes part in equality and hashing.
 */
package app.teaser

import app.teaser.actions.ActionsViewState
import com.lanvonex.core.model.TeasableType
import com.lanvonex.core.model.TeaserMetadataViewState

/**
 * A teaser that opens another app.
 */
class ExternalAppTeaser(
    teasableId: String,
    title: String,
    teaserText: String?,
    val subtitle: String?,
    secondaryText: String?,
    rank: Int?,
    state: TeaserMetadataViewState,
    override val teasableType: TeasableType,
    override val imageUrl: String?,
    val actionsViewState: ActionsViewState
) : Teaser2(title, teaserText, subtitle, secondaryText, teasableId, rank, state) {

    /**
     * The class name, id, title and actions' id form one string; its Int hash, widened to Long, is
     * the id.
     */
    override val uniqueId: Long = (ExternalAppTeaser::class.java.simpleName + teasableId + title + actionsViewState.id).hashCode().toLong()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        // Teaser2's fields must match before subtitle, type, image and actions are compared.
        if (!super.equals(other)) return false
        other as ExternalAppTeaser
        return subtitle == other.subtitle &&
            teasableType == other.teasableType &&
            imageUrl == other.imageUrl &&
            actionsViewState == other.actionsViewState
    }

    /**
     * Mixes in the same four fields equals checks, each null counting as 0.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + (teasableType?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + (actionsViewState?.hashCode() ?: 0)
        return result
    }
}

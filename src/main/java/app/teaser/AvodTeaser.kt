/*
 * A teaser for an AVOD title: it carries the video to play, its logos and actions, and compares
 * and hashes by these on top of Teaser2's fields.
 */
package app.teaser

import app.teaser.actions.ActionsViewState
import com.lanvonex.core.model.AvodVideo
import com.lanvonex.core.model.TeasableType
import com.lanvonex.core.model.TeaserMetadataViewState

/**
 * An advertising-financed video; content is the video it plays.
 */
class AvodTeaser(
    teasableId: String,
    title: String,
    teaserText: String?,
    val subtitle: String?,
    secondaryText: String?,
    rank: Int?,
    state: TeaserMetadataViewState,
    override val teasableType: TeasableType,
    val video: AvodVideo,
    override val imageUrl: String?,
    val logoUrl: String?,
    val itemLogoUrl: String?,
    val actionsViewState: ActionsViewState,
    val backgroundRes: Int? = null
) : Teaser2(title, teaserText, subtitle, secondaryText, teasableId, rank, state) {

    /**
     * The class name, id, title and video token are joined into one string whose Int hash is
     * widened to Long, so the same title with another video token gets another id.
     */
    override val uniqueId: Long = (AvodTeaser::class.java.simpleName + teasableId + title + video.token).hashCode().toLong()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The classes must match exactly, so only another AvodTeaser can be equal.
        if (javaClass != other?.javaClass) return false
        // Teaser2's fields are compared first; this class's own fields are checked only if those
        // match.
        if (!super.equals(other)) return false
        other as AvodTeaser
        return subtitle == other.subtitle &&
            teasableType == other.teasableType &&
            video == other.video &&
            imageUrl == other.imageUrl &&
            logoUrl == other.logoUrl &&
            itemLogoUrl == other.itemLogoUrl &&
            actionsViewState == other.actionsViewState
    }

    /**
     * Mixes in the same fields that equals compares, each null counting as 0, so equal teasers
     * hash alike; backgroundRes plays no part in either.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + (teasableType?.hashCode() ?: 0)
        result = 31 * result + (video?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + (logoUrl?.hashCode() ?: 0)
        result = 31 * result + (itemLogoUrl?.hashCode() ?: 0)
        result = 31 * result + (actionsViewState?.hashCode() ?: 0)
        return result
    }
}

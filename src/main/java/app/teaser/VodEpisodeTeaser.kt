/*
 * Teaser for a VOD episode with playability, watched progress, availability and actions. Its type
 * is always VOD_EPISODE, and its stable id is fixed at construction.
 */
package app.teaser

import app.teaser.actions.ActionsViewState
import com.lanvonex.core.model.TeasableType
import com.lanvonex.core.model.TeaserMetadataViewState

/**
 * An episode of a VOD series. [TeasableType.VOD_EPISODE].
 */
class VodEpisodeTeaser(
    teasableId: String,
    title: String,
    teaserText: String?,
    val subtitle: String?,
    secondaryText: String?,
    rank: Int?,
    state: TeaserMetadataViewState,
    override val imageUrl: String?,
    val logoUrl: String?,
    val isPlayable: Boolean,
    val watchedProgress: Float?,
    val availability: Availability2?,
    val actions: ActionsViewState
) : Teaser2(title, teaserText, subtitle, secondaryText, teasableId, rank, state) {

    override val teasableType: TeasableType
        get() = TeasableType.VOD_EPISODE

    /**
     * Class name, teasableId, title and actions.id are joined and hashed; the Int hash is widened
     * to Long, so a different action id yields a different stable id.
     */
    override val uniqueId: Long = (VodEpisodeTeaser::class.java.simpleName + teasableId + title + actions.id).hashCode().toLong()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact-class check before the base comparison, so only VodEpisodeTeaser instances can be
        // equal.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false
        other as VodEpisodeTeaser
        return subtitle == other.subtitle &&
            imageUrl == other.imageUrl &&
            logoUrl == other.logoUrl &&
            isPlayable == other.isPlayable &&
            watchedProgress == other.watchedProgress &&
            availability == other.availability &&
            actions == other.actions
    }

    override fun hashCode(): Int {
        // Folds the same seven own fields that equals compares onto the base hash, multiplying by
        // 31 at each step; a null watchedProgress or availability adds 0.
        var result = super.hashCode()
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + (logoUrl?.hashCode() ?: 0)
        result = 31 * result + (isPlayable?.hashCode() ?: 0)
        result = 31 * result + (watchedProgress?.hashCode() ?: 0)
        result = 31 * result + (availability?.hashCode() ?: 0)
        result = 31 * result + (actions?.hashCode() ?: 0)
        return result
    }
}

/*
 * Models a teaser for a VOD movie: shared teaser fields go to Teaser2, while movie-specific data
 * such as the VodMovie, progress, badge and actions are kept here. The teasable type is fixed to
 * VOD_MOVIE, and uniqueId is a hash computed once at construction. equals and hashCode build on
 * Teaser2's versions and cover the same nine own fields, so equal teasers hash alike. imageUrl and
 * logoUrl take no part in either.
 */
package app.teaser

import app.teaser.actions.ActionsViewState
import com.lanvonex.core.model.TeasableType
import com.lanvonex.core.model.TeaserMetadataViewState
import com.lanvonex.core.model.VodMovie

/**
 * This teaser type represents a vod movie teaser. [TeasableType.VOD_MOVIE].
 */
class VodMovieTeaser(
    teasableId: String,
    title: String,
    teaserText: String?,
    val subtitle: String?,
    rank: Int?,
    val progress: ContentCertificate?,
    val actionsViewState: ActionsViewState,
    val vodMovie: VodMovie,
    val watchedFraction: Float?,
    val labelText: String?,
    secondaryText: String?,
    private val availability: app.teaser.Availability2?,
    state: TeaserMetadataViewState,
    val badge: app.teaser.Badge,
    override val imageUrl: String? = null,
    val logoUrl: String? = null
) : app.teaser.Teaser2(title, teaserText, subtitle, secondaryText, teasableId, rank, state) {

    override val teasableType: TeasableType
        get() = TeasableType.VOD_MOVIE

    /**
     * actions, certificate and watchedProgress are read-only aliases that return actionsViewState,
     * progress and watchedFraction.
     */
    val actions: ActionsViewState
        get() = actionsViewState

    val certificate: ContentCertificate?
        get() = progress

    val watchedProgress: Float?
        get() = watchedFraction

    private val uniqueHash: Long
    init {
        // The Int hash of the concatenated string is widened to Long, so the id stays within Int
        // range; e.g. a hash of -7 becomes -7L.
        uniqueHash = (VodMovieTeaser::class.java.simpleName + teasableId + title + vodMovie.id).hashCode().toLong()
    }

    override val uniqueId: Long
        get() = uniqueHash

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes means a subclass instance is never equal to a VodMovieTeaser.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as VodMovieTeaser

        if (subtitle != other.subtitle) return false
        if (progress != other.progress) return false
        if (actionsViewState != other.actionsViewState) return false
        if (vodMovie != other.vodMovie) return false
        if (watchedFraction != other.watchedFraction) return false
        if (labelText != other.labelText) return false
        if (availability != other.availability) return false
        if (badge != other.badge) return false
        if (uniqueId != other.uniqueId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        // progress is nullable; Kotlin's hashCode on a null reference yields 0.
        result = 31 * result + progress.hashCode()
        result = 31 * result + actionsViewState.hashCode()
        result = 31 * result + vodMovie.hashCode()
        result = 31 * result + (watchedFraction?.hashCode() ?: 0)
        result = 31 * result + (labelText?.hashCode() ?: 0)
        result = 31 * result + (availability?.hashCode() ?: 0)
        result = 31 * result + badge.hashCode()
        result = 31 * result + uniqueId.hashCode()
        return result
    }
}

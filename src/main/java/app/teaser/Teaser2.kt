/*
 * Abstract base for every teaser, holding the shared text, id, rank and metadata state. Subclasses
 * supply the teasable type and the stable id, and extend equals and hashCode with their own
 * fields.
 */
package app.teaser

import com.lanvonex.core.model.TeasableType
import com.lanvonex.core.model.TeaserMetadataViewState

/**
 * Base of every teaser shown in hubs, marquees and collections.
 */
abstract class Teaser2(
    val title: String,
    val teaserText: String?,
    subtitle: String?,
    val secondaryText: String?,
    val teasableId: String,
    val rank: Int?,
    val state: TeaserMetadataViewState
) {
    /**
     * Keeps the constructor's subtitle, which is not a property here, so that equals and hashCode
     * can use it.
     */
    val baseSubtitle: String? = subtitle

    open val imageUrl: String?
        get() = null

    abstract val teasableType: TeasableType

    abstract val uniqueId: Long

    /** The id the adapters use as a stable item id. */
    fun getStableId(): Long = uniqueId

    /** The id the teaser is tracked under: its teasable's id. */
    fun getTeaserId(): String = teasableId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An is-check, not a class check; the subclasses add the exact-class test before calling
        // this.
        if (other !is Teaser2) return false
        return title == other.title &&
            teaserText == other.teaserText &&
            baseSubtitle == other.baseSubtitle &&
            secondaryText == other.secondaryText &&
            teasableId == other.teasableId &&
            rank == other.rank &&
            state == other.state
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + (teaserText?.hashCode() ?: 0)
        result = 31 * result + (baseSubtitle?.hashCode() ?: 0)
        result = 31 * result + (secondaryText?.hashCode() ?: 0)
        result = 31 * result + teasableId.hashCode()
        // A null rank adds 0, the same as rank 0.
        result = 31 * result + (rank ?: 0)
        result = 31 * result + state.hashCode()
        return result
    }
}

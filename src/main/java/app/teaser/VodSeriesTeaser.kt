/*
 * Models a teaser for a VOD series, passing title, subtitle, secondary text, id and state to
 * Teaser2 with null teaser text and rank. The teasable type is fixed to VOD_SERIES, and uniqueId
 * hashes the class name, teasableId, title and vodSeries id once at construction. equals and
 * hashCode extend Teaser2's versions over the same six own fields; imageUrl and logoUrl are left
 * out of both.
 */
package app.teaser

import app.teaser.actions.ActionsViewState
import com.lanvonex.core.model.TeasableType
import com.lanvonex.core.model.TeaserMetadataViewState
import com.lanvonex.core.model.VodSeries

/**
 * This teaser type represents a vod series teaser. [TeasableType.VOD_SERIES].
 */
class VodSeriesTeaser(
    title: String,
    subtitle: String?,
    teasableId: String,
    private val vodSeries: VodSeries,
    val seasonNumber: Int,
    val description: String?,
    val actionsViewState: ActionsViewState,
    private val labelText: String?,
    state: TeaserMetadataViewState,
    secondaryText: String?,
    override val imageUrl: String? = null,
    val logoUrl: String? = null
) : app.teaser.Teaser2(title, null, subtitle, secondaryText, teasableId, null, state) {

    override val teasableType: TeasableType
        get() = TeasableType.VOD_SERIES

    private val uniqueHash: Long
    init {
        // Same scheme as VodMovieTeaser: the Int hash of the joined string is widened to Long, so
        // the id never exceeds Int range.
        uniqueHash = (VodSeriesTeaser::class.java.simpleName + teasableId + title + vodSeries.id).hashCode().toLong()
    }

    override val uniqueId: Long
        get() = uniqueHash

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class match is required, so subclasses never compare equal.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as VodSeriesTeaser

        if (vodSeries != other.vodSeries) return false
        if (seasonNumber != other.seasonNumber) return false
        if (description != other.description) return false
        if (labelText != other.labelText) return false
        if (actionsViewState != other.actionsViewState) return false
        if (uniqueId != other.uniqueId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + vodSeries.hashCode()
        // seasonNumber is already an Int and is added as is; e.g. season 3 adds 3.
        result = 31 * result + seasonNumber
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + actionsViewState.hashCode()
        result = 31 * result + (labelText?.hashCode() ?: 0)
        result = 31 * result + uniqueId.hashCode()
        return result
    }

}

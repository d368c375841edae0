/*
 * Teaser for a TV series with image, logo, series-recording status and actions; its type is always
 * TV_SERIES.
 */
package app.teaser

import app.teaser.actions.ActionsViewState
import recording.RecordingViewState
import com.lanvonex.core.model.TeasableType
import com.lanvonex.core.model.TeaserMetadataViewState

/**
 * A TV series, with the status of its series recording. [TeasableType.TV_SERIES].
 */
class SeriesTeaser(
    teasableId: String,
    title: String,
    teaserText: String?,
    val subtitle: String?,
    secondaryText: String?,
    rank: Int?,
    state: TeaserMetadataViewState,
    override val imageUrl: String?,
    val logoUrl: String?,
    val recordingStatus: RecordingViewState.RecordingStatus?,
    val actions: ActionsViewState
) : Teaser2(title, teaserText, subtitle, secondaryText, teasableId, rank, state) {

    override val teasableType: TeasableType
        get() = TeasableType.TV_SERIES

    /**
     * Stable id: class name, teasableId, title and actions.id hashed as one String, with the Int
     * result widened to Long.
     */
    override val uniqueId: Long = (SeriesTeaser::class.java.simpleName + teasableId + title + actions.id).hashCode().toLong()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Instances of different runtime classes never compare equal, even when their base fields
        // match.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false
        other as SeriesTeaser
        // A different recordingStatus alone makes two teasers unequal.
        return subtitle == other.subtitle &&
            imageUrl == other.imageUrl &&
            logoUrl == other.logoUrl &&
            recordingStatus == other.recordingStatus &&
            actions == other.actions
    }

    override fun hashCode(): Int {
        // Mirrors equals field for field, so equal teasers share a hash; null fields add 0.
        var result = super.hashCode()
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + (logoUrl?.hashCode() ?: 0)
        result = 31 * result + (recordingStatus?.hashCode() ?: 0)
        result = 31 * result + (actions?.hashCode() ?: 0)
        return result
    }
}

/*
 * Teaser for a channel programme, holding its image URLs, live interval, progress, recording data
 * and actions. Its stable id comes from the programme and channel rather than from the action id.
 * equals and hashCode compare the exact class, the base fields and most of its own fields.
 */
package app.teaser

import app.teaser.actions.ActionsViewState
import com.lanvonex.core.component.hub.teaser.collection.MediaBottomSheetContract
import localrecording.model.RecordingIdentity
import presenters.LiveProgressValue
import com.lanvonex.core.model.TeasableType
import com.lanvonex.core.model.TeaserMetadataViewState

/**
 * A programme on a channel (live, replay or recorded); liveInterval is its time range.
 */
class ProgramTeaser(
    teasableId: String,
    title: String,
    teaserText: String?,
    val subtitle: String?,
    secondaryText: String?,
    rank: Int?,
    state: TeaserMetadataViewState,
    override val teasableType: TeasableType,
    val id: String?,
    val programId: Long,
    val channelId: String,
    override val imageUrl: String?,
    val thumbnailUrl: String?,
    val liveThumbUrl: String?,
    val logoUrl: String?,
    val liveInterval: LiveProgressValue,
    val nonLiveProgress: Float?,
    val recordingInfo: RecordingParams,
    val canRecord: Boolean,
    val seriesId: Int?,
    val seriesName: String?,
    val isUnlocked: Boolean,
    val actions: ActionsViewState,
    val backgroundRes: Int? = null,
    val recording: MediaBottomSheetContract? = null,
    val localRecording: RecordingIdentity? = null
) : Teaser2(title, teaserText, subtitle, secondaryText, teasableId, rank, state) {

    /** A teaser of a recording carries the recording's id. */
    val isRecording: Boolean
        get() = id != null

    /**
     * Joins class name, teasableId, title, programId and channelId, e.g. "ProgramTeaser" + "t1" +
     * "News" + 42 + "c7" gives "ProgramTeasert1News42c7", then hashes it; the Int hash is widened
     * to Long.
     */
    override val uniqueId: Long = (ProgramTeaser::class.java.simpleName + teasableId + title + programId + channelId).hashCode().toLong()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only another ProgramTeaser passes here; the base fields are then checked by
        // Teaser2.equals.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false
        other as ProgramTeaser
        // backgroundRes, recording and localRecording are not compared, so teasers that differ
        // only in those are equal.
        return subtitle == other.subtitle &&
            teasableType == other.teasableType &&
            id == other.id &&
            programId == other.programId &&
            channelId == other.channelId &&
            imageUrl == other.imageUrl &&
            thumbnailUrl == other.thumbnailUrl &&
            liveThumbUrl == other.liveThumbUrl &&
            logoUrl == other.logoUrl &&
            liveInterval == other.liveInterval &&
            nonLiveProgress == other.nonLiveProgress &&
            recordingInfo == other.recordingInfo &&
            canRecord == other.canRecord &&
            seriesId == other.seriesId &&
            seriesName == other.seriesName &&
            isUnlocked == other.isUnlocked &&
            actions == other.actions
    }

    override fun hashCode(): Int {
        // Uses the same fields as equals, in the same order: each step is 31 times the running
        // value plus the field's hash, or 0 for null. The three fields that equals skips stay out
        // here too, so equal teasers keep equal hashes.
        var result = super.hashCode()
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + (teasableType?.hashCode() ?: 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        // programId is a non-null Long, so its hash is used directly.
        result = 31 * result + programId.hashCode()
        result = 31 * result + (channelId?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + (thumbnailUrl?.hashCode() ?: 0)
        result = 31 * result + (liveThumbUrl?.hashCode() ?: 0)
        result = 31 * result + (logoUrl?.hashCode() ?: 0)
        result = 31 * result + (liveInterval?.hashCode() ?: 0)
        result = 31 * result + (nonLiveProgress?.hashCode() ?: 0)
        result = 31 * result + (recordingInfo?.hashCode() ?: 0)
        result = 31 * result + (canRecord?.hashCode() ?: 0)
        result = 31 * result + (seriesId?.hashCode() ?: 0)
        result = 31 * result + (seriesName?.hashCode() ?: 0)
        result = 31 * result + (isUnlocked?.hashCode() ?: 0)
        result = 31 * result + (actions?.hashCode() ?: 0)
        return result
    }
}

/*
 * Every callback has an empty default, so a receiver can implement just a few of them. The alias
 * callbacks forward to five core ones: onProgramTeaserClicked, onAvodTeaserClicked,
 * onEditorialPageTeaserClicked, onRecordingActionClicked and onTeaserAction, the last reached
 * through onAction. Overriding a core callback therefore also handles its aliases. A receiver that
 * overrides an alias directly bypasses the core callback for that click.
 */
package listener

import app.teaser.AvodTeaser
import app.teaser.EditorialPageTeaser
import app.teaser.ProgramTeaser
import com.lanvonex.core.model.AvodVideo
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.tracking.Tracking.TrackingObject
import recording.RecordingViewState
import teaseraction.TeaserAction

/**
 * Clicks on teasers, passed up from the view holders to the fragment that shows them. Each
 * receiver overrides the callbacks it handles; the holders' shorthand calls route to those.
 */
interface TeaserActionListener {

    fun onTeaserAction(teaserAction: TeaserAction, trackingReferenceLabel: TrackingObject) {}

    fun onProgramTeaserClicked(programTeaser: ProgramTeaser) {}

    fun onAvodTeaserClicked(avodTeaser: AvodTeaser) {}

    fun onEditorialPageTeaserClicked(editorialPageTeaser: EditorialPageTeaser) {}

    fun onRecordingActionClicked(programTeaser: ProgramTeaser, recordingViewState: RecordingViewState) {}

    fun onTeaserClick(teaserId: String, trackingObject: TrackingObject?) {}

    fun onTeaserClick(teaserId: String, position: Int) {}

    /**
     * Live teaser clicks and plain program teaser clicks both end in onProgramTeaserClicked.
     */
    fun onLiveTeaserClick(programTeaser: ProgramTeaser) = onProgramTeaserClicked(programTeaser)

    fun onProgramTeaserClick(programTeaser: ProgramTeaser) = onProgramTeaserClicked(programTeaser)

    /**
     * The play button and more-info on an AVOD teaser both land in onAvodTeaserClicked, so a
     * receiver cannot tell them apart there.
     */
    fun onAvodButtonClicked(avodTeaser: AvodTeaser) = onAvodTeaserClicked(avodTeaser)

    fun onMoreInfoClicked(avodTeaser: AvodTeaser) = onAvodTeaserClicked(avodTeaser)

    fun onMoreInfoClick(editorialPageTeaser: EditorialPageTeaser) = onEditorialPageTeaserClicked(editorialPageTeaser)

    /**
     * Three recording aliases lead to onRecordingActionClicked. The programId overload of
     * onRecordingClick below does not, and it does nothing unless overridden.
     */
    fun onRecordingStatusClick(programTeaser: ProgramTeaser, recordingViewState: RecordingViewState) =
        onRecordingActionClicked(programTeaser, recordingViewState)

    fun onRecordingClick(programTeaser: ProgramTeaser, recordingViewState: RecordingViewState) =
        onRecordingActionClicked(programTeaser, recordingViewState)

    fun onRecordingClick(programTeaser: ProgramTeaser, programId: Long) {}

    fun onRecordingAction(programTeaser: ProgramTeaser, recordingViewState: RecordingViewState) =
        onRecordingActionClicked(programTeaser, recordingViewState)

    /**
     * Details clicks and item clicks pass through the same null check in onAction.
     */
    fun onOpenDetailsClick(teaserAction: TeaserAction?, trackingObject: TrackingObject?) = onAction(teaserAction, trackingObject)

    fun onItemClicked(teaserAction: TeaserAction?, trackingObject: TrackingObject?) = onAction(teaserAction, trackingObject)

    /**
     * onTeaserAction runs only when both arguments are non-null. For example, a click with a null
     * trackingObject is dropped without any sign.
     */
    fun onAction(teaserAction: TeaserAction?, trackingObject: TrackingObject?) {
        if (teaserAction != null && trackingObject != null) {
            onTeaserAction(teaserAction, trackingObject)
        }
    }

    fun onActionsClicked(actionsId: String, trackingObject: TrackingObject?) {}

    fun onChannelSelected(cid: String, isLive: Boolean, trackingReferenceLabel: TrackingObject) {}

    fun onTimeshiftRequested(programId: Long, trackingReferenceLabel: TrackingObject) {}

    fun onVodMovieClick(vodMovie: VodMovie, trackingLabel: TrackingObject) {}

    fun onAvodVideoPlay(avodVideo: AvodVideo, trackingReferenceLabel: TrackingObject) {}

    fun onAvodVideoClicked(avodVideo: AvodVideo) {}
}

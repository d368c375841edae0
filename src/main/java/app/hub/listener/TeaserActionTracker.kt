/*
 * Sends a program-details page-open event to ZTracker for certain teaser actions.
 * trackTeaserAction acts only on six action subtypes and reads the interaction data carried by the
 * tracking object. toTrackingEvent builds a PageOpenEvent.ProgramDetailsPage only when that data
 * is complete; otherwise nothing is tracked.
 */
package app.hub.listener

import analytics.events.PageOpenEvent
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.core.tracking.model.InteractionTrackingData
import teaser.OpenProgramDetailsAction
import teaser.TeaserActionTypeF
import teaser.TeaserActionTypeJ
import teaser.TeaserActionTypeK
import teaser.TeaserActionTypeM
import teaser.TeaserActionTypeN
import teaser.TeaserActionTypeO
import tracker.ZTracker

class TeaserActionTracker(private val zTracker: ZTracker) {

    private fun toTrackingEvent(interactionTrackingData: InteractionTrackingData): PageOpenEvent? {
        val collectionId = interactionTrackingData.collectionId
        val relativeIndex = interactionTrackingData.teaserRelativeIndex
        // All four conditions must hold: a non-blank collection id, a non-null relative index, and
        // non-empty teaser collection id and type lists; a blank id, for example, yields null.
        return if (!collectionId.isNullOrBlank() && relativeIndex != null &&
            interactionTrackingData.teaserCollectionIds.isNotEmpty() && interactionTrackingData.teaserCollectionTypes.isNotEmpty()
        ) {
            PageOpenEvent.ProgramDetailsPage(collectionId, relativeIndex, interactionTrackingData.teaserCollectionIds, interactionTrackingData.teaserCollectionTypes)
        } else {
            null
        }
    }

    fun trackTeaserAction(teaserAction: OpenProgramDetailsAction, trackingReferenceLabel: Tracking.TrackingObject) {
        // Any other OpenProgramDetailsAction subtype is ignored without tracking.
        if (teaserAction is TeaserActionTypeF ||
            teaserAction is TeaserActionTypeJ ||
            teaserAction is TeaserActionTypeK ||
            teaserAction is TeaserActionTypeM ||
            teaserAction is TeaserActionTypeN ||
            teaserAction is TeaserActionTypeO
        ) {
            val interactionTrackingData = trackingReferenceLabel.interactionTrackingData
            val trackingEvent = toTrackingEvent(interactionTrackingData)
            if (trackingEvent != null) {
                zTracker.track(trackingEvent)
            }
        }
    }
}

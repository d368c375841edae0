/*
 * Carries a user interaction plus optional collection and teaser position details between Android
 * components through a Parcel. Fields are written and read back in one fixed order, and the
 * companion both serves as the Parcelable creator and offers a ready instance per common
 * interaction with every other field left at its default.
 */
package com.lanvonex.core.tracking.model

import android.os.Parcel
import android.os.Parcelable
import analytics.events.StreamRequestEvent

/**
 * Parcelable tracking data describing a user interaction and the position of the teaser involved.
 */
data class InteractionTrackingData(
    val interaction: StreamRequestEvent.UserInteraction,
    val collectionId: String? = null,
    val teaserAbsoluteIndex: Int? = null,
    val teaserRelativeIndex: Int? = null,
    val teaserCollectionIds: List<String> = emptyList(),
    val teaserCollectionTypes: List<String> = emptyList()
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them; the interaction is rebuilt from
     * its label, and each list is filled into a new mutable list.
     */
    constructor(parcel: Parcel) : this(
        StreamRequestEvent.UserInteraction.fromLabel(parcel.readString()),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        mutableListOf<String>().apply { parcel.readStringList(this) },
        mutableListOf<String>().apply { parcel.readStringList(this) }
    )

    /**
     * Zero means no special contents such as file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(interaction.label)
        dest.writeString(collectionId)
        // writeValue records a type tag with the value, so a null index comes back as null through
        // readValue.
        dest.writeValue(teaserAbsoluteIndex)
        dest.writeValue(teaserRelativeIndex)
        dest.writeStringList(teaserCollectionIds)
        dest.writeStringList(teaserCollectionTypes)
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field the Parcelable framework
     * looks up.
     */
    companion object CREATOR : Parcelable.Creator<InteractionTrackingData> {
        override fun createFromParcel(parcel: Parcel): InteractionTrackingData {
            return InteractionTrackingData(parcel)
        }

        override fun newArray(size: Int): Array<InteractionTrackingData?> {
            return arrayOfNulls(size)
        }

        /**
         * Presets wrap a single interaction with null collection id and indices and empty lists,
         * e.g. swipeLeft equals InteractionTrackingData(SwipeLeftInteraction).
         */
        val defaultInteraction = InteractionTrackingData(StreamRequestEvent.UserInteraction.DefaultInteraction)

        val deeplink = InteractionTrackingData(StreamRequestEvent.UserInteraction.DeeplinkInteraction)

        val swipeRight = InteractionTrackingData(StreamRequestEvent.UserInteraction.SwipeRightInteraction)

        val swipeLeft = InteractionTrackingData(StreamRequestEvent.UserInteraction.SwipeLeftInteraction)

        val remoteCast = InteractionTrackingData(StreamRequestEvent.UserInteraction.RemoteCastInteraction)

        val voiceCommand = InteractionTrackingData(StreamRequestEvent.UserInteraction.VoiceCommandInteraction)

        val zappingUp = InteractionTrackingData(StreamRequestEvent.UserInteraction.ZappingUpInteraction)

        val zappingDown = InteractionTrackingData(StreamRequestEvent.UserInteraction.ZappingDownInteraction)

        val recordingRemoved =
            InteractionTrackingData(StreamRequestEvent.UserInteraction.RecordingRemovedInteraction)

        val previousChannel =
            InteractionTrackingData(StreamRequestEvent.UserInteraction.PreviousChannelInteraction)

        val appStart = InteractionTrackingData(StreamRequestEvent.UserInteraction.AppStartInteraction)

        val numberKeys = InteractionTrackingData(StreamRequestEvent.UserInteraction.NumberKeysInteraction)
    }
}

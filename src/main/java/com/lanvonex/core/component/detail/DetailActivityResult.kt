package com.lanvonex.core.component.detail

import android.os.Parcelable
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.tracking.Tracking
import kotlinx.parcelize.Parcelize

/** What the details screen hands back to the screen that opened it, under DetailsActivity.EXTRA_RESULT. */
sealed class DetailActivityResult : Parcelable {

    /** Play what the details offered. */
    @Parcelize
    data class WatchIntended(val watchIntentParams: WatchIntentParams) : DetailActivityResult()

    /** Open the series recording of the channel [cid]. */
    @Parcelize
    data class GoToSeries(
        val cid: String,
        val recordingType: Int,
        val trackingReferenceLabel: Tracking.TrackingObject
    ) : DetailActivityResult()

    /** Open the shop. */
    @Parcelize
    object GoToShop : DetailActivityResult()
}

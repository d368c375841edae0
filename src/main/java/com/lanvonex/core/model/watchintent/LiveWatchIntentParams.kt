package com.lanvonex.core.model.watchintent

import android.os.Parcelable
import com.lanvonex.core.tracking.Tracking
import kotlinx.parcelize.Parcelize

/** A channel's live stream. */
@Parcelize
data class LiveWatchIntentParams(
    val cid: String,
    override val trackingObject: Tracking.TrackingObject?
) : WatchIntentParams(trackingObject), Parcelable

package com.lanvonex.core.model.watchintent

import android.os.Parcelable
import com.lanvonex.core.tracking.Tracking
import kotlinx.parcelize.Parcelize

/** A channel's running programme, watched shifted in time. */
@Parcelize
data class TimeshiftWatchIntentParams(
    val cid: String,
    override val trackingObject: Tracking.TrackingObject?,
    val startPositionInMs: Long,
    val timeshiftRegisteredAtTimeInSecs: Int,
    val playWhenReady: Boolean
) : WatchIntentParams(trackingObject), Parcelable

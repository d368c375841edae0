package com.lanvonex.core.model.watchintent

import android.os.Parcelable
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.tracking.Tracking
import kotlinx.parcelize.Parcelize

/**
 * A channel watched shifted in time from the device's own (LPVR) buffer: the stream it plays, the
 * position, when the timeshift was registered (-1: not yet) and the stream time it started at
 * (-1000: none).
 */
@Parcelize
data class LpvrTimeshiftWatchIntentParam(
    val cid: String,
    val streamInfo: StreamInfo,
    override val trackingObject: Tracking.TrackingObject?,
    val startPositionInMs: Long,
    val timeshiftRegisteredAtTimeInSecs: Int,
    val streamTime: Long
) : WatchIntentParams(trackingObject), Parcelable

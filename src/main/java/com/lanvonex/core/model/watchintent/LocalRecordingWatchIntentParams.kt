package com.lanvonex.core.model.watchintent

import android.os.Parcelable
import com.lanvonex.core.tracking.Tracking
import kotlinx.parcelize.Parcelize

/** A recording downloaded to the device, watched from its file. */
@Parcelize
data class LocalRecordingWatchIntentParams(
    val recordingId: Long,
    override val trackingObject: Tracking.TrackingObject?
) : WatchIntentParams(trackingObject), Parcelable

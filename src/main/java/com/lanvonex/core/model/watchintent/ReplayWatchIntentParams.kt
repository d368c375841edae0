package com.lanvonex.core.model.watchintent

import android.os.Parcelable
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.tracking.Tracking
import kotlinx.parcelize.Parcelize

/** A past programme of the guide; a start position of -1 resumes at the stored progress. */
@Parcelize
data class ReplayWatchIntentParams(
    val programInfo: ProgramInfo,
    override val trackingObject: Tracking.TrackingObject?,
    val startPositionAfterPadding: Long,
    val playWhenReady: Boolean,
    val restartedFromStart: Boolean
) : WatchIntentParams(trackingObject), Parcelable

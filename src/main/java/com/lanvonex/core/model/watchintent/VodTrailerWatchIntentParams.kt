package com.lanvonex.core.model.watchintent

import android.os.Parcelable
import com.lanvonex.core.model.VodTrailerInfo
import com.lanvonex.core.tracking.Tracking
import kotlinx.parcelize.Parcelize

/** The trailer of a film or series on demand. */
@Parcelize
data class VodTrailerWatchIntentParams(
    val vodTrailerInfo: VodTrailerInfo,
    override val trackingObject: Tracking.TrackingObject?,
    val startPositionAfterPadding: Long
) : WatchIntentParams(trackingObject), Parcelable

package com.lanvonex.core.model.watchintent

import android.os.Parcelable
import com.lanvonex.core.model.AvodVideo
import com.lanvonex.core.tracking.Tracking
import kotlinx.parcelize.Parcelize

/** A free, ad-funded video. */
@Parcelize
data class AvodWatchIntentParams(
    val avodVideo: AvodVideo,
    override val trackingObject: Tracking.TrackingObject?,
    val startPositionAfterPadding: Long,
    val playWhenReady: Boolean
) : WatchIntentParams(trackingObject), Parcelable

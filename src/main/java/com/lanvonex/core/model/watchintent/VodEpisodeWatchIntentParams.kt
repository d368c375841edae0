package com.lanvonex.core.model.watchintent

import android.os.Parcelable
import com.lanvonex.core.model.VodStatus
import com.lanvonex.core.player.types.VodEpisodePlayableData
import com.lanvonex.core.tracking.Tracking
import kotlinx.parcelize.Parcelize

/** An episode of a series on demand. */
@Parcelize
data class VodEpisodeWatchIntentParams(
    val vodEpisodePlayableData: VodEpisodePlayableData,
    val vodStatus: VodStatus?,
    override val trackingObject: Tracking.TrackingObject?,
    val startPositionAfterPadding: Long
) : WatchIntentParams(trackingObject), Parcelable

package com.lanvonex.core.model.watchintent

import android.os.Parcelable
import com.lanvonex.core.model.Term
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.VodStatus
import com.lanvonex.core.tracking.Tracking
import kotlinx.parcelize.Parcelize

/** A film on demand, under the term it is watched with. */
@Parcelize
data class VodMovieWatchIntentParams(
    val vodMovie: VodMovie,
    val vodStatus: VodStatus?,
    val svodTerm: Term?,
    override val trackingObject: Tracking.TrackingObject?,
    val startPositionAfterPadding: Long
) : WatchIntentParams(trackingObject), Parcelable

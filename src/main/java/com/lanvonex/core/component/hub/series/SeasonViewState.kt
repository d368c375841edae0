package com.lanvonex.core.component.hub.series

import com.lanvonex.core.tracking.Tracking

/** One season tab of a series' screen: its number, its tab title and what its selection is tracked as. */
data class SeasonViewState(
    val seasonNumber: Int,
    val title: String,
    val trackingObject: Tracking.TrackingObject
)

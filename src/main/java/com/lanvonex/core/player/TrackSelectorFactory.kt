package com.lanvonex.core.player

import android.content.Context
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector

/** A new track selector for each player, adapting the video quality to the bandwidth. */
open class TrackSelectorFactory(
    private val context: Context,
    private val trackSelectionFactory: AdaptiveTrackSelection.Factory
) {
    fun create(): DefaultTrackSelector = DefaultTrackSelector(context, trackSelectionFactory)
}

package com.lanvonex.core.player

import android.content.Context
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector

/** Builds the ExoPlayer for one stream, with the given track selector and buffering. */
open class ExoPlayerFactory(private val context: Context) {

    @Suppress("DEPRECATION")
    fun create(trackSelector: DefaultTrackSelector, loadControl: LoadControl): SimpleExoPlayer =
        SimpleExoPlayer.Builder(context)
            .setTrackSelector(trackSelector)
            .setLoadControl(loadControl)
            .build()
}

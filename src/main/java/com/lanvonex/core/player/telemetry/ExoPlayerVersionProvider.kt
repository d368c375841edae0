package com.lanvonex.core.player.telemetry

import com.google.android.exoplayer2.ExoPlayerLibraryInfo

/** The version of the ExoPlayer library the app plays with, as the telemetry session reports it. */
open class ExoPlayerVersionProvider {
    val exoPlayerVersion: String
        get() = ExoPlayerLibraryInfo.VERSION
}

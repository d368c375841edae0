package com.lanvonex.core.player

import com.google.android.exoplayer2.ExoPlayer

// True if any format of the current track groups reports a known pixel count
fun ExoPlayer.hasTracks(): Boolean = currentTrackGroups?.let { array ->
    (0 until array.length).any { i ->
        val trackGroup = array[i]
        (0 until trackGroup.length).any { trackIndex -> trackGroup.getFormat(trackIndex).pixelCount != -1 }
    }
} ?: false

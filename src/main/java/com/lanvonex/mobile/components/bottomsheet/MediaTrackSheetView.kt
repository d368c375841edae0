/*
 * Shows audio and subtitle track lists, reporting a choice through a two-int callback.
 */
package com.lanvonex.mobile.components.bottomsheet

import com.lanvonex.core.model.MediaTrack

interface MediaTrackSheetView {
    fun showMediaTracks(
        audioTracks: List<MediaTrack>,
        subtitleTracks: List<MediaTrack>,
        onTrackSelected: (Int, Int) -> Unit
    )
}

/*
 * Makes random UUID strings as telemetry session ids and finds a player's audio or text track
 * selection, with both lookups sharing one scan by track type.
 */
package com.lanvonex.core.player.telemetry

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import java.util.UUID

/** New telemetry session ids, and the audio and subtitle selections of the player's tracks. */
object SessionIdFactory {

    fun newSessionId(): String = UUID.randomUUID().toString()

    fun findAudioSelection(trackSelections: TrackSelectionArray): ExoTrackSelection? =
        findSelection(trackSelections, C.TRACK_TYPE_AUDIO)

    fun findSubtitleSelection(trackSelections: TrackSelectionArray): ExoTrackSelection? =
        findSelection(trackSelections, C.TRACK_TYPE_TEXT)

    /**
     * Checks the slots in index order, skipping empty ones and entries that are not an
     * ExoTrackSelection; the first whose track group matches the type wins, else null.
     */
    private fun findSelection(trackSelections: TrackSelectionArray, trackType: Int): ExoTrackSelection? =
        (0 until trackSelections.length)
            .mapNotNull { trackSelections[it] as? ExoTrackSelection }
            .firstOrNull { it.trackGroup.type == trackType }
}

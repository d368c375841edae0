package com.lanvonex.core.component.recording.recordingnumber

/**
 * The playlist's limits: durations when the session gives a maximum, and the recording count.
 */
data class RecordingNumberState(
    val playlistDurations: PlaylistDurations?,
    val recordingSize: RecordingSize
)

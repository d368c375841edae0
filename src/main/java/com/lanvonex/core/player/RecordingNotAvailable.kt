package com.lanvonex.core.player

/**
 * The recording asked for can't be watched (the backend's code 411): the view offers to open it
 * again by [recordingId].
 */
class RecordingNotAvailable(val recordingId: String) : PlaybackWarning()

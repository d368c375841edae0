package state

/** The recording state of a programme, as its details name it. */
typealias RecordingState = recording.RecordingViewState

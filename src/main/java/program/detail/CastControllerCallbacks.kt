package program.detail

import recording.RecordingListener

/** The full cast controller's answers to the recording logic of its cards. */
interface CastControllerCallbacks : RecordingListener

/*
 * Receives each new RecordingNumberViewState that the recording-number hint and ring show.
 */
package com.lanvonex.core.component.recording.recordingnumber

interface RecordingNumberContract {
    fun setViewState(recordingNumberViewState: RecordingNumberViewState)
}

package com.lanvonex.core.component.recording.recordingnumber

/**
 * The hint text, and the progress ring's values; the ring shows only when [isVisible].
 */
data class RecordingNumberViewState(
    val text: String,
    val max: Int = 0,
    val progress: Float = 0f,
    val isVisible: Boolean = false
)

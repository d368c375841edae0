package com.lanvonex.core.component.recording.recordingnumber

/**
 * How many recordings there are, and the most allowed (null for no limit).
 */
data class RecordingSize(val count: Int, val maxCount: Int?)

package com.lanvonex.core.component.hub.batchrecordingremoval

/**
 * What the batch recording removal mode shows: the title of the tab whose recordings are removed.
 */
data class BatchRecordingRemovalModeData(val title: String)

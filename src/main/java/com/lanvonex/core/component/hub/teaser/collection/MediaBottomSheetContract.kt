package com.lanvonex.core.component.hub.teaser.collection

import com.lanvonex.core.model.RecordingInfo

/**
 * A recording of a teaser collection and whether it is the one playing now.
 */
data class MediaBottomSheetContract(val program: RecordingInfo, val isPlaying: Boolean)

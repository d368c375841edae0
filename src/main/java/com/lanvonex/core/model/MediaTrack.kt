package com.lanvonex.core.model

import com.google.android.exoplayer2.Format

/**
 * One audio or subtitle track of the stream, and whether the player has it selected.
 */
class MediaTrack(format: Format) {
    val id: String? = format.id
    val languageIso: String? = format.language
    var isEnabled: Boolean = false
}

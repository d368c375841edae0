package com.lanvonex.core.model

import com.google.android.exoplayer2.Format

/** An audio or subtitle track of the playing stream (its ExoPlayer format), and whether it is the selected one. */
class MediaTrack(val format: Format) {
    var isEnabled: Boolean = false

    /** The track's language code, as the stream names it. */
    val languageIso: String?
        get() = format.language

    /** The format's id in the stream, by which a selection finds the track again. */
    val id: String?
        get() = format.id
}

package com.lanvonex.core.component.language

import com.lanvonex.core.model.MediaTrack

/** A stream's track with the name that the track sheet lists it under. */
class LanguageNameMediaTrack(val mediaTrack: MediaTrack, val name: String)

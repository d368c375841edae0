package com.lanvonex.core.component.language

import com.lanvonex.core.model.MediaTrack

/**
 * Names a track for the track sheet: the stream's own label for it (such as "Dolby"), else its
 * language's display name, else its language code, else its id in the stream.
 */
class LanguageNameMediaTrackMapper {

    fun map(mediaTrack: MediaTrack, languageName: String?): LanguageNameMediaTrack {
        val name = mediaTrack.format.label?.takeIf { it.isNotBlank() }
            ?: languageName
            ?: mediaTrack.languageIso
            ?: mediaTrack.id.orEmpty()
        return LanguageNameMediaTrack(mediaTrack, name)
    }
}

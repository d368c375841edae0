package settings

import com.lanvonex.core.model.MediaTrack

/**
 * The stream settings kept while the player is open: the audio and subtitle tracks the user
 * picked (null: none picked), whether the defaults apply instead, and the last playback offset
 * the player saved when it stopped.
 */
open class StreamSettingsCache {
    var selectedAudioTrack: MediaTrack? = null
    var selectedSubtitleTrack: MediaTrack? = null
    var useDefaults: Boolean = true

    /** Milliseconds into the stream where playback last stopped; -1 when none was saved. */
    var playbackOffset: Long = -1L
        private set

    fun savePlaybackOffset(offset: Long) {
        playbackOffset = offset
    }
}

package tracks

import com.google.android.exoplayer2.C
import com.lanvonex.core.model.MediaTrack

/**
 * The playing stream's tracks by type (video, audio, text) and the selected one of each. When the
 * player is released, the audio language and the track counts are kept, so they can be told
 * before the next stream is ready.
 */
open class MediaTrackRepository {

    private val tracks = mapOf<Int, MutableList<MediaTrack>>(
        C.TRACK_TYPE_VIDEO to mutableListOf(),
        C.TRACK_TYPE_AUDIO to mutableListOf(),
        C.TRACK_TYPE_TEXT to mutableListOf()
    )
    private val selections = HashMap<Int, MediaTrack?>()
    private val savedTrackCounts = HashMap<Int, Int>()
    private var savedLanguage: String? = null

    fun getTracks(type: Int): List<MediaTrack> = tracks[type]?.toList().orEmpty()

    /** The list the player fills for this type; null for a type it does not list. */
    fun getMutableTracks(type: Int): MutableList<MediaTrack>? = tracks[type]

    fun getTrackCount(type: Int): Int = tracks[type]?.size ?: 0

    fun getSavedTrackCount(type: Int): Int = savedTrackCounts[type] ?: 0

    fun getSavedLanguage(): String? = savedLanguage

    /** The language of the selected audio track, else of the enabled one. */
    fun getCurrentLanguage(): String? =
        (selections[C.TRACK_TYPE_AUDIO] ?: tracks[C.TRACK_TYPE_AUDIO]?.firstOrNull { it.isEnabled })?.languageIso

    /** Selects [track] for its type; null turns the type off. */
    fun setSelection(type: Int, track: MediaTrack?) {
        selections[type] = track
        tracks[type]?.forEach { it.isEnabled = it === track }
    }

    /** Keeps the audio language and the track counts of the stream being released. */
    fun release() {
        savedLanguage = getCurrentLanguage() ?: savedLanguage
        tracks.forEach { (type, list) -> savedTrackCounts[type] = list.size }
    }

    fun clear() {
        tracks.values.forEach { it.clear() }
        selections.clear()
    }
}

package media

import com.lanvonex.core.model.MediaTrack

/** Gives the playing stream's tracks of a type (1 audio, 3 subtitles: ExoPlayer's C.TRACK_TYPE_*). */
interface TrackSource {
    fun getTracks(type: Int): List<MediaTrack>
}

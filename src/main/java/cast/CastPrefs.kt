package cast

import com.lanvonex.core.player.Playable
import com.lanvonex.core.player.PlayableResult
import xl.w_2

/**
 * The remote (cast) playback that the player controller drives while a cast device is selected.
 */
interface CastPrefs {
    fun play(playable: Playable, zapToStream: Boolean, autoplay: Boolean, position: Long, source: String?)

    fun pause()

    fun resume()

    fun stop()

    /** Forgets the stream that the cast session played. */
    fun resetSession()

    /** Tells the listeners that the remote player's state changed. */
    fun notifyStateChanged()

    fun getStreamUrl(): String?

    fun getAudioLanguage(): String?

    /** The stream that the cast device plays, as the player's result. */
    fun observePlayableResult(): w_2<PlayableResult>
}

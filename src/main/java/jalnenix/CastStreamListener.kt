package jalnenix

/**
 * Hears the cast session and the stream on the cast device; T is the stream's type (the
 * player's Playable).
 */
interface CastStreamListener<T> {
    fun onCastConnected()

    fun onCastDisconnected()

    fun onCastSessionStarted()

    fun onCastResumed()

    fun onCastSessionEnded()

    fun onCastStarted(trackEvent: Boolean)

    fun onRemoteMediaPlayerStatusUpdated()

    /** The cast device started playing the stream. */
    fun onContentPlaying()

    /** The cast state changed what the player's layout shows. */
    fun onLayoutChanged()

    /** The stream on the cast device changed; null when it plays nothing the app knows. */
    fun onCastStreamInfoChanged(playable: T?)
}

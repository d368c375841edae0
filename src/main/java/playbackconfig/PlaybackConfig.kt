package playbackconfig

/**
 * How playback is set up: the state a player starts in, and what a channel's watch requests ask
 * for (the watch calls send these as the stream parameters).
 */
sealed class PlaybackConfig {

    /** The state a player starts in: paused or playing, live or shifted in time. */
    data class PlaybackState(
        val isPaused: Boolean,
        val isTimeshifted: Boolean
    ) : PlaybackConfig()

    /**
     * A channel's stream parameters: whether it may be cast, the stream format asked for (null:
     * the backend's choice), and whether a secure and an encrypted stream are asked for.
     */
    data class ChannelPlaybackConfig(
        val isCastAllowed: Boolean,
        val streamFormat: String?,
        val isSecureStream: Boolean,
        val isEncrypted: Boolean
    ) : PlaybackConfig()
}

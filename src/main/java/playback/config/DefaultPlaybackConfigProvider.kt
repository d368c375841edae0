/*
 * Supplies fixed defaults: a PlaybackState of two false flags, and a ChannelPlaybackConfig of
 * false, null, false, false that ignores the channelData it is given.
 */
package playback.config

import channel.ChannelData
import playbackconfig.PlaybackConfig
import playbackconfig.PlaybackConfigProvider

/**
 * Default implementation for [PlaybackConfigProvider].
 */
class DefaultPlaybackConfigProvider : PlaybackConfigProvider {
    override fun defaultPlaybackState(): PlaybackConfig.PlaybackState =
        PlaybackConfig.PlaybackState(false, false)

    override fun defaultChannelPlaybackConfig(
        channelData: ChannelData
    ): PlaybackConfig.ChannelPlaybackConfig =
        PlaybackConfig.ChannelPlaybackConfig(false, null, false, false)
}

package playback

import channel.ChannelData
import playbackconfig.PlaybackConfig

/** Gives the playback configuration: the players' start state and each channel's stream parameters. */
interface PlaybackConfigProvider {
    fun defaultPlaybackState(): PlaybackConfig.PlaybackState

    fun defaultChannelPlaybackConfig(channelData: ChannelData): PlaybackConfig.ChannelPlaybackConfig
}

package playbackconfig

import channel.ChannelData

/** Gives the playback configuration: the players' start state and each channel's stream parameters. */
interface PlaybackConfigProvider {
    fun defaultPlaybackState(): PlaybackConfig.PlaybackState

    fun defaultChannelPlaybackConfig(channelData: ChannelData): PlaybackConfig.ChannelPlaybackConfig
}

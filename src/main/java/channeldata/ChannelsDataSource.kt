package channeldata

/** The channel source under the player view's name; [channels.ChannelsDataSource] is one. */
interface ChannelsDataSource

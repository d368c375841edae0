package channel

/** The channel store as the app graph exposes it (ApplicationComponent.channelRepository()); no caller reads a member yet. */
interface ChannelRepository

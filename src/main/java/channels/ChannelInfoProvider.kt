package channels

/** What the device's current connection allows for channels. */
interface ChannelInfoProvider

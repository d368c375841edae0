package rd

/** The account's channels ([channels.ChannelsDataSource]) under the name the series screens use. */
interface ChannelsDataSource : channels.ChannelsDataSource

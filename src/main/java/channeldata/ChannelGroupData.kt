package channeldata

/** A named group of the app's channels, as read back from the channel provider. */
data class ChannelGroupData(
    val name: String,
    val channels: MutableList<channels.ChannelData>
)

package channel

/** A named group of channels as the channel list shows them. */
data class ChannelGroup(
    val name: String,
    val channels: List<ChannelData>
)

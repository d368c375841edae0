package com.lanvonex.core.model

/** A named group of channels, in the order the channel list shows them. */
data class ChannelGroup(
    val name: String,
    val channelList: List<Channel>
)

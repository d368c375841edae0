package provider

import channel.ChannelData
import channel.ChannelGroup
import channels.ChannelListStore
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The channel list of [ChannelListStore] grouped by the channels' group names; listeners hear of
 * every list the store holds while they are registered.
 */
class ChannelsDataProvider(private val channelListStore: ChannelListStore) {

    interface Listener {
        fun onChannelsUpdated(channelsDataProvider: ChannelsDataProvider)
    }

    private val listeners = CopyOnWriteArrayList<Listener>()

    val allChannelList: List<ChannelData>
        get() = channelListStore.channels.value ?: emptyList()

    val channelGroups: MutableList<ChannelGroup>
        get() = group(allChannelList)

    /** The favorite channels in one group, in their favorite order. */
    val channelGroupsWithFavorites: MutableList<ChannelGroup>
        get() = mutableListOf(
            ChannelGroup("", allChannelList.filter { it.isFavorite }.sortedBy { it.channel.favorite })
        )

    /** The channel with this cid in the list the store holds now; null when it is not there. */
    fun channelById(cid: String?): ChannelData? = allChannelList.firstOrNull { it.cid == cid }

    fun addListener(listener: Listener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    /** Hands the list the store holds now to every listener. */
    fun refresh() {
        listeners.forEach { it.onChannelsUpdated(this) }
    }

    private fun group(channels: List<ChannelData>): MutableList<ChannelGroup> =
        channels.groupBy { it.channel.groupName }
            .map { (name, groupChannels) -> ChannelGroup(name, groupChannels) }
            .toMutableList()
}

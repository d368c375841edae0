package channels

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The account's channel list as the player reads it from [ChannelListStore]; listeners hear of the
 * list the store holds each time [refresh] is called while they are registered.
 */
class ChannelsDataProvider(private val channelListStore: ChannelListStore) {

    interface ChannelsListener {
        fun onChannelsDataChanged(provider: ChannelsDataProvider)
    }

    private val listeners = CopyOnWriteArrayList<ChannelsListener>()

    val channels: List<ChannelData>
        get() = channelListStore.channels.value ?: emptyList()

    val channelList: List<ChannelData>
        get() = channels

    fun getChannel(cid: String?): ChannelData? = channels.firstOrNull { it.cid == cid }

    fun addListener(listener: ChannelsListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: ChannelsListener) {
        listeners.remove(listener)
    }

    fun refresh() {
        listeners.forEach { it.onChannelsDataChanged(this) }
    }
}

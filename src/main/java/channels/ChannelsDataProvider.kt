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

    /** A listener under the details' name for the same news. */
    interface Listener {
        fun onChannelsDataUpdated(channelsDataProvider: ChannelsDataProvider)
    }

    private val listeners = CopyOnWriteArrayList<ChannelsListener>()
    private val updateListeners = CopyOnWriteArrayList<Listener>()

    val channels: List<ChannelData>
        get() = channelListStore.channels.value ?: emptyList()

    val channelList: List<ChannelData>
        get() = channels

    val allChannelList: List<ChannelData>
        get() = channels

    fun getChannel(cid: String?): ChannelData? = channels.firstOrNull { it.cid == cid }

    fun findChannelData(cid: String?): ChannelData? = getChannel(cid)

    fun addListener(listener: ChannelsListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: ChannelsListener) {
        listeners.remove(listener)
    }

    fun addListener(listener: Listener) {
        updateListeners.addIfAbsent(listener)
    }

    fun removeListener(listener: Listener) {
        updateListeners.remove(listener)
    }

    /** The listeners hear of the channel list once the store holds one (at once when it already does). */
    fun loadChannels() {
        channelListStore.channels.filter { it.isNotEmpty() }.firstElement()
            .subscribe({ refresh() }, { logging.Logger.error(TAG, "channel list not loaded", it) })
    }

    fun refresh() {
        listeners.forEach { it.onChannelsDataChanged(this) }
        updateListeners.forEach { it.onChannelsDataUpdated(this) }
    }

    private companion object {
        const val TAG = "ChannelsDataProvider"
    }
}

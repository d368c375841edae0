/*
 * Wraps a ChannelZappingList and swaps in a recalled item at the position of its channel, passing
 * every other call straight through. Counts and indices match the wrapped list.
 */
package zapping.datasources

import channel.ChannelData

class RecalledChannelZappingList(val channelZappingList: ChannelZappingList, private val recalledChannelItem: ZappingItem) : ZappingList {

    override fun indexOfItem(item: ZappingItem): Int = channelZappingList.indexOfItem(item)

    override val count: Int get() = channelZappingList.count

    override fun getChannelData(index: Int) = channelZappingList.getChannelData(index)

    override fun indexOfChannelData(channelData: ChannelData?): Int {
        return channelZappingList.indexOfChannelData(channelData)
    }

    override fun getItem(index: Int): ZappingItem? {
        return channelZappingList.getItem(index)?.let {
            // Each fetched item is cast to ChannelZappingItem and, when its cid equals the
            // recalled item's program cid, replaced by the recalled item.
            if ((it as ChannelZappingItem).cid == recalledChannelItem.programBaseInfo.cid) {
                recalledChannelItem
            } else {
                it
            }
        }
    }

    override fun containsItem(item: ZappingItem): Boolean {
        return channelZappingList.containsItem(item)
    }

    override fun indexOfChannelId(channelId: String?): Int {
        return channelZappingList.indexOfChannelId(channelId)
    }
}

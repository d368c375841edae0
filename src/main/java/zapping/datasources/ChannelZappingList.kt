/*
 * Adapts a list of ChannelListSelectorData to ZappingList, using list positions as zapping
 * indices. Lookups scan the list from the start and match on the channel data's id, so the first
 * match wins, and a miss or a null argument yields -1.
 */
package zapping.datasources

import channel.ChannelData
import com.lanvonex.mobile.views.ChannelListSelectorData

class ChannelZappingList(private val channelListSelectorData: List<ChannelListSelectorData>) : ZappingList {
    override val count: Int
        get() = channelListSelectorData.size

    override fun getChannelData(index: Int): ChannelData? {
        // getOrNull turns an out-of-range or negative index into null rather than throwing.
        return channelListSelectorData.getOrNull(index)?.channelData
    }

    override fun indexOfChannelData(channelData: ChannelData?): Int {
        if (channelData != null) {
            channelListSelectorData.forEachIndexed { index, selectorData ->
                if (selectorData.channelData.id == channelData.id) {
                    return index
                }
            }
        }
        return -1
    }

    override fun getItem(index: Int): ZappingItem? {
        return if (index >= 0 && index < channelListSelectorData.size) {
            channelListSelectorData[index].zappingItem
        } else {
            null
        }
    }

    override fun containsItem(item: ZappingItem): Boolean {
        // Only ChannelZappingItem carries a cid, so a plain ZappingItem is never found, even if
        // its program belongs to a listed channel.
        if (item is ChannelZappingItem) {
            return channelListSelectorData.any { it.channelData.id == item.cid }
        }
        return false
    }

    override fun indexOfItem(item: ZappingItem): Int {
        if (item is ChannelZappingItem) {
            channelListSelectorData.forEachIndexed { index, selectorData ->
                if (selectorData.channelData.id == item.cid) {
                    return index
                }
            }
        }
        return -1
    }

    /**
     * For example, with ids a, b, a, looking up a returns 0.
     */
    override fun indexOfChannelId(channelId: String?): Int {
        if (channelId != null) {
            channelListSelectorData.forEachIndexed { index, selectorData ->
                if (selectorData.channelData.id == channelId) {
                    return index
                }
            }
        }
        return -1
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Two lists are equal when their selector data lists hold equal elements in the same
        // order.
        if (other !is ChannelZappingList) return false

        if (channelListSelectorData != other.channelListSelectorData) return false

        return true
    }

    override fun hashCode(): Int {
        return channelListSelectorData.hashCode()
    }

    override fun toString(): String {
        return "ChannelZappingList(channelListSelectorData=$channelListSelectorData)"
    }
}

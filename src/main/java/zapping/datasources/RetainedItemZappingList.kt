/*
 * Prepends a retained first item to another ZappingList, shifting all wrapped positions up by one.
 * Index 0 always means firstItem; lookups check it first, then ask the wrapped list and add one to
 * any hit, keeping -1 for misses.
 */
package zapping.datasources

import channel.ChannelData

@Suppress("MemberVisibilityCanBePrivate")
class RetainedItemZappingList(val zappingList: ZappingList,
                              private val firstItem: ZappingItem) : ZappingList {
    override fun indexOfItem(item: ZappingItem) : Int {
        // Example: wrapped index 2 becomes 3, while wrapped -1 stays -1 instead of becoming 0.
        return if (item.programBaseInfo == firstItem.programBaseInfo) 0 else zappingList.indexOfItem(item).let { if (it < 0) -1 else it + 1 }
    }

    // +1 for the retained item
    override val count: Int
        get() = zappingList.count + 1

    /**
     * Shifts back by one to reach the wrapped list's position.
     */
    override fun getChannelData(index: Int) = zappingList.getChannelData(index - 1)

    override fun indexOfChannelData(channelData: ChannelData?): Int {
        // The retained item's channel is at 0, and one in neither gives -1, as by its id.
        return indexOfChannelId(channelData?.cid)
    }

    override fun getItem(index: Int): ZappingItem? =
        if (index == 0) { firstItem } else { zappingList.getItem(index - 1) }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != RetainedItemZappingList::class.java) return false

        other as RetainedItemZappingList

        if (zappingList != other.zappingList) {
            return false
        }
        if (firstItem != other.firstItem) {
            return false
        }

        return true
    }

    override fun containsItem(item: ZappingItem): Boolean {
        // firstItem is matched by program info, the wrapped list by its own rules.
        return firstItem.programBaseInfo == item.programBaseInfo || zappingList.containsItem(item)
    }

    override fun indexOfChannelId(channelId: String?): Int {
        return if (channelId != null) {
            if (firstItem.programBaseInfo.cid == channelId) {
                0
            } else {
                zappingList.indexOfChannelId(channelId).let { if (it < 0) -1 else it + 1 }
            }
        } else {
            -1
        }
    }

    override fun hashCode(): Int {
        // Mixes both fields, matching equals, which compares the wrapped list and firstItem.
        return zappingList.hashCode() * 31 + firstItem.hashCode()
    }
}

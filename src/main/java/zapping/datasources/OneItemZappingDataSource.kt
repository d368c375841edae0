/*
 * A ZappingList of exactly one item, used as a single-position zapping source. Every index returns
 * that item, channel data is always null, and item lookups compare program info rather than item
 * equality.
 */
package zapping.datasources

import channel.ChannelData

class OneItemZappingDataSource(private val item: ZappingItem) : ZappingList {
    override val count: Int
        get() = 1

    override fun getChannelData(index: Int): ChannelData? {
        return null
    }

    override fun indexOfChannelData(channelData: ChannelData?): Int {
        // Returns 0 for any input, including null or an unrelated channel.
        return 0
    }

    override fun getItem(index: Int): ZappingItem {
        return item
    }

    override fun containsItem(item: ZappingItem): Boolean {
        return this.item.programBaseInfo == item.programBaseInfo
    }

    override fun indexOfItem(item: ZappingItem): Int {
        return if (this.item.programBaseInfo == item.programBaseInfo) 0 else -1
    }

    override fun indexOfChannelId(channelId: String?): Int {
        return if (channelId != null && item.programBaseInfo.cid == channelId) 0 else -1
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != OneItemZappingDataSource::class.java) return false

        other as OneItemZappingDataSource

        // Uses ZappingItem equality, which for a ChannelZappingItem means the same cid, unlike
        // containsItem.
        if (item != other.item) return false

        return true
    }

    override fun hashCode(): Int {
        return item.hashCode()
    }
}

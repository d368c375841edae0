/*
 * Indexed source of zapping items and channel data, with lookups from items, channel data or
 * channel ids back to positions.
 */
package zapping.datasources

import channel.ChannelData

interface ZappingList {
    val count: Int
    fun getChannelData(index: Int): ChannelData?
    fun indexOfChannelData(channelData: ChannelData?): Int
    fun getItem(index: Int): ZappingItem?
    fun containsItem(item: ZappingItem): Boolean
    fun indexOfItem(item: ZappingItem) : Int
    fun indexOfChannelId(channelId: String?): Int
}

/*
 * Pairs a channel's ChannelData with its ZappingItem.
 */
package com.lanvonex.mobile.views

import channels.ChannelData
import zapping.datasources.ZappingItem

data class ChannelListSelectorData(
    val channelData: ChannelData,
    val zappingItem: ZappingItem
)

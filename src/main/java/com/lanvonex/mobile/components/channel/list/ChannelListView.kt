/*
 * Display operations the channel list presenter drives for loaded groups, empty, loading and error
 * states.
 */
package com.lanvonex.mobile.components.channel.list

import guide.ChannelGroupWithPrograms

interface ChannelListView {
    fun showChannelGroups(channelGroups: List<ChannelGroupWithPrograms>)
    fun showEmptyState()
    fun showChannelName(name: String)
    fun showLoading()
    fun showError()
}

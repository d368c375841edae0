package com.lanvonex.mobile.components.channel.list

import android.widget.TextView

/**
 * The channel list's adapter; its group header holder also heads the search results' groups.
 */
class ChannelListAdapter {

    /** A group header: the group's name and its collapse/expand indicator. */
    class HeaderViewHolder {
        lateinit var groupName: TextView
        lateinit var ceIndicator: TextView
    }
}

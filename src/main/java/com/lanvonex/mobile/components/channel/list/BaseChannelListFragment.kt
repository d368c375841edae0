package com.lanvonex.mobile.components.channel.list

import channel.ChannelData
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.mobile.fragments.BaseFragment

/** A screen listing channels; its [Listener] hears of the choices made in the list. */
abstract class BaseChannelListFragment : BaseFragment() {

    interface Listener {
        fun onChannelSelected(channelData: ChannelData, screen: Tracking.Screen)
        fun onProgramSelected(program: ProgramInfo, channelData: ChannelData?, screen: Tracking.Screen)
        fun onPauseRequested()
    }
}

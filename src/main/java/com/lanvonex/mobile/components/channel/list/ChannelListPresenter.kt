/*
 * Contract for a channel list presenter: lifecycle calls, view attachment, click handling and
 * shared selection, mode and listener state.
 */
package com.lanvonex.mobile.components.channel.list

import channel.ChannelData
import com.lanvonex.core.model.ProgramInfo

interface ChannelListPresenter {
    var selectedChannel: ChannelData?
    var mode: Int
    var listener: BaseChannelListFragment.Listener?
    fun start()
    fun stop()
    fun onFragmentPaused()
    fun onProgramClick(program: ProgramInfo)
    fun attachView(view: ChannelListView)
    fun detachView()
    /**
     * Returns whether the click was handled.
     */
    fun handleChannelClick(channelData: ChannelData): Boolean
}

/*
 * Presenter that loads channel groups from the channel provider, pairs each channel with its
 * current program from the EPG repository, and pushes the result to the attached view. start
 * registers this object as a channel listener, loads at once if channels are already cached, then
 * asks both providers to refresh; every later channel update reloads through onChannelsUpdated.
 * The mode field switches loading to favorite groups only. Clicks are forwarded to the listener,
 * and every view call is null-safe because the view can be detached while work is still pending.
 */
package com.lanvonex.mobile.components.channel.list

import am.c_2
import channel.ChannelData
import channel.ChannelField
import channel.ChannelGroup
import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.model.PowerGuide
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.tracking.Tracking
import connectivity.ConnectivityProvider
import extensions.subscribeSingle
import guide.ChannelGroupWithPrograms
import provider.ChannelsDataProvider
import provider.RecordingsDataProvider
import app.scheduler.SchedulerProvider

class ChannelListPresenterImpl(
    private val channelsDataProvider: ChannelsDataProvider,
    private val connectivityProvider: ConnectivityProvider,
    private val epgRepository: EpgRepository,
    private val recordingsDataProvider: RecordingsDataProvider,
    private val channelFieldProvider: ChannelField,
) : ChannelListPresenter, ChannelsDataProvider.Listener {

    companion object {
        /**
         * Keeps the group order and channel order, pairing each channel with the first program
         * whose cid matches, or PowerGuide.INVALID_PROGRAM_INFO when none does. For example,
         * channels "a" and "b" with programs only for "a" give (a, programA) and (b,
         * INVALID_PROGRAM_INFO). Each channel scans the whole program list.
         */
        private fun combineChannelsWithPrograms(
            channelGroupList: List<ChannelGroup>,
            programInfos: List<ProgramInfo>,
        ): List<ChannelGroupWithPrograms> = channelGroupList.map { group ->
            val name = group.name
            val channelPrograms = group.channels.map { channel ->
                channel to (programInfos.find { it.cid == channel.cid } ?: PowerGuide.INVALID_PROGRAM_INFO)
            }

            ChannelGroupWithPrograms(name, channelPrograms)
        }.toList()
    }

    /**
     * Holds the chain from the latest loadChannelGroups call; loadChannelGroups and stop call D()
     * on it.
     */
    private var subscription: c_2? = null
    override var listener: BaseChannelListFragment.Listener? = null
    private var view: ChannelListView? = null

    override var selectedChannel: ChannelData? = null
    /**
     * Value 1 makes loadChannelGroups use favorite groups; any other value uses all groups.
     */
    override var mode = 0

    override fun start() {
        channelsDataProvider.addListener(this)
        // Showing cached channels before the refresh avoids an empty list while waiting; refreshed
        // data arrives through onChannelsUpdated.
        if (channelsDataProvider.allChannelList.isNotEmpty()) {
            loadChannelGroups()
        }
        channelsDataProvider.refresh()
        recordingsDataProvider.refresh()
    }

    override fun stop() {
        channelsDataProvider.removeListener(this)
        subscription?.D()
    }

    override fun onChannelsUpdated(channelsDataProvider: ChannelsDataProvider) {
        loadChannelGroups()
    }

    /**
     * Playable channels, checked against whether streaming is allowed, become the selection and go
     * to the listener. Restricted channels show an error, and any other channel shows loading. The
     * view receives the channel's cid.
     */
    override fun handleChannelClick(channelData: ChannelData): Boolean {
        when {
            channelFieldProvider.isPlayable(channelData, connectivityProvider.isStreamingAllowed()) -> {
                selectedChannel = channelData
                listener?.onChannelSelected(channelData, Tracking.Screen.CHANNEL_LIST)
                view?.showChannelName(channelData.cid)
            }

            channelFieldProvider.isRestricted(channelData) -> {
                view?.showError()
            }

            else -> view?.showLoading()
        }
        // Reports the click as handled in every branch.
        return true
    }

    override fun onFragmentPaused() {
        listener?.onPauseRequested()
    }

    override fun onProgramClick(program: ProgramInfo) {
        listener?.onProgramSelected(program, null, Tracking.Screen.CHANNEL_LIST)
    }

    override fun detachView() {
        view = null
    }

    override fun attachView(view: ChannelListView) {
        this.view = view
    }

    fun loadChannelGroups() {
        // In favorites mode, an empty result shows the empty state and returns before any EPG
        // request, leaving the previous subscription in place.
        val showOnlyFavorites = mode == 1
        val channelGroupList = if (showOnlyFavorites) {
            channelsDataProvider.channelGroupsWithFavorites
        } else {
            channelsDataProvider.channelGroups
        }
        if (showOnlyFavorites && !hasChannels(channelGroupList)) {
            channelGroupList.clear()
            view?.showEmptyState()
            return
        }

        // D() is called on the previous subscription before the new one is stored, so the field
        // only ever holds the latest request.
        subscription?.D()
        subscription = epgRepository.getNowPrograms()
            .k()
            .w { programInfos -> combineChannelsWithPrograms(channelGroupList, programInfos) }
            .H(SchedulerProvider.ioOrTrampolineScheduler())
            .x(SchedulerProvider.computationOrTrampolineScheduler())
            .subscribeSingle {
                // The view is looked up at delivery time, so nothing is shown if it was detached
                // meanwhile.
                view?.showChannelGroups(it)
            }
    }

    /**
     * True for more than one group, or exactly one group that has channels. One empty group gives
     * false, but two empty groups give true, since only the first group's channels are checked.
     */
    fun hasChannels(channelGroupList: List<ChannelGroup>): Boolean = channelGroupList.isNotEmpty() && (channelGroupList.size > 1 || channelGroupList[0].channels.isNotEmpty())
}

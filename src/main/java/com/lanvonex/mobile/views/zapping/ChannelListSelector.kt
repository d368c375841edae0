/*
 * Keeps a zapping list of channels that have a programme airing now and pushes each new list to
 * registered listeners. The favourites flag and the network info, combined, choose favourite or
 * all channels. The chain then drops channels not allowed under the current streaming permission,
 * waits out bursts, attaches current programmes and delivers the result on the main thread. The
 * latest result is cached for getCurrentList, which returns an empty list until the first one
 * arrives.
 */
package com.lanvonex.mobile.views.zapping

import ads.ui.NetworkState
import app.config2.AppPrefs
import app.injection.subscribeNotify
import app.scheduler.SchedulerProvider
import channel.ChannelData
import channel.ChannelField
import channel.ChannelsDataSource
import com.lanvonex.core.epg.EpgDbDataSource
import com.lanvonex.mobile.views.ChannelListSelectorData
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import zapping.datasources.ChannelZappingItem
import zapping.datasources.ChannelZappingList
import java.util.concurrent.TimeUnit

class ChannelListSelector(
    appPrefs: AppPrefs,
    private val connectivityProvider: NetworkState,
    private val channelFieldProvider: ChannelField,
    private val channelsDataSource: ChannelsDataSource,
    private val dbEpgDataSource: EpgDbDataSource
) {
    private var currentList: ChannelZappingList? = null
    private val subscription: Disposable
    private val listeners = mutableListOf<ChannelListListener>()

    init {
        subscription = Observables.combineLatest(
            appPrefs.channelFavoritesActiveObservable,
            connectivityProvider.networkInfoObservable
        )
            .subscribeOn(SchedulerProvider.trampolineOrIoScheduler())
            .observeOn(SchedulerProvider.trampolineOrComputationScheduler())
            .switchMap {
                // switchMap drops the previous channel stream whenever the flag or network info
                // changes.
                mapChannelsSource(it)
            }
            .map {
                it.filterFavorites()
            }
            .debounce(2, TimeUnit.SECONDS)
            .map {
                // This runs only after two quiet seconds, so a burst of channel updates costs one
                // programme lookup.
                it.loadPrograms()
            }
            // The listeners (the zapping pager among them) take the list on the main thread.
            .observeOn(SchedulerProvider.mainThread())
            .subscribeNotify {
                // The list is cached before notifying, so a listener calling getCurrentList inside
                // onListChanged sees the new list.
                currentList = it
                listeners.forEach { listener ->
                    listener.onListChanged(currentList!!)
                }
            }
    }

    /**
     * Only the favourites flag is read; a network change just reruns the chain so the
     * allowed-channel filter is applied again.
     */
    private fun mapChannelsSource(it: Pair<Boolean, *>) = if (it.first) {
        channelsDataSource.observeFavoriteChannels()
    } else {
        channelsDataSource.observeChannels()
    }

    private fun List<ChannelData>.loadPrograms(): ChannelZappingList {
        val ids = map { it.id }
        // A one-millisecond window starting now selects the shows airing at this moment.
        val programInfos = dbEpgDataSource.getShowsBetween(ids, System.currentTimeMillis(), System.currentTimeMillis() + 1)
        val channelListSelectorData = mutableListOf<ChannelListSelectorData>()
        // Channels without a current show are left out: given channels A and B where only A has
        // one, the list holds only A.
        forEach { channelData ->
            programInfos.firstOrNull {
                channelData.id == it.cid
            }?.let { programInfo ->
                channelListSelectorData.add(
                    ChannelListSelectorData(
                        channelData,
                        ChannelZappingItem(channelData.id, programInfo)
                    )
                )
            }
        }
        return ChannelZappingList(channelListSelectorData)
    }

    private fun List<ChannelData>.filterFavorites(): List<ChannelData> {
        // The permission is read when the filter runs, not taken from the combined network value.
        val streamingAllowed = connectivityProvider.isStreamingAllowed
        return filter {
            channelFieldProvider.isChannelAllowed(it, streamingAllowed)
        }
    }

    interface ChannelListListener {
        fun onListChanged(newList: ChannelZappingList)
    }

    fun addListener(listener: ChannelListListener?) {
        // Null and already registered listeners are ignored, so each listener gets each list once.
        if (listener != null && listeners.contains(listener).not()) {
            listeners.add(listener)
        }
    }

    fun getCurrentList(): ChannelZappingList {
        return currentList ?: ChannelZappingList(emptyList())
    }

    fun removeListener(listener: ChannelListListener) {
        listeners.remove(listener)
    }
}

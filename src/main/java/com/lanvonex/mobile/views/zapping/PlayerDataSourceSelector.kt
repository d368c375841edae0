/*
 * Decides which zapping list the player pages through and keeps it in step with
 * ChannelListSelector. For a local stream it follows list updates, wrapping the list to keep a
 * stream the list lacks or a recalled replay. For any other stream it switches to a one-item list
 * and stops listening. Every assignment to state notifies the SelectorListener and registers or
 * unregisters this object on the channel list.
 */
package com.lanvonex.mobile.views.zapping

import zapping.datasources.ChannelZappingList
import zapping.datasources.OneItemZappingList
import zapping.datasources.RecalledChannelZappingList
import zapping.datasources.RetainedItemZappingList
import zapping.datasources.ZappingItem
import zapping.datasources.ZappingList

class PlayerDataSourceSelector(
    private val channelListSelector: ChannelListSelector
) : ChannelListSelector.ChannelListListener {

    /**
     * The initial value bypasses the setter, so nobody is notified and registration happens in
     * init.
     */
    var state: ZappingList = channelListSelector.getCurrentList()
        private set(state) {
            field = state
            listener?.onStateChanged(field)
            if (field is OneItemZappingList) {
                channelListSelector.removeListener(this)
            } else {
                channelListSelector.addListener(this)
            }
        }

    var currentStream: ZappingItem? = null
        set(stream) {
            field = stream
        }

    private var listener: SelectorListener? = null

    private val channelList: ChannelZappingList
        get() = channelListSelector.getCurrentList()

    init {
        channelListSelector.addListener(this)
    }

    // local helper functions
    private fun updateState(list: ChannelZappingList) {
        val stream = currentStream
        var newState: ZappingList = list
        if (stream != null) {
            // A recalled replay stays wrapped on every update. Otherwise a stream missing from the
            // new list, say X after its channel drops out, is kept through
            // RetainedItemZappingList, and a contained stream leaves the plain list.
            val repl: ZappingList? = if (state is RecalledChannelZappingList) {
                RecalledChannelZappingList(list, stream)
            } else {
                if (list.containsItem(stream).not()) {
                    RetainedItemZappingList(list, stream)
                } else {
                    null
                }
            }
            if (repl != null) {
                newState = repl
            }
        }

        state = newState
    }

    override fun onListChanged(newList: ChannelZappingList) {
        updateState(newList)
    }

    fun reevaluateState() {
        val stream = currentStream
        if (stream != null) {
            when (val providerState = state) {
                is RetainedItemZappingList -> {
                    val zappingList = providerState.zappingList
                    if (zappingList.containsItem(stream)) {
                        // Unwrapped only once the retained stream is back in the list; a recalled
                        // list is unwrapped unconditionally.
                        state = zappingList
                    }
                }
                is RecalledChannelZappingList -> {
                    state = providerState.channelZappingList
                }
            }
        }
    }

    // external API
    fun setListener(listener: SelectorListener?) {
        this.listener = listener
    }

    fun selectStream(localStream: Boolean, currentStream: ZappingItem, replay: Boolean) {
        // Selecting the current stream again does nothing, not even a notification.
        if (this.currentStream == currentStream) {
            return
        }

        val oldState = state
        this.currentStream = currentStream
        if (localStream) {
            when {
                replay -> state = RecalledChannelZappingList(channelList, currentStream)
                oldState.containsItem(currentStream).not() -> updateState(channelList)
                else -> reevaluateState()
            }
        } else {
            state = OneItemZappingList(currentStream)
        }

        // If state ends equal to the old one, listeners get onStreamChanged; a changed state
        // already reached them through onStateChanged.
        if (oldState == state) {
            listener?.onStreamChanged(currentStream)
        }
    }

    interface SelectorListener {
        fun onStateChanged(state: ZappingList)
        fun onStreamChanged(item: ZappingItem)
    }
}

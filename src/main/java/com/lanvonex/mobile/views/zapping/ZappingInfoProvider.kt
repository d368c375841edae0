package com.lanvonex.mobile.views.zapping

import zapping.datasources.ZappingItem
import zapping.datasources.ZappingList

/**
 * What the zapping pager pages through: the list of the selector (local or cast) that last got a
 * stream, and the item playing in it. Listeners hear of every change of that one.
 */
class ZappingInfoProvider(
    localSelector: PlayerDataSourceSelector,
    castSelector: PlayerDataSourceSelector
) {
    interface Listener {
        fun onZappingInfoChanged()
    }

    private val listeners = mutableListOf<Listener>()

    /** The selector that last got a stream (PlayerSourceSelectors.selectStreamForSource). */
    var activeSelector: PlayerDataSourceSelector = localSelector

    val zappingList: ZappingList
        get() = activeSelector.state

    val currentItem: ZappingItem?
        get() = activeSelector.currentStream

    /** Index of the playing item in the list, -1 when it isn't in it. */
    val currentIndex: Int
        get() = currentItem?.let { zappingList.indexOfItem(it) } ?: -1

    init {
        localSelector.setListener(SelectorListener(localSelector))
        castSelector.setListener(SelectorListener(castSelector))
    }

    fun addListener(listener: Listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    private fun onSelectorChanged(selector: PlayerDataSourceSelector) {
        if (selector !== activeSelector) return
        listeners.toList().forEach { it.onZappingInfoChanged() }
    }

    private inner class SelectorListener(
        private val selector: PlayerDataSourceSelector
    ) : PlayerDataSourceSelector.SelectorListener {
        override fun onStateChanged(state: ZappingList) = onSelectorChanged(selector)

        override fun onStreamChanged(item: ZappingItem) = onSelectorChanged(selector)
    }
}

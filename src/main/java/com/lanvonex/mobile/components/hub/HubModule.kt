package com.lanvonex.mobile.components.hub

import com.lanvonex.core.component.hub.Hub

/**
 * What the hub screen's graph takes from the hub it shows.
 */
class HubModule(private val hub: Hub) {
    fun provideHub(): Hub = hub

    fun provideHubPageProvider(): HubPageProvider = HubPageProvider(hub)
}

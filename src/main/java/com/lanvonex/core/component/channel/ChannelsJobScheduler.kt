package com.lanvonex.core.component.channel

import logging.Logger

/**
 * Refreshes the channel list in the background, as after a purchase or a login that changes what
 * the account may watch.
 */
class ChannelsJobScheduler(private val channelListSync: ChannelListSync) {

    fun refreshChannels() {
        channelListSync.sync()
            .H(km.a_2.c())
            .F({}, { Logger.d("ChannelsJobScheduler", "Channel list not refreshed: ${it.message}") })
    }
}

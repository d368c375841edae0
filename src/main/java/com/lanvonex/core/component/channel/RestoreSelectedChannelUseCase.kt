package com.lanvonex.core.component.channel

import app.config2.AppPrefs

/**
 * Remembers the channel that a watch request is for as the selected (last watched) channel, so
 * that the channel list and the next start come back to it.
 */
class RestoreSelectedChannelUseCase(private val appPrefs: AppPrefs) {

    fun restore(cid: String) {
        appPrefs.saveLastChannelId(cid)
    }
}

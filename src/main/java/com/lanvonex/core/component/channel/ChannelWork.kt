package com.lanvonex.core.component.channel

import androidx.work.WorkManager

/**
 * The channel list's background work on the app's WorkManager, as ChannelWorkFactory makes it; no
 * caller uses a member of it yet (the list is refreshed through ChannelsJobScheduler).
 */
class ChannelWork(private val workManager: WorkManager)

package com.lanvonex.core.component.channel

import channels.ChannelData
import channels.ChannelListStore
import com.lanvonex.core.service.retrofit.ZapiInterface
import xl.w_2

/** Loads the account's channel list from the ZAPI into [ChannelListStore], each channel named with its group. */
class ChannelListSync(
    private val zapiInterface: ZapiInterface,
    private val channelListStore: ChannelListStore,
    private val channelDataFactory: ChannelData.Factory
) {

    fun sync(): w_2<List<ChannelData>> =
        zapiInterface.getChannels()
            .w { response ->
                response.channelGroupList.orEmpty().flatMap { group ->
                    group.channelList.map { channelDataFactory.create(it.copy(groupName = group.name)) }
                }
            }
            .m { channelListStore.channels.onNext(it) }
}

package channels

import io.reactivex.Observable

/** The account's channels, looked up by channel id, and kept up to date. */
interface ChannelsDataSource : channel.ChannelsDataSource, channeldata.ChannelsDataSource {
    /** Emits the channels with these ids whenever the channel list changes. */
    fun observeChannels(cids: List<String>): Observable<List<ChannelData>>
}

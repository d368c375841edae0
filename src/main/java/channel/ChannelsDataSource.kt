package channel

import channels.ChannelData
import io.reactivex.Observable
import io.reactivex.Single

/** The channel list of the account, looked up by channel id. */
interface ChannelsDataSource {
    fun getChannelData(cid: String): Single<ChannelData>

    /** Emits the account's channels, in list order, whenever the list changes. */
    fun observeChannels(): Observable<List<ChannelData>>

    /** Emits the favourite channels, in the user's favourite order, whenever the list changes. */
    fun observeFavoriteChannels(): Observable<List<ChannelData>>
}

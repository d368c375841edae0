package channel

import channels.ChannelData
import io.reactivex.Single

/** The channel list of the account, looked up by channel id. */
interface ChannelsDataSource {
    fun getChannelData(cid: String): Single<ChannelData>
}

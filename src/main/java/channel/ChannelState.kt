package channel

import com.lanvonex.core.model.Channel
import stream.StreamInfo

interface ChannelState {
    val channel: Channel
    /**
     * Only the stream info can be replaced. Channel and position are read-only here.
     */
    var streamInfo: StreamInfo?
    val position: Long
}

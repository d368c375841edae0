package guide

import channel.ChannelData
import com.lanvonex.core.model.ProgramInfo

/**
 * A channel group's name with each of its channels and the program on air on it.
 */
data class ChannelGroupWithPrograms(
    val name: String,
    val channelPrograms: List<Pair<ChannelData, ProgramInfo>>
)

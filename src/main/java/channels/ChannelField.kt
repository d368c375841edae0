package channels

import com.lanvonex.core.model.Availability
import com.lanvonex.core.model.QualityLevel

/**
 * The rules read from a channel's qualities: a channel is restricted when none of its qualities is
 * available to the account, and playable when it is not restricted and streaming is allowed.
 */
class ChannelField(private val channelInfoProvider: ChannelInfoProvider) {

    fun getTitle(channelData: ChannelData): String = channelData.title

    fun isRestricted(channelData: ChannelData): Boolean =
        channelData.channel.qualityList.none { it.availability == Availability.AVAILABLE }

    fun isPlayable(channelData: ChannelData, streamingAllowed: Boolean): Boolean =
        streamingAllowed && !isRestricted(channelData)

    fun isChannelAllowed(channelData: ChannelData, streamingAllowed: Boolean): Boolean =
        isPlayable(channelData, streamingAllowed)

    fun hasReplay(channelData: ChannelData): Boolean =
        !isRestricted(channelData) && channelData.channel.isRecordingAvailable

    /** The channel is offered in HD only (available or not): SD is no way to watch it. */
    fun isHdOnly(channelData: ChannelData): Boolean =
        channelData.channel.qualityList.let { qualities -> qualities.isNotEmpty() && qualities.all { it.level == QualityLevel.HD } }

    fun supportsHd(channelData: ChannelData): Boolean =
        channelData.channel.qualityList.any {
            it.level == QualityLevel.HD && it.availability == Availability.AVAILABLE
        }
}

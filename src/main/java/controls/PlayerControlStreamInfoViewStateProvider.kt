package controls

import channels.ChannelData
import com.lanvonex.core.component.channel.ChannelLogoUriFactory
import com.lanvonex.core.model.ProgramBaseInfo

/**
 * The stream-info builder as the mobile player view takes it (playercontrols'
 * StreamInfoViewStateProvider is the one in use).
 */
interface PlayerControlStreamInfoViewStateProvider {
    fun create(
        channelData: ChannelData?,
        programBaseInfo: ProgramBaseInfo?,
        channelLogoUriFactory: ChannelLogoUriFactory,
        isPinRequired: Boolean,
        isSeekable: Boolean,
        playbackLabel: CharSequence?,
        imageUrl: String?,
        isBlurred: Boolean,
        backgroundColor: Int,
        textColor: Int
    ): PlayerStreamInfoViewState
}

/*
 * All three builders end in create, which keeps no state. build passes its arguments through
 * unchanged for the second interface. createViewState fills in no label, no image, no blur and -1
 * for both colours. Each text field falls back in order: the title comes from the programme, then
 * the channel, and the subtitle comes from the label, then the programme. So a channel with no
 * programme and no label shows its own title and no subtitle.
 */
package playercontrols

import channels.ChannelData
import com.lanvonex.core.component.channel.ChannelLogoUriFactory
import com.lanvonex.core.model.ProgramBaseInfo
import controls.PlayerControlStreamInfoViewStateProvider
import controls.PlayerStreamInfoViewState
import javax.inject.Inject

/**
 * Builds what the player shows about the stream from the channel and the programme on it: the
 * channel's logo, the programme's title, as subtitle the playback label (else the programme's
 * subtitle), and the programme's image behind the controls unless a PIN hides it.
 */
class StreamInfoViewStateProvider @Inject constructor() :
    controls.StreamInfoViewStateProvider, PlayerControlStreamInfoViewStateProvider {

    /**
     * The PIN flag drops only the background image, so title and subtitle still show. This differs
     * from PlayerControlViewStateProvider, which withholds the programme in a PIN state.
     */
    override fun create(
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
    ): PlayerStreamInfoViewState = PlayerStreamInfoViewState(
        channelIcon = channelData?.let {
            // No channel gives no logo, and the factory is asked only for the default logo style.
            channelLogoUriFactory.getChannelLogoUri(it, ChannelData.DEFAULT_LOGO_STYLE)
        },
        title = programBaseInfo?.title ?: channelData?.title,
        subtitle = playbackLabel?.toString() ?: programBaseInfo?.subtitle,
        backgroundImage = if (isPinRequired) null else imageUrl,
        isBlurred = isBlurred,
        backgroundColor = backgroundColor
    )

    override fun build(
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
    ): PlayerStreamInfoViewState = create(
        channelData, programBaseInfo, channelLogoUriFactory, isPinRequired, isSeekable,
        playbackLabel, imageUrl, isBlurred, backgroundColor, textColor
    )

    /**
     * Every field is left at the view state's defaults.
     */
    override fun empty(): PlayerStreamInfoViewState = PlayerStreamInfoViewState()

    fun createViewState(
        channelData: ChannelData?,
        programBaseInfo: ProgramBaseInfo?,
        channelLogoUriFactory: ChannelLogoUriFactory,
        isPinRequired: Boolean,
        isSeekable: Boolean
    ): PlayerStreamInfoViewState = create(
        channelData, programBaseInfo, channelLogoUriFactory, isPinRequired, isSeekable,
        null, null, false, -1, -1
    )
}

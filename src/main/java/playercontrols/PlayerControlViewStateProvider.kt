package playercontrols

import channels.ChannelData
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.player.Playable
import controls.PlayerControlViewState
import controls.PlayerStreamInfoViewState
import player.api.PlayerControl
import javax.inject.Inject

/**
 * Builds the player's control state for the host: the programme's title (the channel's while
 * none is known) and the buttons the controls builder works out. In a PIN state nothing of the
 * programme is shown and the controls are locked; [timeshiftInfo] makes a live stream seekable.
 */
class PlayerControlViewStateProvider @Inject constructor(
    private val playerControlsBuilder: PlayerControlsBuilder
) : controls.PlayerControlViewStateProvider {

    override fun create(
        playable: Playable?,
        programBaseInfo: ProgramBaseInfo?,
        playerControl: PlayerControl?,
        channelData: ChannelData?,
        timeshiftInfo: Any?,
        inPinRequiredState: Boolean,
        isLoading: Boolean,
        isShowingControls: Boolean,
        isPinRequired: Boolean
    ): PlayerControlViewState {
        val program = if (inPinRequiredState) null else programBaseInfo
        val info = PlayerStreamInfoViewState(
            title = program?.title ?: channelData?.title,
            subtitle = program?.subtitle
        )
        val buttons = playerControlsBuilder.build(
            playable, program, playerControl, channelData, null,
            isControlsLocked = inPinRequiredState,
            isLive = timeshiftInfo != null,
            isAdBreak = false,
            isLoading = isLoading
        )
        return PlayerControlViewState(info, buttons, isShowingControls, isPinRequired)
    }
}

package controls

import channels.ChannelData
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.player.Playable
import player.api.PlayerControl

/**
 * The control-state builder as the mobile player view takes it (playercontrols'
 * PlayerControlViewStateProvider is the one in use).
 */
interface PlayerControlViewStateProvider {
    fun create(
        playable: Playable?,
        programBaseInfo: ProgramBaseInfo?,
        playerControl: PlayerControl?,
        channelData: ChannelData?,
        timeshiftInfo: Any?,
        inPinRequiredState: Boolean,
        isLoading: Boolean,
        isShowingControls: Boolean,
        isPinRequired: Boolean
    ): PlayerControlViewState
}

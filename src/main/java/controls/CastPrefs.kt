package controls

import channels.ChannelData
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.player.Playable
import playback.PlaybackState
import player.api.PlayerControl

/**
 * The player-controls builder as the playback presenter takes it (playercontrols'
 * PlayerControlsBuilder is the one in use).
 */
interface CastPrefs {
    fun build(
        playable: Playable?,
        programInfo: ProgramBaseInfo?,
        playerControl: PlayerControl?,
        channelData: ChannelData?,
        playbackState: PlaybackState?,
        isControlsLocked: Boolean,
        isLive: Boolean,
        isAdBreak: Boolean,
        isLoading: Boolean
    ): PlayerControlButtonViewState
}

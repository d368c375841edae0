/*
 * Builds the player's stream info view state for a programme by looking up its channel by cid and
 * handing both, with the logo factory, to the view state provider.
 */
package com.lanvonex.mobile.views.zapping

import channeldata.ChannelsDataProvider
import com.lanvonex.core.component.channel.ChannelLogoUriFactory
import com.lanvonex.core.model.ProgramBaseInfo
import playercontrol.PlayerControlStreamInfoViewState
import playercontrol.StreamInfoViewStateProvider

class StreamInfoViewStateFactory(
    private val playerControlStreamInfoViewStateProvider: StreamInfoViewStateProvider,
    private val channelsDataProvider: ChannelsDataProvider,
    private val channelLogoUriFactory: ChannelLogoUriFactory
) : ProgramBaseInfoMapper {

    override fun createStreamInfoViewState(
        programBaseInfo: ProgramBaseInfo,
        isSeekable: Boolean
    ): PlayerControlStreamInfoViewState {
        val channel = channelsDataProvider.channelById(programBaseInfo.cid)

        // The fixed false and the caller's seekable flag pass through unchanged.
        return playerControlStreamInfoViewStateProvider.createViewState(
            channel,
            programBaseInfo,
            channelLogoUriFactory,
            false,
            isSeekable
        )
    }
}

package com.lanvonex.mobile.views.zapping

import com.lanvonex.core.model.ProgramBaseInfo
import playercontrols.PlayerControlStreamInfoViewState

/**
 * Turns the programme of a zapping page into what the page shows (StreamInfoViewStateFactory is
 * the one in use).
 */
interface ProgramBaseInfoMapper {
    fun createStreamInfoViewState(programBaseInfo: ProgramBaseInfo, isSeekable: Boolean): PlayerControlStreamInfoViewState
}

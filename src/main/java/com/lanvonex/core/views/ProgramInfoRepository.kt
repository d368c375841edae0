package com.lanvonex.core.views

import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.player.Playable
import xl.w_2

/**
 * The programme lookups of the player view, on the guide's repository that the view is given
 * (read on each call, as the view gets it after it is made).
 */
class ProgramInfoRepository(private val epgRepository: () -> EpgRepository) {

    /** The programme on channel [cid] now, from the guide (or the backend when [useZapi]). */
    fun getProgram(cid: String, useZapi: Boolean): w_2<ProgramInfo> = epgRepository().getNowProgram(cid, useZapi)

    /**
     * The programme that [playable] shows now: asked with no time of its own (0), as the controls'
     * presenter asks for a stream that isn't a channel's (a live channel's programme on now).
     */
    fun getProgramInfo(playable: Playable): w_2<ProgramBaseInfo> =
        playable.getProgramAt(epgRepository(), 0L)
}

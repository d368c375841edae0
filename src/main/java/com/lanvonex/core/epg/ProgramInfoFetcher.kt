/*
 * Looks up one program by id and channel id by delegating straight to EpgRepository and returning
 * its Single unchanged.
 */
package com.lanvonex.core.epg

import com.lanvonex.core.model.ProgramInfo
import io.reactivex.Single

class ProgramInfoFetcher(private val epgRepository: EpgRepository) {

    fun fetchProgramInfo(params: Params): Single<ProgramInfo> =
        epgRepository.findShow(params.programId, params.cid)

    data class Params(val programId: Long, val cid: String?)

}

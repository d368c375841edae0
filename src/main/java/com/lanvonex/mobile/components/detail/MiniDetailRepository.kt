/*
 * Fetches the EPG repository's now result for a channel cid as a Single, subscribed on the IO
 * scheduler so callers need not pick one.
 */
package com.lanvonex.mobile.components.detail

import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.model.ProgramInfo
import io.reactivex.Single
import schedulers.RxSchedulers

class MiniDetailRepository(private val epgRepository: EpgRepository) {
    fun getNowProgram(cid: String): Single<ProgramInfo> {
        return epgRepository.getNow(cid)
            .subscribeOn(RxSchedulers.io())
    }
}

package com.lanvonex.core.epg

import channel.ChannelsDataSource
import com.lanvonex.core.model.PowerGuide.INVALID_PROGRAM_INFO
import com.lanvonex.core.model.ProgramInfo
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import org.joda.time.DateTime
import app.injection.ProgramInfoHelper

/**
 * This repository is responsible for getting epg data for provided ids.
 * It queries a http epg source if data not available in db yet.
 */
open class EpgRepository(
    private val dbEpgDataSource: EpgDbDataSource,
    private val zapiEpgDataSource: ZapiEpgDataSource,
    private val programInfoHelper: ProgramInfoHelper,
    private val channelsDataSource: ChannelsDataSource
) {
    /**
     * Asks zapi for the channel's current program. A valid result is written to the db before it
     * is emitted.
     */
    private fun getNowFromZapi(cid: String): Single<ProgramInfo> {
        return zapiEpgDataSource.getPowerGuide(cid)
            .flatMap { epgData -> loadNowFromZapi(cid, epgData) }
    }

    private fun loadNowFromZapi(cid: String, epgData: EpgData): Single<ProgramInfo> {
        return Single.create<ProgramInfo> { emitter -> emitProgramInfo(epgData, cid, emitter) }
    }

    /**
     * A valid program is stored under cid, then emitted as a copy carrying cid. The invalid marker
     * is emitted unchanged and never stored. Any exception, including one from the insert, fails
     * the Single.
     */
    private fun emitProgramInfo(
        epgData: EpgData,
        cid: String,
        emitter: SingleEmitter<ProgramInfo>
    ) {
        try {
            val program = extractNowProgram(epgData)
            if (program != INVALID_PROGRAM_INFO) {
                dbEpgDataSource.insertProgramInfo(program, cid)
                emitter.onSuccess(program.copyWithCid(cid))
            } else {
                emitter.onSuccess(program)
            }
        } catch (e: Exception) {
            emitter.onError(e)
        }
    }

    private fun getProgramDetailsFromZapi(showId: Long, cid: String?): Single<ProgramInfo> {
        return zapiEpgDataSource.getProgramInfo(showId)
            .doOnSuccess { programInfoDetails -> saveProgramInfo(cid, programInfoDetails) }
    }

    /**
     * A null cid skips caching, because the insert needs a channel id.
     */
    private fun saveProgramInfo(cid: String?, programInfo: ProgramInfo) {
        cid?.let {
            dbEpgDataSource.insertProgramInfo(programInfo, it)
        }
    }

    /**
     * The throwable is ignored, so any db failure, including a show that is not found, leads to
     * the zapi lookup.
     */
    private fun fallbackToZapi(showId: Long, cid: String, throwable: Throwable): Single<ProgramInfo> {
        return getProgramDetailsFromZapi(showId, cid)
    }

    /**
     * Takes the first program of the first channel list. An empty or null list gives
     * INVALID_PROGRAM_INFO instead of throwing.
     */
    private fun extractNowProgram(epgData: EpgData): ProgramInfo {
        return epgData.channelProgramLists.firstOrNull()
            ?.programInfoList?.firstOrNull() ?: INVALID_PROGRAM_INFO
    }

    private fun resolveNowOrZapi(
        useZapi: Boolean,
        cid: String,
        program: ProgramInfo
    ): ObservableSource<ProgramInfo> {
        // Zapi is asked only when the db has no valid program and useZapi is set. Otherwise the db
        // value passes through, even if it is the invalid marker. The lookup runs on io: on the
        // debounce's thread, a newer db emission (another lookup's insert) would interrupt it.
        return if (program == INVALID_PROGRAM_INFO && useZapi) {
            getNowFromZapi(cid).subscribeOn(Schedulers.io()).toObservable()
        } else {
            Observable.just(program)
        }
    }

    fun findShow(
        showId: Long,
        cid: String? = null,
        useZapi: Boolean = false
    ): Single<ProgramInfo> {
        // This branch never caches, because cid is passed as null even when useZapi is true and
        // cid is known.
        return if (cid == null || useZapi) {
            getProgramDetailsFromZapi(showId, null)
        } else {
            if (showId == -1234L) {
                // This show id is answered with the invalid program without a lookup.
                return Single.just(INVALID_PROGRAM_INFO)
            }
            dbEpgDataSource.getShow(showId, cid)
                .onErrorResumeNext { throwable: Throwable ->
                    fallbackToZapi(showId, cid, throwable)
                }
        }
    }

    /**
     * Picks the first recallable show in the order the db returns them. If none is recallable, the
     * Single fails with IllegalStateException.
     */
    fun findFutureRecallable(startShow: ProgramInfo): Single<ProgramInfo> {
        val start = startShow.cid
        return channelsDataSource.getChannelData(start)
            .zipWith(dbEpgDataSource.getFutureShows(startShow), BiFunction { channel, showList ->
                var futureRecallable: ProgramInfo? = null
                for (show in showList) {
                    if (programInfoHelper.isRecallable(channel, show)) {
                        futureRecallable = show
                        break
                    }
                }
                if (futureRecallable == null) {
                    throw IllegalStateException("no future recallable available")
                } else {
                    futureRecallable
                }
            })
    }

    /** A programme by its id on its channel, from the backend's programme details (the cast media of a recording). */
    fun getProgramInfo(programId: Long, cid: String?): Single<ProgramInfo> = getProgramDetailsFromZapi(programId, cid)

    fun getNowPrograms(): xl.h_2<List<ProgramInfo>> {
        // "Now" is fixed when this method is called, not on subscription, so resubscribing queries
        // the same instant.
        val start = DateTime.now()
        return xl.h_2(dbEpgDataSource.observeShowsAt(start))
    }

    /**
     * @param useZapi if true, zapi is asked when the db has no current program
     */
    fun getNowProgram(cid: String, useZapi: Boolean = false): xl.w_2<ProgramInfo> {
        // Only the first emission is taken. With useZapi this may wait for the zapi request.
        return xl.w_2(getNowObservable(cid, useZapi).firstOrError())
    }

    /** The program on the channel now, from the db. */
    fun getNow(cid: String): xl.w_2<ProgramInfo> = getNowProgram(cid)

    /** The program on the channel at the given time. */
    fun getShowAt(cid: String, timeInMilliseconds: Long): xl.w_2<ProgramInfo> =
        xl.w_2(getShowAtTime(cid, timeInMilliseconds))

    fun getNowObservable(cid: String, useZapi: Boolean): Observable<ProgramInfo> {
        // switchMap disposes a pending zapi lookup when the db emits a newer program for the
        // channel.
        return dbEpgDataSource.observeShowAt(cid, DateTime.now())
            .switchMap { program -> resolveNowOrZapi(useZapi, cid, program) }
    }

    fun getProgramAtTime(channelId: String, timeInMilliseconds: Long): Single<ProgramInfo> {
        // This asks for the previous show, while getShowAtTime asks for the show at that exact
        // time.
        return dbEpgDataSource.getPreviousShow(channelId, timeInMilliseconds)
    }

    fun getShowAtTime(cid: String, timeInMilliseconds: Long): Single<ProgramInfo> {
        return dbEpgDataSource.observeShowAt(cid, DateTime(timeInMilliseconds))
            .firstOrError()
    }
}

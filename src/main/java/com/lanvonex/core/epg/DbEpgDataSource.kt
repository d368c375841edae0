/*
 * Wraps the EPG DAO for the rest of the EPG code. Each read turns stored entities into ProgramInfo
 * values through the mapper, and each write turns ProgramInfo or ChannelProgramList values into
 * entities first. Reads come back as RxJava Single, Observable or Flowable streams, or as a plain
 * list returned directly. The class keeps no state beyond its two injected collaborators, so
 * threading and consistency are left to the DAO.
 */
package com.lanvonex.core.epg

import com.lanvonex.core.model.ChannelProgramList
import com.lanvonex.core.model.PowerGuide
import com.lanvonex.core.model.ProgramInfo
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import org.joda.time.j_2
import java.util.concurrent.TimeUnit

open class DbEpgDataSource(
    private val epgDao: EpgEntityDao,
    private val epgConverter: EpgEntityMapper
) {
    fun deleteAll(): Completable = Completable.fromAction { epgDao.deleteAll() }

    fun getShow(showId: Long, cid: String?): Single<ProgramInfo> {
        // A null cid fails the Single at once, so the DAO is never queried.
        if (cid == null) {
            return Single.error(Exception("cid is null"))
        }
        return epgDao.findById(showId, cid)
            .onErrorReturn { throw Exception("Empty result") }
            .map { epgConverter.toProgramInfo(it) }
            .toSingle()
    }

    fun getFutureShows(programInfo: ProgramInfo): Single<List<ProgramInfo>> {
        val cid = programInfo.cid
        // The lookup time is the end of the given program, not its start.
        return queryFutureShows(cid, programInfo.endInMillis)
    }

    private fun queryFutureShows(cid: String, endInMillis: Long): Single<List<ProgramInfo>> {
        return epgDao.fetchByCidAndTime(cid, endInMillis)
            .map { epgConverter.toProgramInfos(it) }
    }

    fun getPreviousShow(
        channelId: String,
        timeInMillis: Long
    ): Single<ProgramInfo> {
        return epgDao.findFirstByCidAndTime(channelId, timeInMillis)
            .onErrorReturn { throw Exception("Empty result") }
            .map { epgConverter.toProgramInfo(it) }
            .toSingle()
    }

    fun countShowsAfter(timeInMillis: Long): Int {
        return epgDao.deleteOlderThan(timeInMillis)
    }

    fun insertProgramInfo(
        programInfoDetails: ProgramInfo,
        cid: String
    ) {
        epgDao.consume(epgConverter.toEpgEntity(programInfoDetails, cid))
    }

    fun updateShowsInRange(
        startInSeconds: Long,
        endInSeconds: Long,
        channelProgramLists: List<ChannelProgramList>
    ): Boolean {
        // An empty input returns false without calling the DAO.
        if (channelProgramLists.isEmpty())
            return false

        val showEntities = ArrayList<EpgEntity>()
        channelProgramLists.forEach { entry ->
            showEntities.addAll(epgConverter.toEpgEntities(entry))
        }

        // The DAO gets every channel's cid together with all converted entities in one call. The
        // range is converted from seconds to milliseconds, so 1_700_000 s becomes 1_700_000_000
        // ms.
        val cids = channelProgramLists.map { it.cid }
        val updatedCids = epgDao.replaceShows(
            cids,
            TimeUnit.SECONDS.toMillis(startInSeconds),
            TimeUnit.SECONDS.toMillis(endInSeconds),
            showEntities
        )

        // This is true when the DAO reports at least one cid as replaced.
        return updatedCids.isNotEmpty()
    }

    fun getShowsBetween(cids: List<String>, startMillis: Long, endMillis: Long): List<ProgramInfo> {
        return epgDao.findByCidsAndTime(cids, startMillis, endMillis).map {
            epgConverter.toProgramInfo(
                it
            )
        }
    }

    fun observeShowAt(
        cid: String,
        instant: j_2
    ): Observable<ProgramInfo> {
        // DAO emissions arriving within 500 ms of each other collapse into the last one. An empty
        // result maps to INVALID_PROGRAM_INFO. An error emits that value once and then ends the
        // stream. distinctUntilChanged drops repeated values.
        return epgDao.observeByCidAndTime(cid, instant.B())
            .debounce(500L, TimeUnit.MILLISECONDS)
            .map { epgList ->
                epgList.firstOrNull()?.let { epgConverter.toProgramInfo(it) }
                    ?: PowerGuide.INVALID_PROGRAM_INFO
            }
            .onErrorReturn { PowerGuide.INVALID_PROGRAM_INFO }
            .distinctUntilChanged()
    }

    fun observeShowsAt(
        instant: j_2
    ): Flowable<List<ProgramInfo>> {
        // Unlike observeShowAt, this stream has no debounce and no deduplication, and errors pass
        // through unchanged.
        return epgDao.observeByTime(instant.B()).map {
            epgConverter.toProgramInfos(it)
        }
    }
}

/*
 * Room DAO over the epg table that extends BatchAdapter. It deletes by start time, by channel and
 * window, or all rows, and looks up shows by channel and instant, by id, or by instant across
 * channels. The time parameters are compared directly with the startMillis and endMillis columns,
 * so callers must pass values in the same unit as those columns.
 */
package com.lanvonex.core.epg

import androidx.room.Dao
import androidx.room.Query
import converters.BatchAdapter
import xl.h_2
import xl.l_2
import xl.o_2
import xl.w_2

@Dao
abstract class EpgEntityDao : BatchAdapter<EpgEntity>() {

    /**
     * Deletes the channels' rows that touch the window, then passes newShows to the inherited
     * toLongArray and returns its array. The delete runs first, so rows removed are only those
     * stored before this call.
     */
    open fun replaceShows(
        cids: List<String>,
        startInSeconds: Long,
        endInSeconds: Long,
        newShows: List<EpgEntity>
    ): Array<Long> {
        deleteByCids(cids, startInSeconds, endInSeconds)
        return toLongArray(newShows)
    }

    /**
     * Removes rows by start time only, so a show that started before the cutoff goes even if it is
     * still running, and returns how many rows were deleted.
     */
    @Query("delete from epg where startMillis < :time")
    abstract fun deleteOlderThan(time: Long): Int

    @Query("DELETE FROM epg")
    abstract fun deleteAll()

    /**
     * The bounds are inclusive at both ends. For window 100..200, a row 50..100 and a row 200..300
     * are both deleted, and a row 201..300 is kept.
     */
    @Query("DELETE FROM epg WHERE cid IN (:cids) AND endMillis >= :startInSeconds AND startMillis <= :endInSeconds")
    abstract fun deleteByCids(cids: List<String>, startInSeconds: Long, endInSeconds: Long)

    @Query(
        "select * from epg" +
            " where cid = :cid and startMillis <= :time and endMillis > :time" +
            " order by startMillis desc" +
            " limit 1"
    )
    /**
     * The end is exclusive, so at time 100 a row 50..100 does not match but 100..150 does. When
     * rows overlap, the one that started latest wins.
     */
    abstract fun findFirstByCidAndTime(cid: String, time: Long): l_2<EpgEntity>

    @Query(
        "select * from epg" +
            " where cid = :cid and startMillis <= :time and endMillis > :time" +
            " order by startMillis desc" +
            " limit 1"
    )
    /**
     * Same query as findFirstByCidAndTime, returned as a list in the w_2 wrapper. The list is
     * empty or holds one row.
     */
    abstract fun fetchByCidAndTime(cid: String, time: Long): w_2<List<EpgEntity>>

    /**
     * Returns up to the two latest-starting rows that cover time, the latest first.
     */
    @Query(
        "select * from epg" +
            " where cid = :cid and startMillis <= :time and endMillis > :time" +
            " order by startMillis desc" +
            " limit 2"
    )
    abstract fun observeByCidAndTime(cid: String, time: Long): o_2<List<EpgEntity>>

    @Query(
        "select * from epg" +
            " where cid In (:cids) and startMillis <= :startInSeconds and endMillis - 1 >= :endInSeconds" +
            " order by startMillis asc"
    )
    /**
     * Keeps rows that cover the whole window, since endMillis - 1 >= end means endMillis > end.
     * For window 100..200, a row 90..201 matches and a row 90..200 does not. Results are ordered
     * by earliest start.
     */
    abstract fun findByCidsAndTime(cids: List<String>, startInSeconds: Long, endInSeconds: Long): List<EpgEntity>

    @Query("SELECT * FROM epg WHERE showId == :id AND cid == :cid")
    abstract fun findById(id: Long, cid: String): l_2<EpgEntity>

    /**
     * Matches on showId alone, so the same show stored for several channels yields one row per
     * channel.
     */
    @Query("SELECT * FROM epg WHERE showId == :id")
    abstract fun observeById(id: Long): h_2<List<EpgEntity>>

    /** The shows airing at time on every channel: start <= time < end. */
    @Query("select * from epg where startMillis <= :time and endMillis > :time")
    abstract fun observeByTime(time: Long): h_2<List<EpgEntity>>
}

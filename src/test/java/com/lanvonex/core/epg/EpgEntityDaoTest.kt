/*
 * Checks on an in-memory Room database that replaceShows stores shows readable by id, and that a
 * later window overlapping a show's time drops that show.
 */
package com.lanvonex.core.epg

import androidx.room.Room
import com.lanvonex.core.model.programinfo.CastPerson
import com.lanvonex.core.room.LanvonexRoomDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EpgEntityDaoTest {

    @Test
    fun replacedShowsAreReadBackById() {
        // Main-thread queries are allowed so the blocking reads can run on the test thread.
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), LanvonexRoomDatabase::class.java)
            .allowMainThreadQueries().build()
        val dao = db.epgDao()
        dao.replaceShows(listOf("ard"), 0, 100, listOf(show(1, 10, 20), show(2, 20, 30)))
        assertEquals(show(2, 20, 30), dao.findById(2, "ard").blockingGet())
        // observeById takes only the show id and emits a list.
        assertEquals(listOf(show(2, 20, 30)), dao.observeById(2).blockingFirst())
        // A new window over the first show's time replaces it.
        dao.replaceShows(listOf("ard"), 5, 15, listOf(show(3, 5, 15)))
        assertNull(dao.findById(1, "ard").blockingGet())
        // Times 6 to 14 lie inside the new window from 5 to 15, where only show 3 remains.
        assertEquals(listOf(3L), dao.findByCidsAndTime(listOf("ard"), 6, 14).map { it.showId })
        db.close()
    }

    /**
     * Builds an ard show from its id and times, with every other field fixed so read-backs compare
     * equal.
     */
    private fun show(showId: Long, start: Long, end: Long) = EpgEntity(
        "$showId:ard", showId, "Show $showId", null, "ard", listOf("news"), listOf(7), start, end, null, 2020,
        "de", null, false, null, listOf("drama"), true, true, 0, "12", 1, null, false, false,
        listOf(CastPerson("A. Actor", "Host")), null, 0, 0, false, emptyList()
    )
}

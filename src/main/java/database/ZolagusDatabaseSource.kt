/*
 * Keeps tracker events in one SQLite table until they are deleted. create wraps a driver in
 * PaEventQueries, whose insert writes a row, getAll reads every row and deleteById removes one row
 * by event_id. Every statement names PaEventEntity, so the table that Schema creates must exist
 * before any of them runs.
 */
package database

import app.db.query.Query
import app.db.query.QueryRegistrar
import na.c_2
import storage.EventEntity
import storage.EventStore

/** The PA tracker's database: the events not yet sent. */
interface ZolagusDatabaseSource {
    val eventStore: EventStore

    /** Version 1: one table of events, keyed by the event's id. */
    object Schema : c_2.b_2 {
        override fun V(): Int = 1

        override fun a(driver: c_2) {
            // Unlike the statements below, this call passes null where they pass their constant,
            // and 0 because nothing is bound.
            driver.execute(null, """
                |CREATE TABLE PaEventEntity (
                |    event_id TEXT NOT NULL PRIMARY KEY,
                |    event_name TEXT NOT NULL,
                |    timestamp_iso TEXT NOT NULL,
                |    timezone_offset INTEGER NOT NULL,
                |    app_id INTEGER NOT NULL,
                |    public_id TEXT NOT NULL,
                |    version TEXT NOT NULL,
                |    client TEXT NOT NULL,
                |    user_agent TEXT NOT NULL,
                |    uuid TEXT NOT NULL,
                |    parameters TEXT NOT NULL
                |)
                """.trimMargin(), 0)
        }

        /**
         * Empty, so nothing runs for any oldVersion and newVersion.
         */
        override fun b(driver: c_2, oldVersion: Int, newVersion: Int) {
        }
    }

    companion object {
        /**
         * Each call builds a fresh PaEventQueries, so separate calls never share a listener list.
         */
        fun create(driver: c_2): ZolagusDatabaseSource = object : ZolagusDatabaseSource {
            override val eventStore: EventStore = PaEventQueries(driver)
        }
    }
}

private class PaEventQueries(private val driver: c_2) : QueryRegistrar(driver), EventStore {
    private val queryListeners: MutableList<Query<*>> = oa.a()

    /**
     * SELECT * returns columns in table order, so indexes 0 to 10 follow the CREATE TABLE above.
     * Every column is NOT NULL, and the two INTEGER columns are narrowed back to Int.
     */
    override fun getAll(): Query<EventEntity> = ma.a(GET_ALL, queryListeners, driver, "PaEvent.sq", "getAll",
        "SELECT * FROM PaEventEntity") { cursor ->
        EventEntity(
            cursor.getString(0)!!, cursor.getString(1)!!, cursor.getString(2)!!, cursor.getLong(3)!!.toInt(),
            cursor.getLong(4)!!.toInt(), cursor.getString(5)!!, cursor.getString(6)!!, cursor.getString(7)!!,
            cursor.getString(8)!!, cursor.getString(9)!!, cursor.getString(10)!!
        )
    }

    override fun insert(entity: EventEntity) {
        // A row whose event_id already exists is overwritten rather than rejected. The 11 matches
        // the eleven placeholders bound below.
        driver.execute(INSERT, """
            |INSERT OR REPLACE INTO PaEventEntity(
            |    event_id, event_name, timestamp_iso, timezone_offset, app_id, public_id, version, client,
            |    user_agent, uuid, parameters
            |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
            """.trimMargin(), 11) {
            bindString(1, entity.eventId)
            bindString(2, entity.eventName)
            bindString(3, entity.timestampIso)
            bindLong(4, entity.timezoneOffset.toLong())
            bindLong(5, entity.appId.toLong())
            bindString(6, entity.publicId)
            bindString(7, entity.version)
            bindString(8, entity.client)
            bindString(9, entity.userAgent)
            bindString(10, entity.uuid)
            bindString(11, entity.parameters)
        }
        // queryListeners is the same list that getAll hands to its query, so each write passes the
        // reads' listeners to registerQueries.
        registerQueries(INSERT) { queryListeners }
    }

    override fun deleteById(eventId: String) {
        // An id with no row deletes nothing and raises no error.
        driver.execute(DELETE, "DELETE FROM PaEventEntity WHERE event_id = ?", 1) {
            bindString(1, eventId)
        }
        registerQueries(DELETE) { queryListeners }
    }

    private companion object {
        const val GET_ALL = 1
        const val INSERT = 2
        const val DELETE = 3
    }
}

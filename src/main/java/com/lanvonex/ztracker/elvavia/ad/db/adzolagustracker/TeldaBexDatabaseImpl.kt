/*
 * Builds the event database on a driver and defines its version-2 schema: one TeldaBexEventEntity
 * table keyed by a text id. Both fresh creation and upgrades go through the nested Schema object,
 * which passes its statements to the driver in order. The database then creates its single query
 * object on the same driver.
 */
package com.lanvonex.ztracker.elvavia.ad.db.adzolagustracker

import app.teldabex.TeldaBexDatabase
import app.db.query.e_2
import na.c_2

internal class TeldaBexDatabaseImpl(
  driver: c_2,
) : e_2(driver), TeldaBexDatabase {
  object Schema : c_2.b_2 {
    /**
     * Reports 2, which matches the id-keyed table that both a and the second block of b produce.
     */
    override fun V(): Int = 2

    /**
     * Runs the whole version-1 to version-2 sequence on a new database instead of creating the
     * final table in one step. With no rows to carry over, it ends with the id-keyed
     * TeldaBexEventEntity and no backup table.
     */
    override fun a(driver: c_2): Unit {
      driver.o(null, """
          |CREATE TABLE TeldaBexEventEntity (
          |    type TEXT NOT NULL,
          |    app_id INTEGER NOT NULL,
          |    timestamp_iso TEXT NOT NULL,
          |    timezone_offset INTEGER NOT NULL,
          |    params TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      driver.o(null, """
          |CREATE TABLE TeldaBexEventEntity_Backup (
          |    type TEXT NOT NULL,
          |    app_id INTEGER NOT NULL,
          |    timestamp_iso TEXT NOT NULL,
          |    timezone_offset INTEGER NOT NULL,
          |    params TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      driver.o(null, "DROP TABLE TeldaBexEventEntity", 0)
      driver.o(null, """
          |CREATE TABLE TeldaBexEventEntity (
          |    id TEXT NOT NULL PRIMARY KEY,
          |    type TEXT NOT NULL,
          |    app_id INTEGER NOT NULL,
          |    timestamp_iso TEXT NOT NULL,
          |    timezone_offset INTEGER NOT NULL,
          |    params TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      driver.o(null, "DROP TABLE TeldaBexEventEntity_Backup", 0)
    }

    override fun b(
      driver: c_2,
      oldVersion: Int,
      newVersion: Int,
    ): Unit {
      // Each block handles one version step. Going from 0 to 2 runs both blocks: the first creates
      // the version-1 table and the second converts it. Going from 1 to 2 runs only the second
      // block.
      if (oldVersion <= 0 && newVersion > 0) {
        driver.o(null, """
            |CREATE TABLE TeldaBexEventEntity (
            |    type TEXT NOT NULL,
            |    app_id INTEGER NOT NULL,
            |    timestamp_iso TEXT NOT NULL,
            |    timezone_offset INTEGER NOT NULL,
            |    params TEXT NOT NULL
            |)
            """.trimMargin(), 0)
      }
      // Version 2 adds an id primary key; existing rows are copied through a backup table.
      if (oldVersion <= 1 && newVersion > 1) {
        driver.o(null, """
            |CREATE TABLE TeldaBexEventEntity_Backup (
            |    type TEXT NOT NULL,
            |    app_id INTEGER NOT NULL,
            |    timestamp_iso TEXT NOT NULL,
            |    timezone_offset INTEGER NOT NULL,
            |    params TEXT NOT NULL
            |)
            """.trimMargin(), 0)
        driver.o(null,
            "INSERT INTO TeldaBexEventEntity_Backup SELECT type, app_id, timestamp_iso, timezone_offset, params FROM TeldaBexEventEntity",
            0)
        driver.o(null, "DROP TABLE TeldaBexEventEntity", 0)
        driver.o(null, """
            |CREATE TABLE TeldaBexEventEntity (
            |    id TEXT NOT NULL PRIMARY KEY,
            |    type TEXT NOT NULL,
            |    app_id INTEGER NOT NULL,
            |    timestamp_iso TEXT NOT NULL,
            |    timezone_offset INTEGER NOT NULL,
            |    params TEXT NOT NULL
            |)
            """.trimMargin(), 0)
        // The backup table has no id column and the insert names no target columns, so values go
        // in by position; RANDOM() comes first to fill each copied row's id.
        driver.o(null,
            "INSERT INTO TeldaBexEventEntity SELECT RANDOM(), type, app_id, timestamp_iso, timezone_offset, params FROM TeldaBexEventEntity_Backup",
            0)
        driver.o(null, "DROP TABLE TeldaBexEventEntity_Backup", 0)
      }
    }
  }

  /**
   * Receives this instance so the query object can read queryListeners back through eventQueries.
   */
  override val eventQueries: TeldaBexEventEntityQueries = TeldaBexEventEntityQueries(this,
      driver)
}

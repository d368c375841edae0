/*
 * Reads, inserts and deletes rows of TeldaBexEventEntity. After each write, f is called with the
 * statement's own number and this object's listener list.
 */
package com.lanvonex.ztracker.elvavia.ad.db.adzolagustracker

import app.teldabex.TeldaBexEventEntity
import app.teldabex.TeldaBexEventQueries
import app.db.query.a_2
import app.db.query.e_2
import na.c_2

internal class TeldaBexEventEntityQueries(
  private val database: TeldaBexDatabaseImpl,
  private val driver: c_2,
) : e_2(driver), TeldaBexEventQueries {
  val queryListeners: List<a_2<*>> = oa.a()

  override fun getAll(): a_2<TeldaBexEventEntity> = getAllMapped { id, type, app_id,
      timestamp_iso, timezone_offset, params ->
    TeldaBexEventEntity(
      id = id,
      type = type,
      appId = app_id,
      timestamp_iso = timestamp_iso,
      timezoneOffset = timezone_offset,
      params = params
    )
  }

  /**
   * Reads columns by index in the version-2 table order: id, type, app_id, timestamp_iso,
   * timezone_offset, params. SELECT * must return them in that order. The two integer columns are
   * narrowed with toInt().
   */
  fun <T : Any> getAllMapped(mapper: (
    id: String,
    type: String,
    app_id: Int,
    timestamp_iso: String,
    timezone_offset: Int,
    params: String,
  ) -> T): a_2<T> = ma.a(2111130165, queryListeners, driver, "TeldaBexEvent.sq", "getAll",
      "SELECT * FROM TeldaBexEventEntity", { cursor ->
    mapper(
      cursor.Y0(0)!!,
      cursor.Y0(1)!!,
      cursor.D0(2)!!.toInt(),
      cursor.Y0(3)!!,
      cursor.D0(4)!!.toInt(),
      cursor.Y0(5)!!
    )
  })

  override fun insert(teldaBexEventEntity: TeldaBexEventEntity): Unit {
    // With INSERT OR REPLACE, an id that is already stored replaces the earlier row. Bind indices
    // 1 to 6 follow the column list, and the Int fields are widened to Long.
    driver.o(-2118262141, """
    |INSERT OR REPLACE INTO TeldaBexEventEntity(
    |    id, type, app_id, timestamp_iso, timezone_offset, params
    |) VALUES (?, ?, ?, ?, ?, ?)
    """.trimMargin(), 6) {
          h(1, teldaBexEventEntity.id)
          h(2, teldaBexEventEntity.type)
          b(3, teldaBexEventEntity.appId.toLong())
          h(4, teldaBexEventEntity.timestamp_iso)
          b(5, teldaBexEventEntity.timezoneOffset.toLong())
          h(6, teldaBexEventEntity.params)
        }
    f(-2118262141, { database.eventQueries.queryListeners })
  }

  override fun deleteById(id: String): Unit {
    // An id that matches no row deletes nothing.
    driver.o(48870119, """DELETE FROM TeldaBexEventEntity WHERE id = ?""", 1) {
          h(1, id)
        }
    f(48870119, { database.eventQueries.queryListeners })
  }
}

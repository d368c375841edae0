package app.db.query

import na.b_2

/**
 * Each query holds a mapper that turns one cursor row into a RowType; executeAsList applies it to
 * every row.
 */
abstract class Query<out RowType : Any>(
  private val queries: List<Query<*>>,
  val mapper: (b_2) -> RowType
) {
  
  private val lock = oa.b_2()
  
  private val listeners: List<Listener> = oa.a_2.b()
  
  /**
   * Creates a new cursor for this query.
   */
  abstract fun createCursor(): b_2
  
  /**
   * Executes the query, mapping each row with [mapper].
   */
  fun executeAsList(): List<RowType> = createCursor().use { cursor ->
    val list = mutableListOf<RowType>()
    // The cursor is closed by use even when mapper throws; a query with no rows yields an empty
    // list.
    while (cursor.next()) {
      list.add(mapper(cursor))
    }
    list
  }
  
  /**
   * A listener notified by [notifyQueryListeners].
   */
  fun interface Listener {
    fun queryResultsChanged()
  }
  
  /**
   * Notifies all listeners of this query.
   */
  fun notifyQueryListeners() {
    // Listeners run while the lock is held, so two notify calls never run their listeners at the
    // same time.
    synchronized(lock) {
      listeners.forEach {
        it.queryResultsChanged()
      }
    }
  }
}

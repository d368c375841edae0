/*
 * Backs a Query with the driver: each cursor comes from passing this query's key and SQL to the
 * driver, while the Query base maps the rows.
 */
package app.db.query

import na.b_2
import na.c_2

internal class DriverQuery<out RowType : Any>(
  private val queryKey: Int,
  queries: MutableList<Query<*>>,
  private val driver: c_2,
  private val fileName: String,
  private val label: String,
  private val sql: String,
  mapper: (b_2) -> RowType
) : Query<RowType>(queries, mapper) {
  
  // Runs the query with no parameters and the default binders.
  override fun createCursor(): b_2 = c_2.a_2.b(driver, queryKey, sql, 0, null, 8, null)
  
  /**
   * Formats as file name and label joined by a colon, for example "Player.sq:selectAll".
   */
  override fun toString(): String = "$fileName:$label"
  
}

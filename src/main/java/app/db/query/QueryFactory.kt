/*
 * Builds driver-backed queries and returns them as the public Query type, so callers never see the
 * internal DriverQuery; every argument is passed through unchanged.
 */
package app.db.query

import na.b_2
import na.c_2

/**
 * Factory for [DriverQuery].
 */
object QueryFactory {
  
  @JvmStatic
  fun <T : Any> createQuery(
    queryKey: Int,
    queries: MutableList<Query<*>>,
    driver: c_2,
    fileName: String,
    label: String,
    query: String,
    mapper: (b_2) -> T
  ): Query<T> =
    DriverQuery(queryKey, queries, driver, fileName, label, query, mapper)
  
}

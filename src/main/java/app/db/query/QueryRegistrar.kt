package app.db.query

import na.c_2

/**
 * Wraps a driver and registers queries with its current [QueryRegistry],
 * or notifies their listeners right away when there is none.
 */
abstract class QueryRegistrar(
  private val driver: c_2
) {
  
  protected fun registerQueries(
    queryKey: Int,
    queryList: () -> List<Query<*>>
  ) {
    // queryList is invoked only when there is no registry; otherwise the first list stored for a
    // key wins.
    driver.w0()?.run {
      if (queryKey !in getQueryLists()){
        getQueryLists()[queryKey] = queryList
      }
    } ?: queryList().forEach { it.notifyQueryListeners() }
  }
}

package app.db.query

/**
 * Holds the query lists registered by key.
 */
abstract class QueryRegistry {
  
  private val queryLists: MutableMap<Int, () -> List<Query<*>>>
  
  init {
    oa.a_2.c()
    ArrayList<Any>()
    ArrayList<Any>()
    queryLists = mutableMapOf()
  }
  
  /**
   * Returns the live mutable map, so callers add entries to it directly.
   */
  fun getQueryLists() = queryLists
}

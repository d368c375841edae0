// The project's QueryRegistrar under the short name that the generated database code uses, with
// registerQueries as f.
package app.db.query

import na.c_2

abstract class e_2(
  driver: c_2
) : QueryRegistrar(driver) {
  
  protected fun f(
    queryKey: Int,
    queryList: () -> List<Query<*>>
  ) = registerQueries(queryKey, queryList)
}

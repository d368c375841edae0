// Stand-in: SQLDelight's Query(...) factory function under the short name that the code uses; it builds the project's own query.
package ma

import app.db.query.Query
import app.db.query.QueryFactory
import na.b_2
import na.c_2

fun <T : Any> a(
    identifier: Int,
    queries: List<Query<*>>,
    driver: c_2,
    fileName: String,
    label: String,
    query: String,
    mapper: (b_2) -> T
): Query<T> = QueryFactory.createQuery(identifier, queries as MutableList<Query<*>>, driver, fileName, label, query, mapper)

// Stand-in: SQLDelight's SqlDriver.currentTransaction() under the short name that the code uses; the project's QueryRegistry plays the transaction's part.
package app.db.query

import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver
import java.util.WeakHashMap

private val registries = WeakHashMap<Transacter.Transaction, QueryRegistry>()

/**
 * The registry of the driver's open transaction, or null outside one; its queries are notified
 * once the transaction commits.
 */
internal fun SqlDriver.w0(): QueryRegistry? {
    val transaction = currentTransaction() ?: return null
    return synchronized(registries) {
        registries.getOrPut(transaction) {
            object : QueryRegistry() {}.also { registry ->
                transaction.afterCommit {
                    registry.getQueryLists().values.forEach { queryList ->
                        queryList().forEach { it.notifyQueryListeners() }
                    }
                }
            }
        }
    }
}

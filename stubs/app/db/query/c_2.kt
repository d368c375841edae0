// Stand-in: SQLDelight's SqlDriver.DefaultImpls (executeQuery with default arguments), which the code reaches as c_2.a_2 beside the imported SqlDriver alias na.c_2.
package app.db.query

import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.db.SqlPreparedStatement

internal val c_2 = SqlDriverDefaults

internal object SqlDriverDefaults {
    val a_2
        get() = this

    /**
     * executeQuery$default: bit 8 of mask means that binders takes its default, none.
     */
    fun b(
        driver: SqlDriver,
        identifier: Int?,
        sql: String,
        parameters: Int,
        binders: (SqlPreparedStatement.() -> Unit)?,
        mask: Int,
        handler: Any?
    ): SqlCursor = driver.executeQuery(identifier, sql, parameters, if (mask and 8 != 0) null else binders)
}

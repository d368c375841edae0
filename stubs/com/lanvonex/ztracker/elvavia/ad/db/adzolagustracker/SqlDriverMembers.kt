// Stand-in: SQLDelight's SqlDriver.execute, SqlPreparedStatement.bindString/bindLong and SqlCursor.getString/getLong under the short names that the code uses.
package com.lanvonex.ztracker.elvavia.ad.db.adzolagustracker

import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.db.SqlPreparedStatement

internal fun SqlDriver.o(
    identifier: Int?,
    sql: String,
    parameters: Int,
    binders: (SqlPreparedStatement.() -> Unit)? = null
) = execute(identifier, sql, parameters, binders)

internal fun SqlPreparedStatement.h(index: Int, value: String?) = bindString(index, value)

internal fun SqlPreparedStatement.b(index: Int, value: Long?) = bindLong(index, value)

internal fun SqlCursor.Y0(index: Int): String? = getString(index)

internal fun SqlCursor.D0(index: Int): Long? = getLong(index)

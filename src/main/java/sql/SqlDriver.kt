package sql

/** The PA tracker's name for SQLDelight's driver. */
typealias SqlDriver = com.squareup.sqldelight.db.SqlDriver

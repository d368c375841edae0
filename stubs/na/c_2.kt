// Stand-in: SQLDelight's SqlDriver under the short name that the code uses.
package na

typealias c_2 = com.squareup.sqldelight.db.SqlDriver

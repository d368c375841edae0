// Stand-in: SQLDelight's SqlCursor under the short name that the code uses.
package na

typealias b_2 = com.squareup.sqldelight.db.SqlCursor

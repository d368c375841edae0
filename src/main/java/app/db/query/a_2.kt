// The project's Query under the short name that the generated database code uses.
package app.db.query

typealias a_2<RowType> = Query<RowType>

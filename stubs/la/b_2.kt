// Stand-in: SqlBrite's QueryObservable under the short name that the code uses.
package la

typealias b_2 = com.squareup.sqlbrite3.QueryObservable

// Stand-in: Retrofit's @Query annotation under the short name that the code uses.
package po

typealias t_2 = retrofit2.http.Query

// Stand-in: Retrofit's @QueryMap annotation under the short name that the code uses.
package po

typealias u_2 = retrofit2.http.QueryMap

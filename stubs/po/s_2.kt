// Stand-in: Retrofit's @Path annotation under the short name that the code uses.
package po

typealias s_2 = retrofit2.http.Path

// Stand-in: Retrofit's @GET annotation under the short name that the code uses.
package po

typealias f_2 = retrofit2.http.GET

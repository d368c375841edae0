// Stand-in: Retrofit's @POST annotation under the short name that the code uses.
package po

typealias o_2 = retrofit2.http.POST

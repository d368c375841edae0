// Stand-in: Retrofit's @FormUrlEncoded annotation under the short name that the code uses.
package po

typealias e_2 = retrofit2.http.FormUrlEncoded

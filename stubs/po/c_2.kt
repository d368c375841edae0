// Stand-in: Retrofit's @Field annotation under the short name that the code uses.
package po

typealias c_2 = retrofit2.http.Field

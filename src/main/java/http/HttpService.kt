package http

import retrofit2.Retrofit
import retrofit2.r_2

/**
 * The ZAPI's Retrofit (RetrofitModule.createHttpService) under the name that the graph gives it;
 * the ZAPI's services are created on it.
 */
class HttpService(val retrofit: Retrofit) : r_2(retrofit)

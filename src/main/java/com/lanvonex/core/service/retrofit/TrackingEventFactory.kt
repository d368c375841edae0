package com.lanvonex.core.service.retrofit

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Url

/** Calls an ad server's URL as it is (VAST requests and tracking pixels). */
interface TrackingEventFactory {
    @GET
    fun doGetRequest(@Url url: String): Single<ResponseBody>
}

/*
 * Suspending Retrofit call that posts a pin to zapi/account/pin and returns the raw response.
 */
package app.account.api

import okhttp3.ResponseBody
import po.c_2
import po.e_2
import po.o_2
import retrofit2.Response

interface AccountPinApi {
    @e_2
    @o_2("zapi/account/pin")
    suspend fun submitPin(
        @c_2("pin")
        pin: String
    ): Response<ResponseBody>
}

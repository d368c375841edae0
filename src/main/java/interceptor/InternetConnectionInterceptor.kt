package interceptor

import com.lanvonex.network_util.exceptions.ZapiException
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Reports a call that could not reach the backend as a ZapiException with the connection error
 * code, so that callers can tell it from an error the backend answered.
 */
class InternetConnectionInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            chain.proceed(chain.request())
        } catch (e: ZapiException) {
            throw e
        } catch (e: IOException) {
            throw ZapiException(ZapiException.CONNECTION_ERROR, e.message, e)
        }
    }
}

package zapi

import okhttp3.Interceptor
import okhttp3.Response
import ui.ZapiExceptionFactory

/**
 * Fails a call whose answer is a ZAPI error body with the matching ZapiException. Other answers,
 * failed ones without a ZAPI error code included, go on unchanged.
 */
class ZapiResponseErrorInterceptor(
    private val zapiExceptionFactory: ZapiExceptionFactory
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.isSuccessful) return response
        val exception = zapiExceptionFactory.fromErrorBody(
            response.code,
            response.peekBody(MAX_ERROR_BODY_BYTES).string()
        ) ?: return response
        response.close()
        throw exception
    }

    private companion object {
        const val MAX_ERROR_BODY_BYTES = 64 * 1024L
    }
}

package ui

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.lanvonex.network_util.exceptions.ZapiException
import com.lanvonex.network_util.response.ZapiErrorResponse
import java.io.IOException
import retrofit2.HttpException

/**
 * Turns what a ZAPI call failed with into a ZapiException carrying the backend's error code.
 */
class ZapiExceptionFactory(private val gson: Gson) {

    fun create(throwable: Throwable): ZapiException = when (throwable) {
        is ZapiException -> throwable
        is HttpException -> fromErrorBody(throwable.code(), throwable.response()?.errorBody()?.string())
            ?: ZapiException(throwable.code(), throwable.message(), throwable)
        is IOException -> ZapiException(ZapiException.CONNECTION_ERROR, throwable.message, throwable)
        else -> ZapiException(ZapiException.UNKNOWN_ERROR, throwable.message, throwable)
    }

    /**
     * The same as create, under the name some callers use.
     */
    fun from(throwable: Throwable): ZapiException = create(throwable)

    /**
     * The exception for an error body that carries a ZAPI error code; null for any other body.
     */
    fun fromErrorBody(httpStatus: Int, body: String?): ZapiException? {
        if (body.isNullOrBlank()) return null
        val errorResponse = try {
            gson.fromJson(body, ZapiErrorResponse::class.java)
        } catch (e: JsonParseException) {
            null
        }
        val errorCode = errorResponse?.errorCode ?: return null
        return ZapiException(errorCode, "ZAPI error $errorCode (HTTP $httpStatus)", fieldErrors = errorResponse.errors)
    }
}

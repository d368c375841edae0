package com.lanvonex.network_util.exceptions

import java.io.IOException

/**
 * An error answered by the ZAPI backend, or a failed connection to it. It is an IOException so
 * that OkHttp interceptors can throw it and callers receive it as the call's error.
 */
class ZapiException(
    val errorCode: Int,
    message: String?,
    cause: Throwable? = null,
    private val fieldErrors: Map<String, String>? = null
) : IOException(message, cause) {
    /**
     * The error code under the name some callers read it by.
     */
    val errorType: Int
        get() = errorCode

    /**
     * The error code under the name the recording calls read it by.
     */
    fun statusCode(): Int = errorCode

    /**
     * The error code under the name the telemetry upload logs it by.
     */
    val httpCode: Int
        get() = errorCode

    /**
     * What the failed request was for (a watch intent that its execution failed with), so that a
     * handler can open the content's own screen; null when the request set none.
     */
    var payload: Any? = null

    /**
     * Set where the request's own screen already tells of the error, so that the player shows no
     * generic watch error beside it.
     */
    var isWatchErrorSuppressed: Boolean = false

    fun isConnectionError(): Boolean = errorCode == CONNECTION_ERROR

    /**
     * The backend's message for one form field, or null when it sent none.
     */
    fun getFieldError(name: String): String? = fieldErrors?.get(name)

    /**
     * A value that the backend sent with the error, such as num_to_record; empty when it sent none.
     */
    fun getParameter(name: String): String = fieldErrors?.get(name).orEmpty()

    /** A number the backend sent with the error (pin_attempts_left ...); [default] when it sent none. */
    fun getIntParam(name: String, default: Int): Int = fieldErrors?.get(name)?.toIntOrNull() ?: default

    fun getLongParam(name: String, default: Long): Long = fieldErrors?.get(name)?.toLongOrNull() ?: default

    /** The watch answers that ask for the youth PIN or tell it is missing or locked (261 to 264). */
    fun isPinError(): Boolean = errorCode in PIN_REQUIRED..PIN_LOCKED

    /** The player's name for [isWatchErrorSuppressed]. */
    fun isHandled(): Boolean = isWatchErrorSuppressed

    companion object {
        const val UNKNOWN_ERROR = -1
        const val CONNECTION_ERROR = -2
        const val PIN_REQUIRED = 261
        const val PIN_LOCKED = 264
    }
}

package com.lanvonex.android.coremodule.util

/**
 * Reports screens, errors and exceptions to the crash reporter.
 */
interface AppLogger {
    fun logScreen(screenName: String)

    fun logError(message: String, throwable: Throwable)

    fun logException(throwable: Throwable)
}

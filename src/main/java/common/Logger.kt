package common

import android.util.Log

/**
 * The app's log, written to Android's log under the caller's tag.
 */
object Logger {
    @JvmStatic
    fun error(tag: String, message: String, throwable: Throwable? = null) {
        Log.e(tag, message, throwable)
    }

    @JvmStatic
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }
}

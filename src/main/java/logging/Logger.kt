/*
 * Wraps android.util.Log in static helpers that log a null message as an empty string. Several of
 * the helpers are aliases for the same level.
 */
package logging

import android.util.Log

/**
 * The app's debug log, written to Android's log under the caller's tag.
 */
open class Logger {

    /** Writes [message] to the debug log under [tag]; the billing library's notifier logs through it. */
    open fun write(tag: String?, message: String?) = d(tag, message)

    companion object {
    @JvmStatic
    fun d(tag: String?, message: String?) {
        // A null message is logged as an empty string, and the tag is passed on as given.
        Log.d(tag, message ?: "")
    }

    @JvmStatic
    fun i(tag: String?, message: String?) {
        Log.i(tag, message ?: "")
    }

    @JvmStatic
    fun e(tag: String?, message: String?) {
        Log.e(tag, message ?: "")
    }

    @JvmStatic
    fun e(tag: String?, message: String?, throwable: Throwable?) {
        Log.e(tag, message ?: "", throwable)
    }

    // debug, warning, warn and info only forward to d, w and i, so each level's output goes
    // through a single method.
    @JvmStatic
    fun debug(tag: String?, message: String?) {
        d(tag, message)
    }

    @JvmStatic
    fun w(tag: String?, message: String?) {
        Log.w(tag, message ?: "")
    }

    @JvmStatic
    fun warning(tag: String?, message: String?) {
        w(tag, message)
    }

    @JvmStatic
    fun warn(tag: String?, message: String?) {
        w(tag, message)
    }

    @JvmStatic
    fun info(tag: String?, message: String?) {
        i(tag, message)
    }

    // log and error write at error level, not debug. Their overloads let Java callers leave out
    // the throwable.
    @JvmStatic
    @JvmOverloads
    fun log(tag: String?, message: String?, throwable: Throwable? = null) {
        Log.e(tag, message ?: "", throwable)
    }

    @JvmStatic
    fun errorWithCause(tag: String?, message: String?, throwable: Throwable?) {
        Log.e(tag, message ?: "", throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun error(tag: String?, message: String?, throwable: Throwable? = null) {
        Log.e(tag, message ?: "", throwable)
    }
}
}

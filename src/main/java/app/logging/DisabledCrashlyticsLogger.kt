/*
 * Turns Crashlytics collection off and drops every log call, since all three overrides have empty
 * bodies.
 */
package app.logging

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lanvonex.android.coremodule.util.AppLogger
import logging.Logger

class DisabledCrashlyticsLogger : AppLogger {

    init {
        // getInstance throws IllegalStateException when Firebase is not initialized; catching it
        // keeps construction from failing.
        try {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false)
        } catch (e: IllegalStateException) {
            Logger.log(DisabledCrashlyticsLogger::class.java.simpleName, "", e)
        }

    }

    override fun logScreen(screenName: String) {
    }

    override fun logError(message: String, throwable: Throwable) {
    }

    override fun logException(throwable: Throwable) {
    }

}

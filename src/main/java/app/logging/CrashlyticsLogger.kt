/*
 * Forwards app log calls to Firebase Crashlytics: screen names and error messages become log
 * lines, and throwables are recorded as non-fatal exceptions.
 */
package app.logging

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lanvonex.android.coremodule.util.AppLogger

class CrashlyticsLogger : AppLogger {

    /**
     * Collection is switched on at construction, before any log call can reach Crashlytics.
     */
    init {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
    }

    override fun logScreen(screenName: String) {
        FirebaseCrashlytics.getInstance().log(screenName)
    }

    override fun logError(message: String, throwable: Throwable) {
        FirebaseCrashlytics.getInstance().log(message)
        logException(throwable)
    }

    override fun logException(throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

}

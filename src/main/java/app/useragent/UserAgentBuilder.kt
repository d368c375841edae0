/*
 * Builds a user agent: the http.agent system property followed by the app version, device model
 * and SDK level.
 */
package app.useragent

import android.os.Build
import core.BuildConfigProvider
import util.TextValidator

class UserAgentBuilder(
    private val buildConfigProvider: BuildConfigProvider
) {
    private fun systemHttpAgent(): String? = System.getProperty("http.agent")

    private fun buildAppAgent(): String {
        // A model that the validator rejects becomes empty, leaving two adjacent spaces before the
        // SDK number.
        val modelName = if (TextValidator.getInstance().isValid(Build.MODEL)) Build.MODEL else ""
        return "Vidora/${buildConfigProvider.versionName()}-${buildConfigProvider.versionCode()} $modelName ${Build.VERSION.SDK_INT}"
    }

    fun buildUserAgent(): String = "${systemHttpAgent()} ${buildAppAgent()}"
}

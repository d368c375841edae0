/*
 * Keeps one config string in private SharedPreferences, writing through a single Editor that is
 * created at construction and reused by every save.
 */
package app.config

import android.content.Context
import android.content.SharedPreferences

class ConfigStore(context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE)
    private val editor: SharedPreferences.Editor = prefs.edit()

    fun getConfig(): String {
        return prefs.getString(CONFIG_KEY, "") ?: ""
    }

    fun hasConfig(): Boolean {
        return getConfig().isNotEmpty()
    }

    fun saveConfig(config: String) {
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.putString(CONFIG_KEY, config).apply()
    }

    companion object {
        private const val PREFERENCES_KEY = "tenants.prefs"
        private const val CONFIG_KEY = "CONFIG"
    }
}

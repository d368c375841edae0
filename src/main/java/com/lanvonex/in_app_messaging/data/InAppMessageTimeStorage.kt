/*
 * Keeps the time of the last in-app message in a private SharedPreferences file. The file is
 * opened only on the first read or write.
 */
package com.lanvonex.in_app_messaging.data

import android.content.Context
import android.content.SharedPreferences

class InAppMessageTimeStorage(context: Context) {
    /**
     * Using the application context keeps no Activity alive through this object. The lazy delegate
     * postpones opening the preferences file until first use.
     */
    private val lazyPreferences =
        lazy { context.applicationContext.getSharedPreferences("in_app_messaging.prefs", Context.MODE_PRIVATE) }
    private val preferences: SharedPreferences by lazyPreferences

    fun getLastInAppMessageTime(): Long {
        // Returns 0 when no time has ever been stored.
        return preferences.getLong(KEY_IN_APP_MESSAGE_TIME, 0)
    }

    fun setLastInAppMessageTime(time: Long) {
        // apply commits to memory at once and writes to disk asynchronously.
        preferences.edit().putLong(KEY_IN_APP_MESSAGE_TIME, time).apply()
    }

    private companion object {
        private const val KEY_IN_APP_MESSAGE_TIME = "last_in_app_message_time_in_millis"
    }
}

package com.lanvonex.core.prefs

import android.content.Context
import android.content.SharedPreferences
import com.lanvonex.core.model.Bitrate

/** The user's stream settings (the bitrate over Wi-Fi and over mobile data), kept in SharedPreferences. */
open class SettingsPrefs(context: Context) {

    /** The stream bitrates that the settings give. */
    data class StreamSettingsInfo(val wifiBitrate: Bitrate, val mobileBitrate: Bitrate)

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    // Held here: SharedPreferences keeps its listeners only weakly.
    private val listeners = mutableListOf<SharedPreferences.OnSharedPreferenceChangeListener>()

    fun getSettingsInfo(): StreamSettingsInfo =
        StreamSettingsInfo(readBitrate(KEY_WIFI_BITRATE), readBitrate(KEY_MOBILE_BITRATE))

    /** Calls [listener] on every change of the settings. */
    fun addChangeListener(listener: () -> Unit) {
        val prefsListener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ -> listener() }
        listeners.add(prefsListener)
        prefs.registerOnSharedPreferenceChangeListener(prefsListener)
    }

    private fun readBitrate(key: String): Bitrate =
        prefs.getString(key, null)?.let { name -> Bitrate.values().firstOrNull { it.name == name } } ?: Bitrate.HIGH

    companion object {
        const val PREFS_NAME = "settings_prefs"
        const val KEY_WIFI_BITRATE = "wifi_bitrate"
        const val KEY_MOBILE_BITRATE = "mobile_bitrate"
    }
}

package com.lanvonex.core.prefs

import android.content.Context

/**
 * The last ad response event that was tracked (its ad id and event type), so that one ad's
 * response is reported once.
 */
class AdTrackingPrefs(context: Context) {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    val storedAdId: String?
        get() = prefs.getString(KEY_AD_ID, null)

    val storedEventType: String?
        get() = prefs.getString(KEY_EVENT_TYPE, null)

    fun saveAdEvent(adId: String?, eventType: String) {
        prefs.edit().putString(KEY_AD_ID, adId).putString(KEY_EVENT_TYPE, eventType).apply()
    }

    fun clear() {
        prefs.edit().clear().apply()
    }

    private companion object {
        const val PREFS_NAME = "ad_tracking_prefs"
        const val KEY_AD_ID = "ad_id"
        const val KEY_EVENT_TYPE = "event_type"
    }
}

/*
 * Registers one notification channel, keyed by the package name and labelled with the app name, on
 * API 26 and later; older versions need none.
 */
package com.lanvonex.mobile

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.sak.player.R

/**
 * Provides the app's notifications: [initialize] registers their channel.
 */
class StringProvider(private val context: Context) {

    fun initialize() {
        // NotificationChannel exists only from API 26 (O), so lower versions skip the whole call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                context.packageName, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT
            )
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        }
    }
}

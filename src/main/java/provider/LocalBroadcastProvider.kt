package provider

import android.content.Context
import android.content.Intent

/**
 * Sends broadcasts that only this app receives.
 */
open class LocalBroadcastProvider(private val context: Context) {

    fun send(intent: Intent) {
        context.sendBroadcast(intent.setPackage(context.packageName))
    }

    /** Sends the broadcast to the app's own receivers ([send]). */
    fun sendBroadcast(intent: Intent) = send(intent)
}

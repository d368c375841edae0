package com.lanvonex.mobile

import android.content.Context
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import zapiserver.ZapiServer

/** Points the app's ZAPI base URL setting at a stub server on this machine. */
fun useServer(server: ZapiServer) {
    RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        .edit().putString(AppInjection.ZAPI_BASE_URL, server.baseUrl).commit()
}

/** Stores a signed-in session as the session manager keeps it, so the app starts signed in. */
fun storeSignedInSession() {
    RuntimeEnvironment.getApplication().getSharedPreferences("session_manager", Context.MODE_PRIVATE)
        .edit().putString("session", """{"ownerId":"1001","valid":true}""").commit()
}

/**
 * Runs the main looper until the condition holds: the app answers network calls on it. Its clock
 * moves on with the real one, so the app's delayed tasks run too.
 */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }
    check(condition()) { "timed out" }
}

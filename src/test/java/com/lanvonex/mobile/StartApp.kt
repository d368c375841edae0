package com.lanvonex.mobile

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.lanvonex.mobile.components.login.OnboardingActivity
import com.sak.player.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import zapiserver.ZapiServer
import java.io.File

/**
 * The README's start command (not part of the test run): starts the stub ZAPI server, points the
 * app at it, creates MobileApp from the manifest and launches the launcher activity. With
 * -Demail=... -Dpassword=... it types them on the login screen and signs in. It writes what the
 * last screen shows to target/start.png and target/start-views.txt.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val server = ZapiServer.start()
        try {
            useServer(server)
            var activity: Activity = Robolectric.buildActivity(MobileActivity::class.java).setup().get()
            shadowOf(activity).nextStartedActivity?.let {
                activity = Robolectric.buildActivity(OnboardingActivity::class.java, it).setup().get()
            }
            val email = System.getProperty("email")
            if (email != null && activity is OnboardingActivity) {
                activity.findViewById<EditText>(R.id.login_email).setText(email)
                activity.findViewById<EditText>(R.id.login_password).setText(System.getProperty("password", ""))
                activity.findViewById<View>(R.id.login_sign_in).performClick()
                val login = activity
                waitFor { shadowOf(login).peekNextStartedActivity() != null || login.findViewById<TextView>(R.id.login_error).text.isNotEmpty() }
                shadowOf(login).nextStartedActivity?.let {
                    activity = Robolectric.buildActivity(MobileActivity::class.java, it).setup().get()
                }
            }
            // The screen's content comes from the server: give its requests a moment to answer.
            val end = System.currentTimeMillis() + 3_000
            while (System.currentTimeMillis() < end) {
                shadowOf(android.os.Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            write(activity)
        } finally {
            server.stop()
        }
    }

    private fun write(activity: Activity) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        File("target/start-views.txt").writeText(dump(root, ""))
    }

    private fun dump(view: View, indent: String): String {
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        val shown = if (view.visibility == View.VISIBLE) "" else " (hidden)"
        val line = "$indent${view.javaClass.name}${id?.let { " #$it" } ?: ""} " +
            "[${view.left},${view.top} ${view.width}x${view.height}]$text$shown\n"
        val children = (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).joinToString("") { dump(group.getChildAt(it), "$indent  ") }
        } ?: ""
        return line + children
    }
}

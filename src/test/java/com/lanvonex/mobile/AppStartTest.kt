/*
 * Checks that the app under Robolectric is a MobileApp that registered its notification channel,
 * and that with a stored session pointed at the stub server the main activity sets up inside a
 * drawer layout holding the content and the navigation drawer. The server starts with the test
 * instance and stops after each test.
 */
package com.lanvonex.mobile

import android.app.NotificationManager
import androidx.drawerlayout.widget.DrawerLayout
import com.sak.player.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import zapiserver.ZapiServer

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server.
     */
    private val server = ZapiServer.start()

    @After
    fun stopServer() = stopPlayerAndServer(server)

    @Test
    fun launcherActivityResumesWithItsMainScreen() {
        useServer(server)
        storeSignedInSession()
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MobileApp)
        // The config turns notifications on, so the app's start registered their channel.
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel(app.packageName))
        val activity = Robolectric.buildActivity(MobileActivity::class.java).setup().get()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        // The drawer's findViewById searches only its own descendants, so both views must lie
        // inside the drawer.
        assertNotNull(drawer.findViewById(R.id.content))
        assertNotNull(drawer.findViewById(R.id.navigation_drawer))
    }
}

package com.lanvonex.mobile

import androidx.drawerlayout.widget.DrawerLayout
import com.sak.player.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherActivityResumesWithItsMainScreen() {
        assertTrue(RuntimeEnvironment.getApplication() is MobileApp)
        val activity = Robolectric.buildActivity(MobileActivity::class.java).setup().get()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        assertNotNull(drawer.findViewById(R.id.content))
        assertNotNull(drawer.findViewById(R.id.navigation_drawer))
    }
}

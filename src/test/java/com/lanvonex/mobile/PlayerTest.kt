package com.lanvonex.mobile

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import androidx.fragment.app.Fragment
import com.lanvonex.mobile.components.guide.GuideFragment
import com.lanvonex.mobile.fragments.MobilePlayerFragment
import com.sak.player.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowNetworkInfo
import zapiserver.ZapiServer

/**
 * The live player, from the start: a channel of the guide plays, and a channel that can't be watched says so.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    private lateinit var server: ZapiServer

    @Before
    fun startServer() {
        server = ZapiServer.start()
        useServer(server)
        onWifi()
    }

    /** The phone is on Wi-Fi, where the app allows streaming. */
    private fun onWifi() {
        val app = RuntimeEnvironment.getApplication()
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        )
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    @After
    fun stopServer() = server.stop()

    /** Opens the guide and taps the channel's row in its channel list. */
    private fun MobileActivity.tapGuideChannel(title: String) {
        choose("TV guide")
        val guide = { supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<GuideFragment>().firstOrNull() }
        waitFor { guide()?.view?.texts()?.contains(title) == true }
        guide()!!.view!!.findViewWithText(title).performClick()
    }

    private fun MobileActivity.player(): MobilePlayerFragment? =
        supportFragmentManager.findFragmentById(R.id.player_container) as? MobilePlayerFragment

    private fun MobileActivity.playerShows(): List<String> = findViewById<View>(R.id.player_container).texts()

    @Test
    fun guideChannelTapPlaysTheChannelLive() {
        val main = signIn()
        onWifi()
        main.tapGuideChannel("Channel One")
        waitFor { main.player()?.watchManager?.currentPlayable != null }
        assertEquals("one", main.player()!!.watchManager.currentPlayable!!.channelId)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.player_container).visibility)
        assertEquals(listOf("one"), server.watchedChannels)
    }

    @Test
    fun unwatchableChannelShowsItsMessageInsteadOfPlaying() {
        val main = signIn()
        onWifi()
        main.tapGuideChannel("Minis")
        // The backend's refusal is shown in a dialog, not played.
        waitFor { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
        assertNull(main.player()!!.watchManager.currentPlayable)
    }
}

private fun View.findViewWithText(text: String): View {
    val found = ArrayList<View>()
    findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
    return found.first()
}

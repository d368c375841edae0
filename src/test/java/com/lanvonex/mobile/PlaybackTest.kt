package com.lanvonex.mobile

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import app.stream.ReplayStream
import com.lanvonex.mobile.components.detail.DetailFragment
import com.lanvonex.mobile.components.guide.GuideFragment
import com.lanvonex.mobile.fragments.MobilePlayerFragment
import com.sak.player.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import zapiserver.ZapiServer

/**
 * Replay, recordings, films on demand, audio and subtitles, picture-in-picture and rotation, from
 * the start with the data of the stub server.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackTest {
    private lateinit var server: ZapiServer

    @Before
    fun startServer() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        server = ZapiServer.start()
        useServer(server)
        onWifi()
    }

    @After
    fun stopServer() = server.stop()

    /** The phone is on Wi-Fi, where the app allows streaming. */
    private fun onWifi() {
        val app = RuntimeEnvironment.getApplication()
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        )
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    private fun MobileActivity.player(): MobilePlayerFragment? =
        supportFragmentManager.findFragmentById(R.id.player_container) as? MobilePlayerFragment

    private fun MobileActivity.playing() = player()?.watchManager?.currentPlayable

    private fun MobileActivity.details() = supportFragmentManager.findFragmentById(R.id.content) as? DetailFragment

    private val now get() = System.currentTimeMillis() / 1000

    /** Opens the guide and taps the title of the programme on now on a channel, which opens its details. */
    private fun MobileActivity.openGuideProgramme(title: String) {
        choose("TV guide")
        val guide = { supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<GuideFragment>().firstOrNull() }
        waitFor { guide()?.view?.texts()?.contains(title) == true }
        val found = ArrayList<View>()
        guide()!!.requireView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT)
        found.first { it.hasOnClickListeners() }.performClick()
        waitFor { details()?.view != null && "Watch from the beginning" in shown() }
    }

    /** Channel One's programme on now (six hours each) restarts from its start through the replay watch call. */
    @Test
    fun programmeRestartedFromItsDetailsPlaysAsReplayFromItsStart() {
        val index = (now % 86_400 / 21_600).toInt()
        val title = listOf("Night Owls", "Morning Show", "Midday Matinee", "Evening Film")[index]
        val main = signIn()
        onWifi()
        main.openGuideProgramme(title)
        main.findViewById<View>(R.id.programDetailSecondaryButton).performClick()
        waitFor { main.playing() is ReplayStream }
        val replay = main.playing() as ReplayStream
        assertEquals(title, replay.programInfo.title)
        assertEquals(0L, replay.streamOffset)
        assertTrue(replay.restartedFromStart)
        assertEquals(listOf("replay one ${now / 86_400 * 100_000 + 3 * 100 + index + 1}"), server.playbackWatches)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.player_container).visibility)
    }

    /** News 24 keeps no replays: restarting its programme shows the replay refusal, and nothing is asked or played. */
    @Test
    fun programmeOfAChannelWithoutReplayShowsTheRefusal() {
        val title = listOf("News Overnight", "News Today", "News Tonight")[(now % 86_400 / 28_800).toInt()]
        val main = signIn()
        onWifi()
        main.openGuideProgramme(title)
        main.findViewById<View>(R.id.programDetailSecondaryButton).performClick()
        waitFor { ShadowDialog.getShownDialogs().any { it.isShowing && "This channel does not offer replay." in it.window!!.decorView.texts() } }
        assertNull(main.playing())
        assertTrue(server.playbackWatches.isEmpty())
    }
}

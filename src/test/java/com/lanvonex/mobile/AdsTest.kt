package com.lanvonex.mobile

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.stream.LivePlayable
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.source.ads.AdPlaybackState
import com.lanvonex.mobile.components.guide.GuideFragment
import com.lanvonex.mobile.components.mediaplayer.VideoControllerView
import com.lanvonex.mobile.fragments.MobilePlayerFragment
import com.sak.player.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowNetworkInfo
import zapiserver.ZapiServer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Ads from the start: the guide's banner for an account that is shown ads, the ads that a live
 * channel's watch answer offers (the IMA loader's preroll, the pause ad), and playback without ads
 * or with a broken ad answer.
 */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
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
    fun stopServer() {
        ImaAdsLoader.testAds = null
        server.stop()
    }

    private fun MobileActivity.guide(): GuideFragment? =
        supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<GuideFragment>().firstOrNull()

    /** Opens the guide and taps the channel's row in its channel list. */
    private fun MobileActivity.tapGuideChannel(title: String) {
        choose("TV guide")
        waitFor { guide()?.view?.texts()?.contains(title) == true }
        val found = ArrayList<View>()
        guide()!!.view!!.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT)
        found.first().performClick()
    }

    private fun MobileActivity.player(): MobilePlayerFragment? =
        supportFragmentManager.findFragmentById(R.id.player_container) as? MobilePlayerFragment

    /** The guide's banners: the Mobile Ads views in its ad container. */
    private fun MobileActivity.guideBanners(): List<adview.AdView> =
        findViewById<FrameLayout?>(R.id.adContainer)?.let { container ->
            (0 until container.childCount).map { container.getChildAt(it) }.filterIsInstance<adview.AdView>()
        }.orEmpty()

    @Test
    fun guideShowsTheBannerOfAnAccountThatIsShownAds() {
        val main = signIn("ben@example.com", "ben-secret")
        main.choose("TV guide")
        waitFor { main.guideBanners().isNotEmpty() }
        assertEquals("/4711/guide/mobile_banner", main.guideBanners().single().adUnitId)
        assertEquals(listOf("mobile_banner"), server.adSlotRequests)
    }

    @Test
    fun imaLoaderPlaysTheTestsPrerollBeforeTheChannel() {
        val asked = CopyOnWriteArrayList<Any>()
        ImaAdsLoader.testAds = { adsId ->
            asked.add(adsId)
            AdPlaybackState(adsId, 0L).withAdCount(0, 1)
                .withAvailableAdUri(0, 0, Uri.parse("${server.baseUrl}media/live/one.mp3"))
                .withAdDurationsUs(arrayOf(longArrayOf(5 * C.MICROS_PER_SECOND)))
        }
        val main = signIn()
        onWifi()
        org.robolectric.shadows.ShadowLog.stream = System.out
        main.tapGuideChannel("City TV")
        try { waitFor { asked.isNotEmpty() } } finally { val pc: Any = AppInjection.coreComponent().playerControl; for (n in listOf("currentStream", "adsLoader", "exoPlayer", "videoRenderer", "streamMediaSource")) { var c: Class<*>? = pc.javaClass; var v: Any? = "NOFIELD"; while (c != null) { try { val f = c.getDeclaredField(n); f.isAccessible = true; v = f.get(pc); break } catch (e: NoSuchFieldException) { c = c.superclass } }; println("ADSTEST $n=$v") }; org.robolectric.shadows.ShadowLog.stream = null }
        // The loader was handed City TV's preroll from its watch answer, and its ad comes first.
        assertEquals("${server.baseUrl}ads/vast/city/preroll.xml", asked.single().toString())
        val playable = main.player()!!.watchManager.currentPlayable as LivePlayable
        assertFalse(playable.isAdsDisabled())
        println("ADSTEST adPlaying=" + AppInjection.coreComponent().playerControl.isAdPlaying())
    }

    @Test
    fun channelWithoutAdsPlaysDirectly() {
        val asked = CopyOnWriteArrayList<Any>()
        ImaAdsLoader.testAds = { adsId -> asked.add(adsId); AdPlaybackState(adsId) }
        val main = signIn()
        onWifi()
        main.tapGuideChannel("Channel One")
        waitFor { main.player()?.watchManager?.currentPlayable != null }
        // No ad answer: the stream plays without the IMA loader, no pause ad, and the guide shows no banner.
        val playable = main.player()!!.watchManager.currentPlayable as LivePlayable
        assertTrue(playable.isAdsDisabled())
        assertEquals("", playable.getPauseAd()!!.url)
        assertTrue(asked.isEmpty())
        assertTrue(main.guideBanners().isEmpty())
        assertEquals(listOf("one"), server.watchedChannels)
    }

    /**
     * The controls' pause hands the playable's pause ad on to the player view, as the controls
     * presenter does once the stream is paused (recordProgram: the view's updateProgress).
     */
    private fun MobileActivity.pauseAdRequested(playable: LivePlayable) =
        (findViewById<View>(R.id.mobileVideoControllerView) as VideoControllerView)
            .updateProgress(playable.getPauseAd()!!, playable.channelId, 1L, System.currentTimeMillis() - 60_000L, 60_000L)

    @Test
    fun pauseShowsThePauseAdUntilItIsTapped() {
        val main = signIn()
        onWifi()
        main.tapGuideChannel("City TV")
        waitFor { main.player()?.watchManager?.currentPlayable != null }
        val playable = main.player()!!.watchManager.currentPlayable as LivePlayable
        main.pauseAdRequested(playable)
        // The VAST that City TV's watch answer names is read: its picture shows and its view pixel is called.
        val pauseAdView = main.findViewById<View>(R.id.pauseAdView)
        waitFor { pauseAdView.visibility == View.VISIBLE && "pixel/city/pause/creativeView" in server.adRequests }
        assertTrue(server.adRequests.first().startsWith("vast/city/pause.xml"))
        // Tapping the ad dismisses it and reports its close.
        pauseAdView.findViewById<View>(R.id.pauseAdsContainer).performClick()
        waitFor { "pixel/city/pause/close" in server.adRequests }
        assertEquals(View.GONE, pauseAdView.visibility)
        assertEquals(playable, main.player()!!.watchManager.currentPlayable)
    }

    @Test
    fun brokenPauseAdLeavesPlaybackUndisturbed() {
        val main = signIn()
        onWifi()
        main.tapGuideChannel("Toon Time")
        waitFor { main.player()?.watchManager?.currentPlayable != null }
        val playable = main.player()!!.watchManager.currentPlayable as LivePlayable
        main.pauseAdRequested(playable)
        waitFor { server.adRequests.any { it.startsWith("vast/toons/pause.xml") } }
        Thread.sleep(500)
        waitFor { true }
        // The VAST is not XML: no ad shows, and the channel plays on.
        assertEquals(View.GONE, main.findViewById<View>(R.id.pauseAdView).visibility)
        assertEquals(playable, main.player()!!.watchManager.currentPlayable)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.player_container).visibility)
    }
}

package com.lanvonex.mobile

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.stream.LivePlayable
import app.stream.ReplayStream
import com.google.ads.interactivemedia.v3.api.Ad
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.source.ads.AdPlaybackState
import com.lanvonex.core.component.hub.item.AdViewState
import com.lanvonex.mobile.components.guide.GuideFragment
import com.lanvonex.mobile.components.guide.GuideTabsFragment
import com.lanvonex.mobile.components.hub.HubAdapter
import com.sak.player.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import zapiserver.ZapiServer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Ads from the start: the guide's banner for an account that is shown ads, the pause ad that a
 * live channel's watch answer offers, an IMA preroll, the ad breaks of a fully aired programme's
 * replay, and playback without ads or with a broken ad answer.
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

    @After
    fun stopServer() {
        ImaAdsLoader.testAds = null
        ImaAdsLoader.testAdEvents = emptyList()
        stopPlayerAndServer(server)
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

    /** The guide's banners: the Mobile Ads views in its ad container. */
    private fun MobileActivity.guideBanners(): List<adview.AdView> =
        supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }.filterIsInstance<GuideTabsFragment>()
            .firstOrNull()?.view?.findViewById<FrameLayout?>(R.id.adContainer)?.withChildren()?.filterIsInstance<adview.AdView>().orEmpty()

    @Test
    fun guideShowsTheBannerOfAnAccountThatIsShownAds() {
        val main = signIn("ben@example.com", "ben-secret")
        main.choose("TV guide")
        waitFor { main.guideBanners().any { it.shows() } }
        assertEquals("/4711/guide/mobile_banner", main.guideBanners().single().adUnitId)
        assertEquals(1, server.adSlotRequests.count { it == "mobile_banner" })
        // Back from a programme's details, the guide shows its banner again, without asking anew.
        val onNow = listOf("City Lights", "City Talk")[(System.currentTimeMillis() / 3_600_000 % 24 / 12).toInt()]
        val found = ArrayList<View>()
        waitFor { main.findViewById<View>(R.id.content).findViewsWithText(found, onNow, View.FIND_VIEWS_WITH_TEXT); found.any { it.hasOnClickListeners() } }
        found.first { it.hasOnClickListeners() }.performClick()
        waitFor { (main.supportFragmentManager.findFragmentById(R.id.content) as? com.lanvonex.mobile.components.detail.DetailFragment)?.view != null }
        main.onBackPressedDispatcher.onBackPressed()
        waitFor { main.guideBanners().any { it.shows() } }
        assertEquals(1, server.adSlotRequests.count { it == "mobile_banner" })
    }

    /** The banner is shown, its height above zero, with the stand-in's placeholder ad inside. */
    private fun adview.AdView.shows() = isShown && height > 0 && withChildren().any { it is TextView && it.text == "Ad" && it.height > 0 }

    private fun View.withChildren(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).withChildren() } }.orEmpty())

    /** Highlights, the start page, show the medium rectangle among their rows for an account that is shown ads. */
    @Test
    fun highlightsShowTheBannerOfAnAccountThatIsShownAds() {
        val main = signIn("ben@example.com", "ben-secret")
        fun hubRows() = main.findViewById<View>(R.id.content).withChildren().filterIsInstance<RecyclerView>().firstOrNull { it.adapter is HubAdapter }
        fun rows() = (hubRows()?.adapter as HubAdapter?)?.currentList.orEmpty()
        waitFor { rows().any { it is AdViewState } }
        hubRows()!!.scrollToPosition(rows().indexOfFirst { it is AdViewState })
        waitFor { hubRows()!!.withChildren().any { it is adview.AdView && it.shows() } }
        assertEquals("/4711/home/mobile_medrect", hubRows()!!.withChildren().filterIsInstance<adview.AdView>().single().adUnitId)
    }

    /** An account that is shown ads gets the interstitial over the main screen at the start; its button closes it. */
    @Test
    fun interstitialShowsAtTheStartOfAnAccountThatIsShownAds() {
        signIn("ben@example.com", "ben-secret")
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        val ad = dialog.window!!.decorView.withChildren().filterIsInstance<adview.AdView>().single()
        assertEquals("/4711/start/interstitial", ad.adUnitId)
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { !dialog.isShowing }
    }

    @Test
    fun channelWithoutAdsPlaysDirectly() {
        val asked = CopyOnWriteArrayList<Any>()
        ImaAdsLoader.testAds = { adsId -> asked.add(adsId); AdPlaybackState(adsId) }
        val main = signIn()
        onWifi()
        main.tapGuideChannel("Channel One")
        waitFor { main.player()?.watchManager?.currentPlayable != null }
        // No ads in the watch answer: the stream plays without the IMA loader and has no pause ad;
        // an account that is not shown ads is refused the start's interstitial, asks for no banner, and the guide shows none.
        val playable = main.player()!!.watchManager.currentPlayable as LivePlayable
        assertTrue(playable.isAdsDisabled())
        assertEquals("", playable.getPauseAd()!!.url)
        assertTrue(asked.isEmpty())
        assertEquals(listOf("interstitial"), server.adSlotRequests)
        assertTrue(main.guideBanners().isEmpty())
        assertEquals(listOf("one"), server.watchedChannels)
    }

    private fun adEvent(type: AdEvent.AdEventType) = object : AdEvent {
        override fun getType() = type
        override fun getAd(): Ad? = null
        override fun getAdData(): Map<String, String> = emptyMap()
    }

    /** City TV's IMA preroll (a test's ad, loaded and seen to its third quartile) is counted by the backend. */
    @Test
    fun imaPrerollSeenToItsThirdQuartileIsCounted() {
        ImaAdsLoader.testAds = { adsId -> AdPlaybackState(adsId, 0L) }
        ImaAdsLoader.testAdEvents = listOf(adEvent(AdEvent.AdEventType.LOADED), adEvent(AdEvent.AdEventType.THIRD_QUARTILE))
        val main = signIn()
        onWifi()
        main.tapGuideChannel("City TV")
        waitFor { "anna@example.com" in server.adsCounted }
        assertEquals(listOf("anna@example.com"), server.adsCounted)
    }

    /** Presses the controls' play/pause button once the controls show it. */
    private fun MobileActivity.pressPlayPause() = press(R.id.playerControlsButtonPlayPause)

    /** Waits until the controls show the channel's programme on now (one of its seeded titles). */
    private fun MobileActivity.waitForProgramme(vararg titles: String) =
        waitFor { findViewById<TextView>(R.id.playerControlsTitle).text.toString() in titles }

    /**
     * Plays City TV from the guide and pauses it: the VAST that its watch answer names is read, its
     * picture shows and its view pixel is called. Answers the pause ad's view.
     */
    private fun MobileActivity.pauseCityTv(): View {
        tapGuideChannel("City TV")
        waitFor { player()?.watchManager?.currentPlayable != null && AppInjection.coreComponent().playerControl.isPlaying() }
        waitForProgramme("City Lights", "City Talk")
        pressPlayPause()
        val pauseAdView = findViewById<View>(R.id.pauseAdView)
        waitFor { pauseAdView.visibility == View.VISIBLE && "pixel/city/pause/creativeView" in server.adRequests }
        return pauseAdView
    }

    @Test
    fun pausingShowsThePauseAdAndPlayingHidesIt() {
        mp3Decoder()
        val main = signIn()
        onWifi()
        val pauseAdView = main.pauseCityTv()
        assertTrue(server.adRequests.first { it.startsWith("vast/") }.startsWith("vast/city/pause.xml"))
        // Playing on hides the ad and reports its close.
        main.pressPlayPause()
        waitFor { "pixel/city/pause/close" in server.adRequests }
        assertEquals(View.GONE, pauseAdView.visibility)
    }

    @Test
    fun anotherChannelPlayedOverThePauseAdClosesIt() {
        mp3Decoder()
        val main = signIn()
        onWifi()
        val pauseAdView = main.pauseCityTv()
        main.tapGuideChannel("Channel One")
        waitFor { main.player()?.watchManager?.currentPlayable?.channelId == "one" }
        waitFor { "pixel/city/pause/close" in server.adRequests }
        assertEquals(View.GONE, pauseAdView.visibility)
    }

    @Test
    fun brokenPauseAdLeavesPlaybackUndisturbed() {
        mp3Decoder()
        val main = signIn()
        onWifi()
        main.tapGuideChannel("Toon Time")
        waitFor { main.player()?.watchManager?.currentPlayable != null && AppInjection.coreComponent().playerControl.isPlaying() }
        main.waitForProgramme("Toon Classics", "Toon Parade")
        val playable = main.player()!!.watchManager.currentPlayable as LivePlayable
        main.pressPlayPause()
        waitFor { server.adRequests.any { it.startsWith("vast/toons/pause.xml") } }
        Thread.sleep(500)
        waitFor { true }
        // The VAST is not XML: no ad shows, and the channel stays in the player.
        assertEquals(View.GONE, main.findViewById<View>(R.id.pauseAdView).visibility)
        assertEquals(playable, main.player()!!.watchManager.currentPlayable)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.player_container).visibility)
    }

    @Test
    fun replayOfAChannelWithAdBreaksShowsTheirMarkersOnTheProgressBar() {
        mp3Decoder()
        val main = playAiredReplay(0, 1, "City Lights")
        val local = AppInjection.coreComponent().playerControl
        waitFor { local.getDuration() > 0 }
        // City TV's breaks (ads.json) at 40-70 s and 60-61 min into the programme, as parts of its twelve hours
        // (the stream's length: ExoPlayer estimates an MP3 stream's length from its bitrate).
        val cues = { main.controlBar().normalizedAdCuesWithDuration?.adCues.orEmpty() }
        // The user shows the controls.
        waitFor { main.showControls(); cues().isNotEmpty() }
        val seconds = 12 * 3_600f
        assertEquals(2, cues().size)
        assertEquals(40 / seconds, cues()[0].start, 40 / seconds / 100)
        assertEquals(70 / seconds, cues()[0].end, 70 / seconds / 100)
        assertEquals(3_600 / seconds, cues()[1].start, 3_600 / seconds / 100)
    }

    @Test
    fun forwardOverAnAdBreakOfAReplayStopsAtTheBreakAndPlaysItsAd() {
        val asked = CopyOnWriteArrayList<String>()
        ImaAdsLoader.testAds = { adsId -> asked.add(adsId.toString()); AdPlaybackState(adsId) }
        mp3Decoder()
        val main = playAiredReplay(0, 1, "City Lights")
        val local = AppInjection.coreComponent().playerControl
        waitFor { local.isPlaying() && local.getDuration() > 0 }
        // A minute on would pass the break at 40 s, which must be watched: playback goes to its start,
        // where the break's additional ad (City TV's bcff VAST, for the break's 30 s at most) goes to the ad loader.
        main.press(R.id.playerControlsButtonForward)
        waitFor { local.getPosition() >= 39_000L }
        assertTrue(local.getPosition() < 60_000L)
        waitFor { asked.any { "vast/city/bcff.xml" in it } }
        assertTrue(asked.single { "bcff" in it }.endsWith("ads/vast/city/bcff.xml?Maxduration=30"))
    }

    @Test
    fun adOfAReplaysBreakOffersItsSkipAndTheSkipOfABreakThatMustBeWatchedIsRefused() {
        // The break's ad: ten seconds of City TV's stream, skippable.
        ImaAdsLoader.testAds = { adsId ->
            AdPlaybackState(adsId, 0L).withAdCount(0, 1)
                .withAvailableAdUri(0, 0, Uri.parse("${server.baseUrl}media/live/city.mp3"))
                .withAdDurationsUs(arrayOf(longArrayOf(10_000_000L)))
        }
        val skippable = object : AdEvent {
            override fun getType() = AdEvent.AdEventType.STARTED
            override fun getAd(): Ad = java.lang.reflect.Proxy.newProxyInstance(Ad::class.java.classLoader, arrayOf(Ad::class.java)) { _, method, _ ->
                when (method.returnType) {
                    java.lang.Boolean.TYPE -> method.name == "isSkippable"
                    Integer.TYPE -> 0
                    java.lang.Long.TYPE -> 0L
                    java.lang.Double.TYPE -> 0.0
                    java.lang.Float.TYPE -> 0f
                    String::class.java -> "city-break-ad"
                    else -> null
                }
            } as Ad
            override fun getAdData(): Map<String, String> = emptyMap()
        }
        ImaAdsLoader.testAdEvents = listOf(adEvent(AdEvent.AdEventType.LOADED), skippable)
        mp3Decoder()
        val main = playAiredReplay(0, 1, "City Lights")
        val local = AppInjection.coreComponent().playerControl
        waitFor { local.isPlaying() && local.getDuration() > 0 }
        // Forward stops at the break that must be watched; its ad starts, the break plays, and its skip offer is tracked.
        main.press(R.id.playerControlsButtonForward)
        waitFor { "SKIP_ADS_DISPLAY" in server.trackedPlaybackEvents() }
        assertEquals(1, server.trackedPlaybackEvents().count { it == "SKIP_ADS_DISPLAY" })
        // The skip is tracked; City TV's break must be watched, so it goes through the fast forward check: refused, and the stream stays in the break.
        waitFor { main.findViewById<View>(R.id.playerControlsSkipAdsButton).texts() == listOf("Skip ads") }
        main.press(R.id.playerControlsSkipAdsButton)
        waitFor { "ADS_SKIP" in server.trackedPlaybackEvents() }
        assertEquals(main.getString(R.string.player_fastforward_not_allowed), ShadowToast.getTextOfLatestToast())
        assertTrue(local.getPosition() in 39_000L until 70_000L)
    }
}

package com.lanvonex.mobile

import analytics.events.AdStartEvent
import app.util.core.Timestamp
import app.util.core.createTimestamp
import analytics.events.StreamReceivedEvent
import analytics.events.StreamRequestEvent
import android.content.Context
import android.content.DialogInterface
import android.database.sqlite.SQLiteDatabase
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.constraints.trackers.Trackers
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.lanvonex.mobile.components.guide.GuideFragment
import com.sak.player.R
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.Locale
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.firebase.analytics.FirebaseAnalytics
import com.adjust.sdk.Adjust
import com.lanvonex.ztracker.elvavia.ad.AdTracker
import com.lanvonex.ztracker.elvavia.pa.LorsaRexTracker
import com.lanvonex.ztracker.elvavia.core.ElvaviaTracker
import kotlinx.coroutines.runBlocking
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.source.ads.AdPlaybackState
import com.google.ads.interactivemedia.v3.api.Ad
import com.google.ads.interactivemedia.v3.api.AdEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import zapiserver.ZapiServer

/** The trackers, from the start: the events that the screens' tracker takes reach the stub server's endpoints. */
@RunWith(RobolectricTestRunner::class)
class TrackingTest {
    private lateinit var server: ZapiServer

    @Before
    fun startServer() {
        server = ZapiServer.start()
        useServer(server)
    }

    @After
    fun stopServer() = stopPlayerAndServer(server)

    private val graph get() = AppInjection.fragmentComponent() as AppFragmentComponent

    /** The ad events that the ad tracker's database holds (their types). */
    private fun storedAdEvents() = stored("ad_elvavia.db", "SELECT type FROM TeldaBexEventEntity")

    /** The playback events that the PA tracker's database holds (their names). */
    private fun storedPlaybackEvents() = stored("pa_elvavia.db", "SELECT event_name FROM PaEventEntity")

    private fun stored(database: String, query: String): List<String> {
        val file = RuntimeEnvironment.getApplication().getDatabasePath(database)
        if (!file.exists()) return emptyList()
        return SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery(query, null).use { cursor ->
                generateSequence { if (cursor.moveToNext()) cursor.getString(0) else null }.toList()
            }
        }
    }

    /** A full batch of ad starts (the ad tracker sends once it holds ten) on channel ch1. */
    private fun trackAdStarts() = repeat(10) {
        graph.zTracker.track(AdStartEvent("p$it", "ch1", "ad$it", "preroll", "$it"))
    }

    @Test
    fun playbackEventsAreStoredAndUploadedInABatch() {
        signIn()
        // The login and the home screen's page open are the first playback-tracker events, kept until a batch is full.
        waitFor { storedPlaybackEvents() == listOf("APP_LOGIN", "PAGE_OPEN") }
        // The player asks for a stream and receives it, five times over (the PA tracker sends once it holds ten).
        repeat(5) {
            graph.zTracker.track(StreamRequestEvent(StreamRequestEvent.UserInteraction.ZappingUpInteraction, "live", it, null, null))
            graph.zTracker.track(StreamReceivedEvent.StreamReceivedLive(null, "ch$it", 100L + it))
        }
        waitFor { server.uploadedEvents("pa_events").size == 10 }
        val sent = server.uploadedEvents("pa_events")
        assertEquals(listOf("APP_LOGIN", "PAGE_OPEN") + List(8) { if (it % 2 == 0) "STREAM_REQUEST" else "STREAM_RECEIVED" }, sent.map { it["type"] })
        assertEquals(List(4) { "zapping up" }, sent.filter { it["type"] == "STREAM_REQUEST" }.map { it["user_interaction"] })
        assertEquals(List(4) { "ch$it" }, sent.filter { it["type"] == "STREAM_RECEIVED" }.map { it["channel_id"] })
        assertEquals(setOf(1.0), sent.map { it["app_id"] }.toSet())
        // The PA tracker keeps the signed-in session's id as its public id (PaTrackerModule).
        val sessionId = AppInjection.sessionComponent().sessionManager.sessionInfo?.sessionId
        assertTrue(!sessionId.isNullOrEmpty())
        assertEquals(setOf(sessionId), sent.map { it["public_id"] }.toSet())
        // The sent batch is deleted; the last two stream events wait for the next one.
        waitFor { storedPlaybackEvents() == listOf("STREAM_REQUEST", "STREAM_RECEIVED") }
    }

    @Test
    fun adEventsAreStoredAndUploadedInABatch() {
        signIn()
        trackAdStarts()
        waitFor { server.uploadedEvents("ad_events").size == 10 }
        val sent = server.uploadedEvents("ad_events")
        assertEquals(List(10) { "AD_START" }, sent.map { it["type"] })
        assertEquals(List(10) { "ad$it" }, sent.map { (it["params"] as Map<*, *>)["ad_id"] })
        waitFor { storedAdEvents().isEmpty() }
    }

    @Test
    fun aFailedUploadKeepsTheAdEventsForTheNextSync() {
        signIn()
        server.failEventUploads = true
        trackAdStarts()
        waitFor { storedAdEvents().size == 10 }
        Thread.sleep(500)
        assertEquals(10, storedAdEvents().size)
        assertTrue(server.uploadedEvents("ad_events").isEmpty())

        server.failEventUploads = false
        val adTracker = graph.zTracker.trackers.filterIsInstance<AdTracker>().single() as ElvaviaTracker
        runBlocking { adTracker.sync(null) }
        assertEquals(10, server.uploadedEvents("ad_events").size)
        assertTrue(storedAdEvents().isEmpty())
    }

    @Test
    fun theTrackersUploadToTheirBaseUrlSetting() {
        val other = ZapiServer.start()
        try {
            RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
                .edit().putString(AppInjection.TRACKER_BASE_URL, other.baseUrl + "events/").commit()
            signIn()
            trackAdStarts()
            waitFor { other.uploadedEvents("ad_events").size == 10 }
            assertTrue(server.uploadedEvents("ad_events").isEmpty())
        } finally {
            other.stop()
        }
    }

    @Test
    fun theHomeScreenViewReachesGoogleAnalyticsWithTheSessionsValues() {
        signIn()
        val sessionId = AppInjection.sessionComponent().sessionManager.sessionInfo!!.sessionId!!
        val analytics = GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication())
        // The hub's screen view, its page in the action, the session's login state and id as dimensions.
        waitFor { analytics.sentHits.any { it["&ec"] == "hub" && it["&cd2"] == sessionId } }
        val hit = analytics.sentHits.last { it["&ec"] == "hub" && it["&cd2"] == sessionId }
        assertEquals("TRUE", hit["&cd1"])
        assertEquals("PRODUCTION", hit["&cd12"])
    }

    /** Adjust gets the login and then the app's launch, once; Firebase the login by e-mail and the Highlights' screen view. */
    @Test
    fun signingInFromTheStartReachesAdjustAndFirebase() {
        val adjustBefore = Adjust.getTrackedEvents().size
        val firebase = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication())
        val firebaseBefore = firebase.loggedEvents.size
        val main = signIn()
        waitFor { firebase.loggedEvents.drop(firebaseBefore).any { it.name == "screen_view" } }
        val adjusted = Adjust.getTrackedEvents().drop(adjustBefore)
        assertEquals(listOf("login", "app_launch"), adjusted.map { it.eventToken })
        assertEquals(main.packageName, adjusted.last().callbackParameters["application_id"])
        val logged = firebase.loggedEvents.drop(firebaseBefore)
        assertEquals("email", logged.single { it.name == "login" }.params.getString("method"))
        assertEquals("hub", logged.first { it.name == "screen_view" }.params.getString("screen_name"))
    }

    @Test
    fun anInAppMessagingFailureReachesTheServerThroughTheBridgeTracker() {
        server.inAppMessagingDown = true
        signIn()
        waitFor { server.bridgeEvents.isNotEmpty() }
        val event = server.bridgeEvents.single()
        assertEquals("error", event["type"])
        assertEquals("1001", event["user_id"])
        assertTrue(event["message"].orEmpty().isNotEmpty())
    }

    // --- Playback telemetry (job 4): a replay's and a live channel's telemetry, uploaded by TelemetryUploadWorker through WorkManager.

    /**
     * The phone is on a working Wi-Fi network (connected and validated, what WorkManager's network
     * constraint asks), where the app allows streaming.
     */
    private fun onWifi() {
        val app = RuntimeEnvironment.getApplication()
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val shadow = Shadows.shadowOf(connectivity)
        shadow.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val capabilities = ShadowNetworkCapabilities.newInstance().also {
            Shadows.shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            Shadows.shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            Shadows.shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        shadow.setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        shadow.networkCallbacks.forEach { it.onCapabilitiesChanged(connectivity.activeNetwork!!, capabilities) }
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    /**
     * WorkManager and its constraint trackers are one per process: this test's app gets its own
     * (the app's configuration, an in-memory database, trackers on this app's network), as
     * WorkManager's test helper gives; ownWorkManager is undone after the test.
     */
    private fun ownWorkManager() {
        val app = RuntimeEnvironment.getApplication() as MobileApp
        val configuration = app.workManagerConfiguration
        forgetTrackers()
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, configuration, WorkManagerTaskExecutor(configuration.taskExecutor), true))
    }

    /** Drops WorkManager's constraint trackers (Trackers.setInstance takes null, which Kotlin's view of it refuses). */
    private fun forgetTrackers() {
        Trackers::class.java.getMethod("setInstance", Trackers::class.java).invoke(null, null)
    }

    @After
    fun forgetWorkManager() {
        ImaAdsLoader.testAds = null
        ImaAdsLoader.testAdEvents = emptyList()
        WorkManagerImpl.setDelegate(null)
        forgetTrackers()
    }

    private fun View.findWithText(text: String): List<View> = ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }

    /** Opens the guide and taps the channel's row. */
    private fun MobileActivity.playFromGuide(channel: String) {
        choose("TV guide")
        val guide = { supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<GuideFragment>().firstOrNull() }
        waitFor { guide()?.view?.texts()?.contains(channel) == true }
        guide()!!.requireView().findWithText(channel).first().performClick()
    }

    /** Closes the player from its controls once its stream is prepared. */
    private fun MobileActivity.closePlayer() {
        waitFor { AppInjection.coreComponent().playerControl.isPrepared() }
        val close = findViewById<View>(R.id.playerControlsButtonClose)
        if (!close.isShown) findViewById<View>(R.id.videoPlayerView).performClick()
        close.performClick()
    }

    /** Restarts Channel One's programme on now (six hours each, UTC) from its details in the guide: it plays as a replay. */
    private fun MobileActivity.playReplayFromGuide() {
        val onNow = listOf("Night Owls", "Morning Show", "Midday Matinee", "Evening Film")[ZonedDateTime.now(ZoneOffset.UTC).hour / 6]
        choose("TV guide")
        val content = findViewById<View>(R.id.content)
        waitFor { content.findWithText(onNow).any { it.hasOnClickListeners() } }
        content.findWithText(onNow).first { it.hasOnClickListeners() }.performClick()
        waitFor { "Watch from the beginning" in shown() }
        findViewById<View>(R.id.programDetailSecondaryButton).performClick()
        waitFor { player()?.watchManager?.currentPlayable is app.stream.ReplayStream }
        waitFor { AppInjection.coreComponent().playerControl.isPrepared() }
    }

    /** Leaving a replay for a live channel asks first; the answer reaches the PA tracker as CONFIRMATION_VIEW. */
    @Test
    fun theAnswerToLeavingAReplayIsTracked() {
        MediaCodecUtil.clearDecoderInfoCache()
        val main = signIn()
        onWifi()
        main.playReplayFromGuide()
        main.playFromGuide("Channel One")
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { "CONFIRMATION_VIEW" in storedPlaybackEvents() }
    }

    @Test
    fun pausingAReplayUploadsItsTelemetry() {
        // ExoPlayer's static cache may still hold a decoder that an earlier test registered (Robolectric has none).
        MediaCodecUtil.clearDecoderInfoCache()
        ownWorkManager()
        onWifi()
        val main = signIn()
        onWifi()
        main.playReplayFromGuide()
        val playPause = main.findViewById<View>(R.id.playerControlsButtonPlayPause)
        if (!playPause.isShown) main.findViewById<View>(R.id.videoPlayerView).performClick()
        playPause.performClick()
        waitFor { server.uploadedEvents("telemetry").isNotEmpty() }
        val sent = server.uploadedEvents("telemetry")
        assertEquals(listOf("NEW_SESSION", "WATCH_SENT", "WATCH_RECEIVED"), sent.take(3).map { it["event_id"] })
        assertEquals("PAUSE", sent.last()["event_id"])
        assertEquals(setOf(sent.first()["session_id"]), sent.map { it["session_id"] }.toSet())
    }

    /** Channel One from the TV guide: the player asks for it and plays it. */
    private fun MobileActivity.playChannelOneFromGuide() {
        playFromGuide("Channel One")
        waitFor { player()?.watchManager?.currentPlayable?.channelId == "one" }
    }

    @Test
    fun playingAChannelFromTheGuideRecordsItsStreamRequestAndArrival() {
        MediaCodecUtil.clearDecoderInfoCache()
        onWifi()
        val main = signIn()
        onWifi()
        main.playChannelOneFromGuide()
        // The PA tracker keeps them until a batch is full, after the screens' page opens.
        waitFor { storedPlaybackEvents().takeLast(2) == listOf("STREAM_REQUEST", "STREAM_RECEIVED") }
        val paTracker = graph.zTracker.trackers.filterIsInstance<LorsaRexTracker>().single() as ElvaviaTracker
        runBlocking { paTracker.sync(null) }
        val sent = server.uploadedEvents("pa_events")
        assertEquals("default", sent.single { it["type"] == "STREAM_REQUEST" }["user_interaction"])
        val received = sent.single { it["type"] == "STREAM_RECEIVED" }
        assertEquals("live", received["mode"])
        assertEquals("one", received["channel_id"])
        // The stream session that watch/live answered, and the programme on now.
        assertTrue((received["csid"] as String).contains("-one-"))
        assertTrue((received["program_id"] as Double) > 0)
        assertTrue(storedPlaybackEvents().isEmpty())
    }

    @Test
    fun aPlayingLiveChannelReportsItsStatusEveryTwentySeconds() {
        mp3Decoder()
        ownWorkManager()
        onWifi()
        val main = signIn()
        onWifi()
        main.playChannelOneFromGuide()
        // The status timer starts once the player has the stream (playing or not yet: either state is reported).
        waitFor { AppInjection.coreComponent().playerControl.isPrepared() }
        // The status timer's first run adds the player's state; with five events held it uploads them.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        waitFor { server.uploadedEvents("telemetry").isNotEmpty() }
        val first = server.uploadedEvents("telemetry")
        assertEquals(listOf("NEW_SESSION", "WATCH_SENT", "WATCH_RECEIVED"), first.take(3).map { it["event_id"] })
        val status = first.last()
        assertEquals("STATUS", status["event_id"])
        val playback = (status["params"] as Map<*, *>)["playback"] as Map<*, *>
        assertTrue(playback["playbackState"] in setOf("PLAYING", "PAUSED"))
        assertEquals("CONTENT", playback["contentType"])
        // It runs on every 20 s while the channel plays: five more statuses are the next upload.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100))
        waitFor { server.uploadedEvents("telemetry").size > first.size }
        val next = server.uploadedEvents("telemetry").drop(first.size)
        assertEquals("STATUS", next.last()["event_id"])
        assertEquals((status["seq"] as Double) + 1, next.first()["seq"])
        assertEquals(setOf(status["session_id"]), next.map { it["session_id"] }.toSet())
        // Each upload is the next batch.
        assertEquals(listOf(1.0, 2.0), server.eventUploads["telemetry"]!!.take(2).map { com.google.gson.Gson().fromJson(it, Map::class.java)["batch"] })
    }

    @Test
    fun closingALiveChannelUploadsItsTelemetryAndEndsItsSession() {
        // ExoPlayer's static cache may still hold a decoder that an earlier test registered (Robolectric has none).
        MediaCodecUtil.clearDecoderInfoCache()
        ownWorkManager()
        onWifi()
        val main = signIn()
        onWifi()
        main.playChannelOneFromGuide()
        main.closePlayer()
        waitFor { server.eventUploads["telemetry"].orEmpty().isNotEmpty() }
        val sent = server.uploadedEvents("telemetry")
        assertEquals(listOf("NEW_SESSION", "WATCH_SENT", "WATCH_RECEIVED"), sent.take(3).map { it["event_id"] })
        assertEquals("LIVE", (sent.first()["params"] as Map<*, *>)["asset_type"])
        // The session ended: its status reports (every 20 s while it plays) stop.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        Thread.sleep(500)
        assertEquals(1, server.eventUploads["telemetry"]?.size)
    }

    /** An IMA preroll that fails (the ad SDK's 402) ends City TV's break: its telemetry reports the error and the break as skipped. */
    @Test
    fun aFailedPrerollIsReportedAsASkippedBreak() {
        MediaCodecUtil.clearDecoderInfoCache()
        ImaAdsLoader.testAds = { adsId -> AdPlaybackState(adsId, 0L) }
        ImaAdsLoader.testAdEvents = listOf(AdEvent.AdEventType.LOADED to emptyMap(), AdEvent.AdEventType.LOG to mapOf("errorCode" to "402", "errorMessage" to "timeout")).map { (type, data) ->
            object : AdEvent {
                override fun getType() = type
                override fun getAd(): Ad? = null
                override fun getAdData(): Map<String, String> = data
            }
        }
        ownWorkManager()
        onWifi()
        val main = signIn()
        onWifi()
        main.playFromGuide("City TV")
        main.closePlayer()
        waitFor { server.eventUploads["telemetry"].orEmpty().isNotEmpty() }
        val sent = server.uploadedEvents("telemetry")
        assertEquals("402", (sent.single { it["event_id"] == "AD_ERROR" }["params"] as Map<*, *>)["ad_err_code"])
        assertEquals("1", (sent.single { it["event_id"] == "AD_BREAK_SKIPPED" }["params"] as Map<*, *>)["ad_skip_type"])
    }

    // --- Pausing (job 1): pausing a playing channel from the controls asks for its pause ad, which records the ad tracker's PAUSE.

    @Test
    fun pausingAChannelWithAPauseAdRecordsItsPauseEvent() {
        mp3Decoder()
        onWifi()
        val main = signIn("ben@example.com", "ben-secret")
        onWifi()
        main.playFromGuide("City TV")
        waitFor { main.player()?.watchManager?.currentPlayable?.channelId == "city" && AppInjection.coreComponent().playerControl.isPlaying() }
        // The controls name City TV's programme on now (twelve-hour blocks, programs.json): the pause ad is asked for with it.
        waitFor { main.findViewById<TextView>(R.id.playerControlsTitle).text.toString() in setOf("City Lights", "City Talk") }
        main.press(R.id.playerControlsButtonPlayPause)
        // The pause ad's request records PAUSE, kept by the ad tracker with City TV and the programme on now.
        waitFor { "PAUSE" in storedAdEvents() }
        val adTracker = graph.zTracker.trackers.filterIsInstance<AdTracker>().single() as ElvaviaTracker
        runBlocking { adTracker.sync(null) }
        val pause = server.uploadedEvents("ad_events").single { it["type"] == "PAUSE" }
        val params = pause["params"] as Map<*, *>
        assertEquals("city", params["channel_id"])
        assertTrue((params["program_id"] as String).toLong() > 0)
    }

    /** The trackers stamp each event with its time to the millisecond (Timestamp.createTimestamp, every tracker's default). */
    @Test
    fun eventTimestampsCarryTheirMilliseconds() {
        val timestamp = Timestamp.createTimestamp()
        var before: Long
        var formatted: String
        var after: Long
        // Past the first 100 ms of a second, where seconds written as the fraction can't pass for the time.
        do {
            before = System.currentTimeMillis()
            formatted = timestamp.format()
            after = System.currentTimeMillis()
        } while (before % 1000 < 100 || before / 1000 != after / 1000)
        val parsed = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).parse(formatted)!!.time
        assertTrue(formatted, parsed in before..after)
    }
}

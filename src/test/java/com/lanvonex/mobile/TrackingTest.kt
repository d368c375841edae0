package com.lanvonex.mobile

import analytics.events.AdStartEvent
import analytics.events.StreamReceivedEvent
import analytics.events.StreamRequestEvent
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.google.android.gms.analytics.GoogleAnalytics
import com.lanvonex.ztracker.elvavia.ad.AdTracker
import com.lanvonex.ztracker.elvavia.core.ElvaviaTracker
import kotlinx.coroutines.runBlocking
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
    fun stopServer() = server.stop()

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
        // The home screen's page open is the first playback-tracker event, kept until a batch is full.
        waitFor { storedPlaybackEvents() == listOf("PAGE_OPEN") }
        // The player asks for a stream and receives it, five times over (the PA tracker sends once it holds ten).
        repeat(5) {
            graph.zTracker.track(StreamRequestEvent(StreamRequestEvent.UserInteraction.ZappingUpInteraction, "live", it, null, null))
            graph.zTracker.track(StreamReceivedEvent.StreamReceivedLive(null, "ch$it", 100L + it))
        }
        waitFor { server.uploadedEvents("pa_events").size == 10 }
        val sent = server.uploadedEvents("pa_events")
        assertEquals(listOf("PAGE_OPEN") + List(9) { if (it % 2 == 0) "STREAM_REQUEST" else "STREAM_RECEIVED" }, sent.map { it["type"] })
        assertEquals(List(5) { "zapping up" }, sent.filter { it["type"] == "STREAM_REQUEST" }.map { it["user_interaction"] })
        assertEquals(List(4) { "ch$it" }, sent.filter { it["type"] == "STREAM_RECEIVED" }.map { it["channel_id"] })
        assertEquals(setOf(1.0), sent.map { it["app_id"] }.toSet())
        // The PA tracker keeps the signed-in session's id as its public id (PaTrackerModule).
        val sessionId = AppInjection.sessionComponent().sessionManager.sessionInfo?.sessionId
        assertTrue(!sessionId.isNullOrEmpty())
        assertEquals(setOf(sessionId), sent.map { it["public_id"] }.toSet())
        // The sent batch is deleted; the tenth stream event waits for the next one.
        waitFor { storedPlaybackEvents() == listOf("STREAM_RECEIVED") }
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
}

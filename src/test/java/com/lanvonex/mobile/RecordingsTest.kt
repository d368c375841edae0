package com.lanvonex.mobile

import android.content.DialogInterface
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.drilldown.DrillDownFragment
import com.lanvonex.mobile.components.common.bottomsheet.BottomSheetFragment
import com.sak.player.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import zapiserver.ZapiServer

/** The recordings hub from the start, with the stub server's playlist. */
@RunWith(RobolectricTestRunner::class)
class RecordingsTest {
    private lateinit var server: ZapiServer

    @Before
    fun startServer() {
        server = ZapiServer.start()
        useServer(server)
    }

    @After
    fun stopServer() = stopPlayerAndServer(server)

    private fun post(path: String, body: String, cookie: String?): java.net.HttpURLConnection =
        (java.net.URL(server.baseUrl + path).openConnection() as java.net.HttpURLConnection).apply {
            requestMethod = "POST"; doOutput = true
            cookie?.let { setRequestProperty("Cookie", it) }
            outputStream.use { it.write(body.toByteArray()) }
        }

    /** Signs the account in as another device of it would: its own session and login; answers the session cookie. */
    private fun signInElsewhere(email: String, password: String): String {
        val hello = post("zapi/v3/session/hello", "region=x&uuid=y", null)
        val cookie = hello.getHeaderField("Set-Cookie").substringBefore(";")
        post("zapi/v3/account/login", "email=$email&password=$password", cookie).responseCode
        return cookie
    }

    /** Records the programme for the account as another device of it would. */
    private fun recordElsewhere(email: String, password: String, programId: Long): Int =
        post("zapi/v3/playlist", "program_id=$programId", signInElsewhere(email, password)).responseCode

    /** The account's playlist as the server answers it. */
    private fun playlist(email: String, password: String): String =
        (java.net.URL(server.baseUrl + "zapi/v3/playlist").openConnection() as java.net.HttpURLConnection).run {
            setRequestProperty("Cookie", signInElsewhere(email, password))
            inputStream.use { String(it.readBytes()) }
        }

    /** Channel One's programmes of the day, each six hours long. */
    private val channelOne = listOf("Night Owls", "Morning Show", "Midday Matinee", "Evening Film")

    /** City's programme on now, the first teaser of the "On TV now and next" carousel (City's come first, each twelve hours long). */
    private val cityOnNow = listOf("City Lights", "City Talk")[(System.currentTimeMillis() / 3_600_000 % 24 / 12).toInt()]

    /** Channel One's programme on now (its ids count the day, the channel's place and its own). */
    private fun programOnNow(): Long {
        val now = System.currentTimeMillis() / 1000
        return now / 86_400 * 100_000 + 3 * 100 + (now % 86_400 / 21_600) + 1
    }

    /** The recordings hub's number view counts the playlist's recordings (stored locally on sign-in) against the account's quota. */
    @Test
    fun recordingNumberCountsThePlaylistAgainstTheQuota() {
        assertEquals(200, recordElsewhere("anna@example.com", "anna-secret", programOnNow()))
        val main = signIn()
        main.choose("Recordings")
        waitFor { "1 of 20 Playlist" in main.shown() }
        // Only the recordings page counts them: another page shows no count, also before its answer comes.
        server.doesNotWaitFor("/zapi/v3/page/vod") {
            main.choose("Films and series")
            waitFor { main.supportActionBar!!.title == "Films and series" }
            assertFalse(main.shown().toString(), main.shown().any { it.endsWith("Playlist") })
        }
    }

    /** The shown programme teaser with this title: its card in a carousel. */
    private fun MobileActivity.programTeaser(title: String): View {
        val titles = ArrayList<View>()
        findViewById<View>(R.id.content).findViewsWithText(titles, title, View.FIND_VIEWS_WITH_TEXT)
        val titleView = titles.first { it.id == R.id.itemTitle && it.isShown }
        return generateSequence(titleView) { it.parent as? View }.first { it.parent is RecyclerView }
    }

    /**
     * Opens the programme teaser's options (its more-info action) and picks the one with this label;
     * a sheet opened before the recording state arrived lacks it, so it is opened again after a while
     * (and the teaser is looked for again while the hub is still being laid out).
     */
    private fun MobileActivity.pickProgramOption(title: String, option: String) {
        val options = ArrayList<View>()
        var polls = 0
        waitFor {
            val sheet = supportFragmentManager.findFragmentByTag(BottomSheetFragment.TAG) as? BottomSheetFragment
            if (sheet == null) runCatching { programTeaser(title) }.getOrNull()?.findViewById<View>(R.id.moreInfoTextView)?.performClick()
            options.clear()
            sheet?.dialog?.window?.decorView?.findViewsWithText(options, option, View.FIND_VIEWS_WITH_TEXT)
            val found = options.any { (it as TextView).text == option }
            if (!found && sheet != null && ++polls % 50 == 0) sheet.dismiss()
            found
        }
        options.first { (it as TextView).text == option }.performClick()
    }

    /** Taps the item with this title of the action mode's menu (the bar over the action bar). */
    private fun MobileActivity.tapMenuItem(title: String) {
        val items = ArrayList<View>()
        waitFor { items.clear(); window.decorView.findViewsWithText(items, title, View.FIND_VIEWS_WITH_TEXT); items.any { it.isShown } }
        items.first { it.isShown }.performClick()
    }

    /** Signed in, picks an option of the Highlights teaser of City TV's programme on now; answers the main screen. */
    private fun showCityOnNow(): MobileActivity {
        val main = signIn()
        waitFor { "Accidental Chef" in main.shown() }
        // Scrolled again while the hub's rows still come (a scroll past the rows it holds is dropped).
        waitFor { main.findViewById<RecyclerView>(R.id.hubRecyclerView).scrollToPosition(3); cityOnNow in main.shown() }
        return main
    }

    private fun pickCityOnNowOption(option: String) = showCityOnNow().also { it.pickProgramOption(cityOnNow, option) }

    /** City's programme on now shows on its teaser how much of its twelve hours has run; its picture plays City live, in the hub and in its collection. */
    @Test
    fun programmeOnNowShowsHowMuchOfItHasRun() {
        onWifi()
        val main = showCityOnNow()
        val bar = main.programTeaser(cityOnNow).findViewById<ProgressBar>(R.id.itemLiveProgressBarView)
        assertTrue(bar.isShown && bar.height > 0)
        assertEquals(System.currentTimeMillis() / 1000 % 43_200 * bar.max / 43_200.0, bar.progress.toDouble(), 2.0)
        main.programTeaser(cityOnNow).performClick()
        waitFor { server.watchedChannels == listOf("city") }
        // So does it on the collection's own screen.
        main.openCollection("On TV now and next")
        waitFor { main.supportFragmentManager.findFragmentById(R.id.content) is DrillDownFragment && cityOnNow in main.shown() }
        main.programTeaser(cityOnNow).performClick()
        waitFor { server.watchedChannels == listOf("city", "city") }
    }

    /** A programme on now on Highlights, recorded from its teaser's options, shows as recorded and in the recordings hub. */
    @Test
    fun programmeRecordedFromItsTeaserShowsInTheRecordingsHub() {
        val main = pickCityOnNowOption("Record")
        waitFor { ShadowToast.getTextOfLatestToast() == "Added to your playlist" }
        waitFor { "REC" in main.programTeaser(cityOnNow).texts() }
        main.choose("Recordings")
        waitFor { main.shown().containsAll(listOf("1 of 20 Playlist", "My recordings", cityOnNow)) }
    }

    /** The teaser options' Cancel hands the programme to the hub as its teaser's tap: its details open, and Back returns to the hub. */
    @Test
    fun teaserOptionsCancelOpensTheProgrammesDetails() {
        val main = pickCityOnNowOption("Cancel")
        waitFor { "Watch live" in main.shown() }
        // Back on the hub, its teasers' options still act.
        main.onBackPressedDispatcher.onBackPressed()
        waitFor { (main.findViewById<RecyclerView>(R.id.hubRecyclerView)?.adapter?.itemCount ?: 0) > 3 }
        // Scrolled again while the hub's rows still come (a scroll past the rows it holds is dropped).
        waitFor { main.findViewById<RecyclerView>(R.id.hubRecyclerView).scrollToPosition(3); cityOnNow in main.shown() }
        main.pickProgramOption(cityOnNow, "Record")
        waitFor { ShadowToast.getTextOfLatestToast() == "Added to your playlist" }
    }

    /**
     * News 24's series episode in the "On TV now and next" carousel (the carousel lists each
     * channel's programme on now and next, channels in name order, News 24 third): its place and title.
     */
    private fun newsEpisode(): Pair<Int, String> = when (System.currentTimeMillis() / 1000 % 86_400 / 3_600) {
        in 0 until 8 -> 5 to "News Today"
        in 8 until 16 -> 4 to "News Today"
        else -> 4 to "News Tonight"
    }

    /** Signed in, records News 24's series from its episode's teaser options on Highlights; answers the main screen and the episode's title. */
    private fun recordNewsSeries(): Triple<MobileActivity, String, RecyclerView> {
        val (place, title) = newsEpisode()
        val main = showCityOnNow()
        val carousel = main.programTeaser(cityOnNow).parent as RecyclerView
        // Scrolled again while the hub's rows still come: the carousel bound again loses its place.
        waitFor { carousel.scrollToPosition(place); title in main.shown() }
        // The playlist's refresh (a GET) after the series request waits until the teaser shows the episode recorded.
        val marked = java.util.concurrent.CountDownLatch(1)
        server.doesNotWaitFor("/zapi/v3/playlist") {
            main.pickProgramOption(title, "Record series")
            server.hold = "GET /zapi/v3/playlist" to marked
        }
        waitFor { carousel.scrollToPosition(place); runCatching { main.programTeaser(title).texts() }.getOrDefault(emptyList()).let { "REC" in it || "Planned" in it } }
        marked.countDown()
        waitFor { "\"series_id\":24" in playlist("anna@example.com", "anna-secret") }
        return Triple(main, title, carousel)
    }

    /** The episode's details offer to stop its series recording through the record button's sheet. */
    @Test
    fun seriesRecordingStoppedFromAnEpisodesDetails() {
        val (main, title, carousel) = recordNewsSeries()
        // Once the app holds the episode's recording (its teaser, scrolled to again after the carousel's reload, shows it
        // recording or, before 8:00, planned), its details open recorded.
        waitFor {
            carousel.scrollToPosition(newsEpisode().first)
            runCatching { main.programTeaser(title).texts().let { "REC" in it || "Planned" in it } }.getOrDefault(false)
        }
        main.programTeaser(title).findViewById<View>(R.id.itemLowerCardContainer).performClick()
        waitFor { "Cancel recording" in main.shown() }
        main.findViewById<View>(R.id.programDetailRecordButton).performClick()
        val options = ArrayList<View>()
        waitFor {
            ShadowDialog.getLatestDialog()?.window?.decorView?.findViewsWithText(options, "Cancel series recording", View.FIND_VIEWS_WITH_TEXT)
            options.isNotEmpty()
        }
        options.first().performClick()
        waitFor { "\"series_id\":24" !in playlist("anna@example.com", "anna-secret") }
    }

    /** A series recorded from an episode's teaser options records its episodes, which the recordings hub offers to stop; stopping it ends it. */
    @Test
    fun seriesRecordedFromAnEpisodeAndStopped() {
        val (main, title) = recordNewsSeries()
        assertTrue(title in playlist("anna@example.com", "anna-secret"))
        main.choose("Recordings")
        // The hub, bound before the app stored the series' recordings, binds its teasers again with them.
        val recorded = Regex("\"id\":").findAll(playlist("anna@example.com", "anna-secret")).count()
        waitFor { "$recorded of 20 Playlist" in main.shown() }
        // The recordings hub shows the latest of the series' recorded episodes first.
        val episode = { listOf("News Tonight", "News Today").firstOrNull { runCatching { main.programTeaser(it) }.isSuccess } }
        waitFor { "Accidental Chef" !in main.shown() && episode() != null }
        server.doesNotWaitFor("/zapi/v3/series_recording/remove") { main.pickProgramOption(episode()!!, "Cancel series recording") }
        waitFor { "\"series_id\":24" !in playlist("anna@example.com", "anna-secret") }
    }

    /** A recording deleted from the recordings hub leaves the playlist, and the snackbar's undo brings it back. */
    @Test
    fun recordingDeletedFromTheHubAndUndeleted() {
        recordElsewhere("anna@example.com", "anna-secret", programOnNow())
        val title = channelOne[(System.currentTimeMillis() / 1000 % 86_400 / 21_600).toInt()]
        val main = signIn()
        main.choose("Recordings")
        waitFor { title in main.shown() }
        // The card's options button shows, to be tapped.
        waitFor { main.programTeaser(title).findViewById<View>(R.id.moreInfoTextView).getGlobalVisibleRect(android.graphics.Rect()) }
        server.doesNotWaitFor("/zapi/v3/playlist/remove") { main.pickProgramOption(title, "Cancel recording") }
        waitFor { "$title was deleted" in main.window.decorView.texts() }
        assertFalse(title in playlist("anna@example.com", "anna-secret"))
        val undo = ArrayList<View>()
        main.window.decorView.findViewsWithText(undo, "Undo", View.FIND_VIEWS_WITH_TEXT)
        server.doesNotWaitFor("/zapi/v3/playlist/undelete") { undo.first().performClick() }
        waitFor { ShadowToast.getTextOfLatestToast() == "The recording was restored" }
        // The hub lists the playlist anew when it opens again.
        main.choose("Highlights")
        main.choose("Recordings")
        waitFor { "1 of 20 Playlist" in main.shown() && title in main.shown() }
    }

    /** The main screen rebuilt by the system (the dark theme turned on) keeps its recordings hub, whose deletion snackbar shows in the new window. */
    @Test
    fun recordingDeletedAfterTheMainScreenIsRebuiltShowsItsSnackbar() {
        recordElsewhere("anna@example.com", "anna-secret", programOnNow())
        val title = channelOne[(System.currentTimeMillis() / 1000 % 86_400 / 21_600).toInt()]
        val first = signIn()
        first.choose("Recordings")
        waitFor { title in first.shown() }
        val night = android.content.res.Configuration(mainScreen.get().resources.configuration)
        night.uiMode = android.content.res.Configuration.UI_MODE_TYPE_NORMAL or android.content.res.Configuration.UI_MODE_NIGHT_YES
        mainScreen.configurationChange(night).visible()
        val main = mainScreen.get()
        waitFor { title in main.shown() }
        waitFor { main.programTeaser(title).findViewById<View>(R.id.moreInfoTextView).getGlobalVisibleRect(android.graphics.Rect()) }
        main.pickProgramOption(title, "Cancel recording")
        waitFor { "$title was deleted" in main.window.decorView.texts() }
    }

    /** Recordings chosen in the recordings collection's selection mode are removed together; the others stay. */
    @Test
    fun recordingsChosenInTheCollectionAreRemovedTogether() {
        val today = System.currentTimeMillis() / 1000 / 86_400 * 100_000
        recordElsewhere("anna@example.com", "anna-secret", today + 1)
        recordElsewhere("anna@example.com", "anna-secret", today + 2)
        recordElsewhere("anna@example.com", "anna-secret", programOnNow())
        val kept = channelOne[(System.currentTimeMillis() / 1000 % 86_400 / 21_600).toInt()]
        onWifi()
        val main = signIn()
        main.choose("Recordings")
        waitFor { "My recordings" in main.shown() }
        main.openCollection("My recordings")
        waitFor { main.supportFragmentManager.findFragmentById(R.id.content) is DrillDownFragment }
        waitFor { main.shown().containsAll(listOf("City Talk", "Edit")) }
        // A card's recording mark has a line of its own below the programme's time (beside it, it ran past the card).
        val card = main.programTeaser("City Talk")
        assertTrue(card.findViewById<View>(R.id.recordingStatusLiveIconTextView).top >= card.findViewById<View>(R.id.itemLiveProgressTimeTextView).bottom)
        main.findViewById<View>(R.id.editButton).performClick()
        // In selection mode the teasers drop their options action.
        waitFor { !main.programTeaser("City Talk").findViewById<View>(R.id.moreInfoTextView).isShown }
        // The selection mode's toggle chooses all the collection's recordings, and then none.
        main.tapMenuItem("Select all")
        waitFor { main.findViewById<View>(R.id.editButton).isActivated && main.programTeaser("City Talk").findViewById<View>(R.id.selectedOverlay).isShown }
        // Left with its close and entered again, the mode's "Select all" selects all again.
        main.window.decorView.findViewById<View>(androidx.appcompat.R.id.action_mode_close_button).performClick()
        waitFor { !main.findViewById<View>(R.id.editButton).isActivated && main.programTeaser("City Talk").findViewById<View>(R.id.moreInfoTextView).isShown }
        main.findViewById<View>(R.id.editButton).performClick()
        main.tapMenuItem("Select all")
        waitFor { main.findViewById<View>(R.id.editButton).isActivated && main.programTeaser("City Talk").findViewById<View>(R.id.selectedOverlay).isShown }
        main.tapMenuItem("Unselect all")
        waitFor { !main.findViewById<View>(R.id.editButton).isActivated }
        main.programTeaser("City Talk").performClick()
        // City Lights, the earliest, is the third card, below the screen's foot.
        main.findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(2)
        waitFor { "City Lights" in main.shown() }
        main.programTeaser("City Lights").performClick()
        waitFor { main.findViewById<View>(R.id.editButton).isActivated }
        // A chosen card shows it is chosen: its overlay covers it.
        waitFor { main.programTeaser("City Lights").let { it.findViewById<View>(R.id.selectedOverlay).run { isShown && height == it.height } } }
        main.findViewById<View>(R.id.editButton).performClick()
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "2 recordings removed" }
        val left = playlist("anna@example.com", "anna-secret")
        assertTrue(kept in left)
        assertFalse("City Lights" in left || "City Talk" in left)
        // Opened again, out of selection mode, the collection's card plays its recording.
        main.onBackPressedDispatcher.onBackPressed()
        waitFor { "My recordings" in main.shown() }
        main.openCollection("My recordings")
        waitFor { kept in main.shown() }
        main.programTeaser(kept).performClick()
        waitFor { server.playbackWatches.any { it.startsWith("recording ") } }
    }

    /**
     * A programme kept on the local recorder (written to the app's file of local recordings) is
     * merged into its recordings hub teaser: cancelling it there stops the local recording first,
     * which leaves the file, while the cloud recording stays.
     */
    @Test
    fun localRecordingMergedIntoTheHubIsStoppedThere() {
        recordElsewhere("anna@example.com", "anna-secret", programOnNow())
        val title = channelOne[(System.currentTimeMillis() / 1000 % 86_400 / 21_600).toInt()]
        val store = recording.File(org.robolectric.RuntimeEnvironment.getApplication())
        val program = com.lanvonex.core.model.ProgramInfo.gson.fromJson(
            """{"id": ${programOnNow()}, "title": "$title"}""", com.lanvonex.core.model.ProgramInfo::class.java
        )
        store.write(listOf(
            com.lanvonex.core.lpvr.localrecording.data.OfflineLocalRecording.Builder()
                .recordingId(77).programId(programOnNow()).utcTime(System.currentTimeMillis()).programBaseInfo(program).build()
        ))
        val main = signIn()
        main.choose("Recordings")
        waitFor { title in main.shown() }
        main.pickProgramOption(title, "Cancel recording")
        waitFor { ShadowToast.getTextOfLatestToast() == "Stop recording" }
        assertTrue(store.read(com.lanvonex.core.lpvr.localrecording.data.OfflineLocalRecording.Builder()).isEmpty())
        assertTrue(title in playlist("anna@example.com", "anna-secret"))
    }

    /**
     * In the local-recording variant (the tenant's config says so) the recordings collection lists
     * the recordings of the app's local store, filtered and paged in the app, in place of the
     * backend's playlist.
     */
    @Test
    fun localRecordingVariantListsTheLocalStoreInTheRecordingsHub() {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        app.config.ConfigStore(context).saveConfig("""{"local_recording_variant": true}""")
        recordElsewhere("anna@example.com", "anna-secret", programOnNow())
        val cloudTitle = channelOne[(System.currentTimeMillis() / 1000 % 86_400 / 21_600).toInt()]
        // Yesterday's first programme on City (the first channel by cid), kept on the local recorder.
        val yesterday = (System.currentTimeMillis() / 1000 / 86_400 - 1) * 100_000 + 1
        val program = com.lanvonex.core.model.ProgramInfo.gson.fromJson(
            """{"id": $yesterday, "cid": "city", "title": "City Lights"}""", com.lanvonex.core.model.ProgramInfo::class.java
        )
        val store = recording.File(context)
        store.write(listOf(
            com.lanvonex.core.lpvr.localrecording.data.OfflineLocalRecording.Builder()
                .recordingId(78).programId(yesterday).utcTime(System.currentTimeMillis() - 86_400_000).programBaseInfo(program).build()
        ))
        val main = signIn()
        main.choose("Recordings")
        waitFor { "My recordings" in main.shown() && "City Lights" in main.shown() }
        assertFalse(main.shown().toString(), cloudTitle in main.shown())
        // The local recording is stopped from its teaser's options.
        main.pickProgramOption("City Lights", "Cancel recording")
        waitFor { ShadowToast.getTextOfLatestToast() == "Stop recording" }
        assertTrue(store.read(com.lanvonex.core.lpvr.localrecording.data.OfflineLocalRecording.Builder()).isEmpty())
    }

    /** A recording that the account's quota (one recording) leaves no room for shows the code's playlist message. */
    @Test
    fun recordingBeyondTheQuotaShowsThePlaylistMessage() {
        assertEquals(200, recordElsewhere("cara@example.com", "cara-secret", programOnNow()))
        val main = signIn("cara@example.com", "cara-secret")
        waitFor { "Accidental Chef" in main.shown() }
        // Scrolled again while the hub's rows still come (a scroll past the rows it holds is dropped).
        waitFor { main.findViewById<RecyclerView>(R.id.hubRecyclerView).scrollToPosition(3); cityOnNow in main.shown() }
        main.pickProgramOption(cityOnNow, "Record")
        waitFor { ShadowToast.getTextOfLatestToast() == "The playlist could not be changed" }
        assertFalse(cityOnNow in playlist("cara@example.com", "cara-secret"))
    }
}

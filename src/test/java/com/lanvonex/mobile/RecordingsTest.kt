package com.lanvonex.mobile

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvonex.mobile.components.common.bottomsheet.BottomSheetFragment
import com.sak.player.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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
    fun stopServer() = server.stop()

    /** Records the programme for the account as another device of it would: its own session, login and record call. */
    private fun recordElsewhere(email: String, password: String, programId: Long): Int {
        fun post(path: String, body: String, cookie: String?): java.net.HttpURLConnection =
            (java.net.URL(server.baseUrl + path).openConnection() as java.net.HttpURLConnection).apply {
                requestMethod = "POST"; doOutput = true
                cookie?.let { setRequestProperty("Cookie", it) }
                outputStream.use { it.write(body.toByteArray()) }
            }
        val hello = post("zapi/v3/session/hello", "region=x&uuid=y", null)
        val cookie = hello.getHeaderField("Set-Cookie").substringBefore(";")
        post("zapi/v3/account/login", "email=$email&password=$password", cookie).responseCode
        return post("zapi/v3/playlist", "program_id=$programId", cookie).responseCode
    }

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
    }

    /** The shown programme teaser with this title: its card in a carousel. */
    private fun MobileActivity.programTeaser(title: String): View {
        val titles = ArrayList<View>()
        findViewById<View>(R.id.content).findViewsWithText(titles, title, View.FIND_VIEWS_WITH_TEXT)
        val titleView = titles.first { it.id == R.id.itemTitle && it.isShown }
        return generateSequence(titleView) { it.parent as? View }.first { it.parent is RecyclerView }
    }

    /** Opens the programme teaser's options (its more-info action) and picks the one with this label. */
    private fun MobileActivity.pickProgramOption(title: String, option: String) {
        programTeaser(title).findViewById<View>(R.id.moreInfoTextView).performClick()
        val options = ArrayList<View>()
        waitFor {
            options.clear()
            (supportFragmentManager.findFragmentByTag(BottomSheetFragment.TAG) as? BottomSheetFragment)
                ?.dialog?.window?.decorView?.findViewsWithText(options, option, View.FIND_VIEWS_WITH_TEXT)
            options.any { (it as TextView).text == option }
        }
        options.first { (it as TextView).text == option }.performClick()
    }

    /** A programme on now on Highlights, recorded from its teaser's options, shows as recorded and in the recordings hub. */
    @Test
    fun programmeRecordedFromItsTeaserShowsInTheRecordingsHub() {
        val main = signIn()
        waitFor { "Accidental Chef" in main.shown() }
        main.findViewById<RecyclerView>(R.id.hubRecyclerView).scrollToPosition(3)
        waitFor { "City Talk" in main.shown() }
        main.pickProgramOption("City Talk", "Record")
        waitFor { ShadowToast.getTextOfLatestToast() == "Added to your playlist" }
        waitFor { "REC" in main.programTeaser("City Talk").texts() }
        main.choose("Recordings")
        waitFor { main.shown().containsAll(listOf("1 of 20 Playlist", "My recordings", "City Talk")) }
    }
}

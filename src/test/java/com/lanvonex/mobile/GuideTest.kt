/*
 * Drives the TV guide screen from sign-in under Robolectric against a fresh stub server per test.
 * Every test signs in, opens "TV guide" and then polls the texts of the guide's tab fragments
 * until they match. Some tests first set server flags to make channels unavailable or failing.
 * Others read the app's fragment component graph to compute expected times or fetch programme
 * details, and compare them with what the guide shows.
 */
package com.lanvonex.mobile

import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.lanvonex.mobile.components.login.OnboardingActivity
import com.sak.player.R
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import androidx.fragment.app.Fragment
import com.lanvonex.mobile.components.guide.GuideFavoritesFragment
import com.lanvonex.mobile.components.guide.GuideFragment
import com.lanvonex.core.epg.ProgramInfoFetcher
import com.lanvonex.core.util.ProgramDateFormatter
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zapiserver.ZapiServer

/** The TV guide's channel list, from the start, with the channels of the stub server. */
@RunWith(RobolectricTestRunner::class)
class GuideTest {
    private lateinit var server: ZapiServer

    @Before
    fun startServer() {
        server = ZapiServer.start()
        useServer(server)
    }

    @After
    fun stopServer() = stopPlayerAndServer(server)

    /** The texts of the guide's tab screen of this class. */
    private inline fun <reified T : Fragment> MobileActivity.tabShows(): List<String> =
        supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<T>().firstOrNull()?.view?.texts().orEmpty()

    @Test
    fun guideListsTheChannelsInTheirGroups() {
        // Marking "minis" unavailable is what makes the tap at the end show the not-available
        // dialog instead of programme details.
        server.unavailableChannels = setOf("minis")
        val main = signIn()
        main.choose("TV guide")
        waitFor { main.shown().containsAll(listOf("Guide", "Favorites")) }
        assertEquals("TV guide", main.supportActionBar!!.title)
        waitFor { main.tabShows<GuideFragment>().containsAll(listOf("General", "Channel One", "City TV", "News 24", "Kids", "Toon Time", "Minis")) }
        // Minis, which the account can't watch, answers a tap with the programme details' message.
        val minis = ArrayList<View>()
        // The guide fragment is a child of one of the activity's fragments, so the search goes one
        // level down before filtering.
        main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<GuideFragment>().first().view!!
            .findViewsWithText(minis, "Minis", View.FIND_VIEWS_WITH_TEXT)
        minis.first().performClick()
        assertEquals("This channel is not available to you.", ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString())
    }

    // Channel One's seeded day (UTC) runs four programmes of six hours each.
    private val channelOne = listOf("Night Owls", "Morning Show", "Midday Matinee", "Evening Film")
    /**
     * The UTC hour of day divided by six picks the slot. For example, at 14:30 UTC, millis /
     * 3_600_000 % 24 is 14, and 14 / 6 is 2, so the slot is "Midday Matinee".
     */
    private val onNowIndex get() = (System.currentTimeMillis() / 3_600_000 % 24 / 6).toInt()

    /**
     * The cast exposes the formatter, repository and fetcher provider that these tests compare the
     * guide against.
     */
    private val graph get() = AppInjection.fragmentComponent() as AppFragmentComponent

    @Test
    fun guideShowsEachChannelsProgrammeOnNowWithItsTimes() {
        val main = signIn()
        main.choose("TV guide")
        val onNow = channelOne[onNowIndex]
        waitFor { main.tabShows<GuideFragment>().let { it.indexOf(onNow) == it.indexOf("Channel One") + 1 } }
        // Only the programme on now may appear; the other three seeded titles must be absent.
        assertFalse((channelOne - onNow).any { it in main.tabShows<GuideFragment>() })
        // Truncates now to UTC midnight and adds six hours per slot. In slot 2 the start is
        // midnight plus 12 hours and the end is 18:00.
        val start = System.currentTimeMillis() / 86_400_000 * 86_400_000 + onNowIndex * 6 * 3_600_000L
        val times = graph.programDateFormatter.formatTimeInterval(start, start + 6 * 3_600_000L, ProgramDateFormatter.DisplayStyle.COMPACT)
        // The formatted interval text must come directly after the programme's title.
        main.tabShows<GuideFragment>().let { assertEquals(times, it[it.indexOf(onNow) + 1]) }
    }

    @Test
    fun programmeLookupGivesTheDetailsOfAProgrammeTheGuideShows() {
        val main = signIn()
        main.choose("TV guide")
        waitFor { channelOne[onNowIndex] in main.tabShows<GuideFragment>() }
        // `single` throws unless exactly one programme on now belongs to channel "one".
        val shown = graph.epgRepository.getNowPrograms().k().blockingGet().single { it.cid == "one" }
        val details = graph.programInfoFetcherProvider.get()
            .fetchProgramInfo(ProgramInfoFetcher.Params(shown.id, null)).blockingGet()
        assertEquals(channelOne[onNowIndex], details.title)
        assertEquals(shown.startInMillis, details.startInMillis)
        assertEquals(shown.endInMillis, details.endInMillis)
    }

    @Test
    fun serverErrorOnTheChannelListLeavesTheGuideEmpty() {
        server.failChannels = true
        val main = signIn()
        main.choose("TV guide")
        // The failure is seen only through the log line. The tab titles still appear afterwards,
        // but both lists stay empty.
        waitFor { ShadowLog.getLogsForTag("AppFragmentComponent").any { it.msg.startsWith("Channel list not loaded") } }
        waitFor { main.shown().containsAll(listOf("Guide", "Favorites")) }
        assertEquals(emptyList<String>(), main.tabShows<GuideFragment>())
        assertEquals(emptyList<String>(), main.tabShows<GuideFavoritesFragment>())
    }

    @Test
    fun favoritesTabListsTheAccountsFavoritesOnly() {
        val main = signIn()
        main.choose("TV guide")
        waitFor { main.tabShows<GuideFavoritesFragment>().containsAll(listOf("News 24", "Channel One")) }
        assertFalse("Toon Time" in main.tabShows<GuideFavoritesFragment>())
    }

    @Test
    fun accountWithoutFavoritesGetsAnEmptyFavoritesTab() {
        val main = signIn("ben@example.com", "ben-secret")
        main.choose("TV guide")
        // Waiting for a guide channel makes sure loading has finished before the favourites tab is
        // judged empty.
        waitFor { "Toon Time" in main.tabShows<GuideFragment>() }
        assertEquals(emptyList<String>(), main.tabShows<GuideFavoritesFragment>())
    }
}

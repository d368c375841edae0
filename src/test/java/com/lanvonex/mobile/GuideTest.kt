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
    fun stopServer() = server.stop()

    /** The texts of the guide's tab screen of this class. */
    private inline fun <reified T : Fragment> MobileActivity.tabShows(): List<String> =
        supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<T>().firstOrNull()?.view?.texts().orEmpty()

    @Test
    fun guideListsTheChannelsInTheirGroups() {
        val main = signIn()
        main.choose("TV guide")
        waitFor { main.shown().containsAll(listOf("Guide", "Favorites")) }
        assertEquals("TV guide", main.supportActionBar!!.title)
        waitFor { main.tabShows<GuideFragment>().containsAll(listOf("General", "Channel One", "City TV", "News 24", "Kids", "Toon Time", "Minis")) }
    }

    @Test
    fun guideShowsEachChannelsProgrammeOnNow() {
        val main = signIn()
        main.choose("TV guide")
        // Channel One's seeded day (UTC) runs four programmes of six hours each.
        val channelOne = listOf("Night Owls", "Morning Show", "Midday Matinee", "Evening Film")
        val onNow = channelOne[(System.currentTimeMillis() / 3_600_000 % 24 / 6).toInt()]
        waitFor { main.tabShows<GuideFragment>().let { it.indexOf(onNow) == it.indexOf("Channel One") + 1 } }
        assertFalse((channelOne - onNow).any { it in main.tabShows<GuideFragment>() })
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
        waitFor { "Toon Time" in main.tabShows<GuideFragment>() }
        assertEquals(emptyList<String>(), main.tabShows<GuideFavoritesFragment>())
    }
}

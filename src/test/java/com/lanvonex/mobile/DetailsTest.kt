package com.lanvonex.mobile

import android.view.View
import com.google.android.material.tabs.TabLayout
import com.sak.player.R
import app.vod.order.VodOrderConfirmationDialog
import app.vod.series.VodSeriesDetailFragment
import com.lanvonex.mobile.components.hub.vod.movie.details.VodMovieDetailFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import zapiserver.ZapiServer

/** The details of films, series and programmes, opened from the start with the data of the stub server. */
@RunWith(RobolectricTestRunner::class)
class DetailsTest {
    private lateinit var server: ZapiServer

    @Before
    fun startServer() {
        server = ZapiServer.start()
        useServer(server)
    }

    @After
    fun stopServer() = server.stop()

    /** Taps the home teaser with this title (the nearest clickable view around its text). */
    private fun MobileActivity.tapTeaser(title: String) {
        waitFor { title in shown() }
        val found = ArrayList<View>()
        findViewById<View>(R.id.content).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT)
        generateSequence(found.first()) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    }

    @Test
    fun filmTeaserOpensItsDetails() {
        val main = signIn()
        main.tapTeaser("The Long Summer")
        waitFor { main.supportFragmentManager.findFragmentById(R.id.content) is VodMovieDetailFragment }
        waitFor { main.shown().any { "Two sisters spend one last summer" in it } }
        val shown = main.shown()
        assertTrue(shown.toString(), "The Long Summer" in shown)
        // Rented until 2100 on the server: the film is watchable, so its play button shows.
        assertTrue(shown.toString(), "Play" in shown)
        main.findViewById<TabLayout>(R.id.detailTabs).getTabAt(1)!!.select()
        waitFor { main.shown().any { "Mara Lind" in it && "Ida Berg, Tom Hale" in it } }
        // The bookmark puts the film on the server's watch list, and the button turns into its removal.
        assertTrue("Bookmark" in shown)
        main.findViewById<View>(R.id.watchlistButton).performClick()
        waitFor { "Remove bookmark" in main.shown() }
    }

    @Test
    fun seriesTeaserOpensItsSeasonsAndEpisodes() {
        val main = signIn()
        main.tapTeaser("Harbour Lights")
        waitFor { main.supportFragmentManager.findFragmentById(R.id.content) is VodSeriesDetailFragment }
        waitFor { main.shown().containsAll(listOf("Season 1", "Season 2", "1. The Keeper", "2. Fog")) }
        assertTrue(main.shown().any { "lighthouse keeper" in it })
        main.findViewById<TabLayout>(R.id.season_tab_layout).getTabAt(1)!!.select()
        waitFor { "1. Return" in main.shown() }
    }

    @Test
    fun filmOrderThatTheServerRefusesShowsThePurchaseFailure() {
        val main = signIn()
        main.tapTeaser("Accidental Chef")
        waitFor { "2.99" in main.shown() }
        main.findViewById<View>(R.id.rentButton).performClick()
        waitFor { (main.supportFragmentManager.findFragmentByTag(VodOrderConfirmationDialog.TAG) as? VodOrderConfirmationDialog)?.view != null }
        val confirmation = main.supportFragmentManager.findFragmentByTag(VodOrderConfirmationDialog.TAG) as VodOrderConfirmationDialog
        assertTrue("Watch within 48 hours." in confirmation.requireView().texts())
        confirmation.requireView().findViewById<View>(R.id.orderButton).performClick()
        // The stand-in bills nobody: the order is refused and the code's purchase failure shows.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(ShadowDialog.getLatestDialog().window!!.decorView.texts().contains("The purchase could not be completed."))
    }
}

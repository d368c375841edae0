package com.lanvonex.mobile

import android.view.View
import androidx.appcompat.widget.SearchView
import app.search.SearchResultsFragment
import app.vod.order.VodOrderConfirmationDialog
import app.vod.series.VodSeriesDetailFragment
import com.sak.player.R
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zapiserver.ZapiServer

/** Search, film orders, the shop and in-app purchases, from the start with the data of the stub server. */
@RunWith(RobolectricTestRunner::class)
class ShopSearchTest {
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

    /** Opens the main screen's search action and types [query] into its search field. */
    private fun MobileActivity.search(query: String): View {
        waitFor { window.decorView.findViewById<View>(R.id.action_search) != null }
        window.decorView.findViewById<View>(R.id.action_search).performClick()
        waitFor { supportFragmentManager.findFragmentById(R.id.content) is SearchResultsFragment }
        searchField().setQuery(query, false)
        return findViewById(R.id.content)
    }

    /** The search field that the search action opened in the action bar. */
    private fun MobileActivity.searchField(): SearchView {
        fun find(view: View): SearchView? = view as? SearchView
            ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        waitFor { find(window.decorView) != null }
        return find(window.decorView)!!
    }

    @Test
    fun searchListsTheMatchingResultsInTheirGroupsAndOpensASeries() {
        val main = signIn()
        val content = main.search("night")
        // Today's programme and the series whose titles hold the query, each under its group.
        waitFor { "Night Shift" in content.texts() }
        val shown = content.texts()
        assertTrue(shown.toString(), "Films and series" in shown)
        assertTrue(shown.toString(), "Night Owls" in shown)
        assertFalse(shown.toString(), "City Lights" in shown)
        val found = ArrayList<View>()
        content.findViewsWithText(found, "Night Shift", View.FIND_VIEWS_WITH_TEXT)
        val row = generateSequence(found.first()) { it.parent as? View }.first { it.parent is android.widget.ExpandableListView }
        val list = row.parent as android.widget.ExpandableListView
        list.performItemClick(row, list.getPositionForView(row), list.getItemIdAtPosition(list.getPositionForView(row)))
        waitFor { main.supportFragmentManager.findFragmentById(R.id.content) is VodSeriesDetailFragment }
    }

    @Test
    fun searchWithoutResultsShowsTheEmptyStateAndAnEmptyQueryIsNotSent() {
        val main = signIn()
        val content = main.search("   ")
        waitFor { main.supportFragmentManager.findFragmentById(R.id.content)?.view != null }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertFalse(content.findViewById<View>(R.id.searchResultsEmpty).visibility == View.VISIBLE)
        main.searchField().setQuery("zzz", false)
        waitFor { content.findViewById<View>(R.id.searchResultsEmpty).visibility == View.VISIBLE }
        assertTrue("No results" in content.texts())
    }

    @Test
    fun paidFilmOrderShowsTheFilmOwnedAndPlayable() {
        server.vodOrdersPaid = true
        val main = signIn()
        main.tapTeaser("Accidental Chef")
        waitFor { "2.99" in main.shown() }
        assertFalse("Play" in main.shown())
        main.findViewById<View>(R.id.rentButton).performClick()
        waitFor { (main.supportFragmentManager.findFragmentByTag(VodOrderConfirmationDialog.TAG) as? VodOrderConfirmationDialog)?.view != null }
        val confirmation = main.supportFragmentManager.findFragmentByTag(VodOrderConfirmationDialog.TAG) as VodOrderConfirmationDialog
        confirmation.requireView().findViewById<View>(R.id.orderButton).performClick()
        // The server keeps the rental for the account: the details turn to the film's play button.
        waitFor { "Play" in main.shown() }
        assertFalse(main.shown().toString(), "2.99" in main.shown())
    }
}

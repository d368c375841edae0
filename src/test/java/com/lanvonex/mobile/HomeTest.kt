package com.lanvonex.mobile

import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import app.drilldown.DrillDownFragment
import androidx.recyclerview.widget.RecyclerView
import app.hub.filter.SortAndFilterOptionsDialog
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.material.tabs.TabLayout
import com.lanvonex.mobile.components.login.OnboardingActivity
import com.sak.player.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zapiserver.ZapiServer

/** The main screen and its home hubs, from the start, with the data of the stub server. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private lateinit var server: ZapiServer

    @Before
    fun startServer() {
        server = ZapiServer.start()
        useServer(server)
    }

    @After
    fun stopServer() = stopPlayerAndServer(server)

    private fun MobileActivity.selectTab(index: Int) =
        findViewById<TabLayout>(R.id.subNavigationSubNavigationView).getTabAt(index)!!.select()

    /** Opens the collection's sort and filter options and picks one by its label. */
    private fun MobileActivity.pickOption(label: String) {
        val buttons = ArrayList<View>()
        findViewById<View>(R.id.sortButton).findViewsWithText(buttons, "Sort and filter", View.FIND_VIEWS_WITH_TEXT)
        (buttons.single().parent as View).performClick()
        val options = ArrayList<View>()
        waitFor {
            supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<SortAndFilterOptionsDialog>().lastOrNull()
                ?.view?.findViewsWithText(options, label, View.FIND_VIEWS_WITH_TEXT)
            options.isNotEmpty()
        }
        options.first().performClick()
    }

    @Test
    fun mainScreenListsTheEntriesAndOpensEach() {
        val main = signIn()
        assertEquals(listOf("Highlights", "Films and series", "Recordings", "TV guide", "Shop", "Sign out"), main.drawerEntries())
        assertEquals("Highlights", main.supportActionBar!!.title)
        main.choose("Recordings")
        waitFor { "No recordings yet" in main.shown() }
        // On the screen, not below the (empty) list.
        assertTrue(main.findViewById<View>(R.id.emptyStateTitle).getGlobalVisibleRect(android.graphics.Rect()))
        assertEquals("Recordings", main.supportActionBar!!.title)
        main.findViewById<View>(R.id.emptyStateButton).performClick()
        waitFor { main.supportActionBar!!.title == "TV guide" }
    }

    @Test
    fun startPageShowsItsCollectionsWithoutTheEmptyOne() {
        val main = signIn()
        waitFor { main.shown().containsAll(listOf("Accidental Chef", "Series", "Harbour Lights")) }
        assertTrue("The Long Summer" in main.shown())
        assertTrue("2 seasons" in main.shown())
        // A carousel's cards are narrower than the screen, so the second series shows beside the first.
        assertTrue("Night Shift" in main.shown())
        assertFalse("Coming soon" in main.shown())
        // The marquee's pages fill its band, each title at the foot of its picture.
        val pager = main.findViewById<View>(R.id.marquee_view_pager2)
        assertEquals((pager.parent as View).height, pager.height)
        val titles = ArrayList<View>()
        pager.findViewsWithText(titles, "Accidental Chef", View.FIND_VIEWS_WITH_TEXT)
        assertTrue((titles.first().parent as View).top > pager.height / 2)
    }

    /** The marquee's page that the user swiped to is the one it shows when the Highlights come back (Back from a series). */
    @Test
    fun marqueeKeepsItsPageOverBack() {
        val main = signIn()
        waitFor { main.shown().containsAll(listOf("Accidental Chef", "Night Shift")) }
        fun pager() = main.findViewById<androidx.viewpager2.widget.ViewPager2?>(R.id.marquee_view_pager2)
        val first = pager()!!
        val swiped = first.currentItem + 1
        first.currentItem = swiped
        waitFor { first.currentItem == swiped }
        main.tapTeaser("Night Shift")
        waitFor { main.supportFragmentManager.backStackEntryCount > 0 }
        main.onBackPressedDispatcher.onBackPressed()
        // The hub made again, at its top (a restored scroll position can leave the marquee off the screen).
        waitFor {
            main.findViewById<RecyclerView?>(R.id.hubRecyclerView)?.scrollToPosition(0)
            pager().let { it != null && it !== first && (it.adapter?.itemCount ?: 0) > 0 }
        }
        waitFor { true }
        assertEquals(swiped, pager()!!.currentItem)
    }

    @Test
    fun collectionHeaderOpensItsTeasersOnTheirOwnScreen() {
        val main = signIn()
        waitFor { main.shown().containsAll(listOf("Accidental Chef", "Series")) }
        main.openCollection("Series")
        waitFor { main.supportFragmentManager.findFragmentById(R.id.content) is DrillDownFragment }
        waitFor { main.shown().containsAll(listOf("Harbour Lights", "Night Shift")) }
        // Its screen view names the collection.
        waitFor { GoogleAnalytics.getInstance(main).sentHits.any { it["&ec"] == "drill_down" && it["&ea"] == "series" } }
        assertFalse("Accidental Chef" in main.shown())
        // A series opened from there, Back shows the collection's teasers again.
        main.tapTeaser("Night Shift")
        waitFor { "Night Shift" !in main.shown() || main.supportFragmentManager.findFragmentById(R.id.content) !is DrillDownFragment }
        main.onBackPressedDispatcher.onBackPressed()
        waitFor { main.supportFragmentManager.findFragmentById(R.id.content) is DrillDownFragment && "Harbour Lights" in main.shown() }
        // A drawer entry chosen there takes the collection's place: Back doesn't bring the hub back under the guide.
        main.choose("TV guide")
        waitFor { main.supportActionBar!!.title == "TV guide" }
        main.onBackPressedDispatcher.onBackPressed()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(1, main.supportFragmentManager.fragments.count { it.id == R.id.content })
    }

    /** Back with the drawer open closes the drawer, and the app stays on its screen. */
    @Test
    fun backClosesTheOpenDrawer() {
        val main = signIn()
        waitFor { "Accidental Chef" in main.shown() }
        val drawer = main.findViewById<androidx.drawerlayout.widget.DrawerLayout>(R.id.drawer_layout)
        drawer.openDrawer(androidx.core.view.GravityCompat.START, false)
        main.onBackPressedDispatcher.onBackPressed()
        assertFalse(main.isFinishing)
        // The drawer slides shut as the screen is drawn, which Robolectric leaves to the test.
        waitFor { drawer.computeScroll(); !drawer.isDrawerOpen(androidx.core.view.GravityCompat.START) }
    }

    @Test
    fun pageTeaserOpensItsPage() {
        val main = signIn()
        waitFor { "Accidental Chef" in main.shown() }
        main.findViewById<RecyclerView>(R.id.hubRecyclerView).scrollToPosition(2)
        waitFor { "All films and series" in main.shown() }
        val titles = ArrayList<View>()
        main.findViewById<View>(R.id.content).findViewsWithText(titles, "All films and series", View.FIND_VIEWS_WITH_TEXT)
        // Its title is read over the shade that covers the picture.
        val card = titles.first().parent as View
        assertEquals(card.findViewById<View>(R.id.imageView).height, card.findViewById<View>(R.id.gradientView).height)
        generateSequence(titles.first()) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        waitFor { main.findViewById<View>(R.id.subNavigationSubNavigationView)?.isShown == true }
        waitFor { main.shown().containsAll(listOf("Films", "Series", "Accidental Chef")) }
        assertEquals(1, main.supportFragmentManager.backStackEntryCount)
        // The header of the collection, which names the same page, opens it too.
        main.onBackPressedDispatcher.onBackPressed()
        waitFor { main.supportFragmentManager.backStackEntryCount == 0 && "Discover" in main.shown() }
        main.openCollection("Discover")
        waitFor { main.supportFragmentManager.backStackEntryCount == 1 && main.findViewById<View>(R.id.subNavigationSubNavigationView)?.isShown == true }
        // It is titled as the collection.
        waitFor { main.supportActionBar!!.title == "Discover" }
    }

    @Test
    fun subNavigationTabSwitchesTheContent() {
        val main = signIn()
        server.doesNotWaitFor("/zapi/v3/page/vod") {
            main.choose("Films and series")
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }
        waitFor { main.shown().containsAll(listOf("Films", "Series", "Accidental Chef")) }
        main.selectTab(1)
        waitFor { main.shown().containsAll(listOf("Harbour Lights", "Night Shift")) }
        assertFalse("Accidental Chef" in main.shown())
        // Back from a series opened there shows the tab's teasers alone again, not over the page's rows.
        main.tapTeaser("Night Shift")
        waitFor { main.supportFragmentManager.findFragmentById(R.id.content) is app.vod.series.VodSeriesDetailFragment }
        main.onBackPressedDispatcher.onBackPressed()
        waitFor { "Night Shift" in main.shown() }
        assertFalse(main.shown().toString(), "Accidental Chef" in main.shown() || "0 of 20 Playlist" in main.shown())
    }

    @Test
    fun sortAndFilterChangeWhatTheCollectionLists() {
        val main = signIn()
        main.choose("Films and series")
        waitFor { (main.findViewById<TabLayout>(R.id.subNavigationSubNavigationView)?.tabCount ?: 0) > 1 && "Accidental Chef" in main.shown() }
        // The page opens on its first tab: the Films tab's whole collection shows once it is chosen.
        main.selectTab(1)
        main.selectTab(0)
        waitFor { main.findViewById<View>(R.id.sortButton)?.isShown == true && main.shown().containsAll(listOf("Accidental Chef", "North Road")) }
        main.pickOption("Newest")
        waitFor { "The Long Summer" in main.shown() }
        assertEquals(listOf("Accidental Chef", "The Long Summer"), main.shown().filter { it in setOf("Accidental Chef", "The Long Summer", "North Road") })
        main.pickOption("Comedy")
        waitFor { "The Long Summer" !in main.shown() }
        assertTrue("Accidental Chef" in main.shown())
    }

    /** The lock on the teaser card of the film with the given title, once the card shows. */
    private fun MobileActivity.lockOf(title: String): View {
        val found = ArrayList<View>()
        waitFor { findViewById<View>(R.id.content).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT); found.isNotEmpty() }
        var card = found.first()
        while (card.parent !is RecyclerView) card = card.parent as View
        return card.findViewById(R.id.lockView)
    }

    /** A film offered only by subscription, which the account doesn't hold, shows a lock; one that can be rented doesn't. */
    @Test
    fun subscriptionOnlyFilmShowsItsLock() {
        val main = signIn()
        main.choose("Films and series")
        val lock = main.lockOf("North Road")
        assertTrue(lock.isShown && lock.width > 0)
        assertFalse(main.lockOf("Accidental Chef").isShown)
    }

    @Test
    fun accountWithoutRecordingsGetsTheUpsell() {
        val main = signIn("ben@example.com", "ben-secret")
        main.choose("Recordings")
        waitFor { "Get recordings" in main.shown() }
        main.findViewById<View>(R.id.upsellCta).performClick()
        waitFor { main.supportActionBar!!.title == "Shop" }
    }
}

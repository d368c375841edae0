package com.lanvonex.mobile

import android.view.View
import androidx.appcompat.widget.SearchView
import app.search.SearchResultsFragment
import app.vod.order.VodOrderConfirmationDialog
import app.vod.series.VodSeriesDetailFragment
import com.adjust.sdk.Adjust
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
import android.webkit.WebView
import com.lanvonex.android.iab.purchase.PurchaseClient
import com.lanvonex.mobile.components.hub.HubFragment
import org.junit.Assert.assertEquals
import shop.ShopWebViewFragment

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
    fun stopServer() {
        PurchaseClient.clearPurchases()
        stopPlayerAndServer(server)
    }

    /** Opens the drawer's shop and waits for its web view to load the shop page; answers the web view. */
    private fun MobileActivity.openShop(): WebView {
        choose("Shop")
        waitFor { (supportFragmentManager.findFragmentById(R.id.content) as? ShopWebViewFragment)?.view != null }
        val webView = supportFragmentManager.findFragmentById(R.id.content)!!.requireView().findViewById<WebView>(R.id.webview)
        waitFor { shadowOf(webView).lastLoadedUrl != null }
        return webView
    }

    /** The link of the page that the web view loaded last with this class, as the user taps it. */
    private fun WebView.link(linkClass: String): String {
        val page = java.net.URL(shadowOf(this).lastLoadedUrl).readText()
        val href = Regex("class=\"$linkClass\" href=\"([^\"]+)\"").find(page)!!.groupValues[1]
        return href.replace("&quot;", "\"").replace("&lt;", "<").replace("&amp;", "&")
    }

    /** Taps a link of the shop page: the web view asks its client whether the app takes it. */
    private fun WebView.tap(url: String) = shadowOf(this).webViewClient.shouldOverrideUrlLoading(this, url)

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
        val held = java.util.concurrent.CountDownLatch(1)
        server.hold = "/zapi/v3/search" to held
        val content = main.search("night")
        // The search goes out off the main thread: its progress row shows while the answer is out, once
        // also when the query changes meanwhile, and goes with the answer.
        val results = content.findViewById<android.widget.ExpandableListView>(R.id.searchResultsList)
        waitFor { results.headerViewsCount == 1 }
        main.searchField().setQuery("nigh", false)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1_100))
        assertEquals(1, results.headerViewsCount)
        held.countDown()
        // Today's programme and the series whose titles hold the query, each under its group.
        waitFor { "Night Shift" in content.texts() }
        assertEquals(0, results.headerViewsCount)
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
    fun channelFoundBySearchPlays() {
        onWifi()
        val main = signIn()
        val content = main.search("city tv")
        waitFor { "City TV" in content.texts() }
        val found = ArrayList<View>()
        content.findViewsWithText(found, "City TV", View.FIND_VIEWS_WITH_TEXT)
        val row = generateSequence(found.first()) { it.parent as? View }.first { it.parent is android.widget.ExpandableListView }
        val list = row.parent as android.widget.ExpandableListView
        list.performItemClick(row, list.getPositionForView(row), list.getItemIdAtPosition(list.getPositionForView(row)))
        waitFor { "city" in server.watchedChannels }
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
        // The order goes out off the main thread: the tap doesn't wait for the answer.
        server.doesNotWaitFor("/zapi/vod/order") { confirmation.requireView().findViewById<View>(R.id.orderButton).performClick() }
        // The server keeps the rental for the account: the details turn to the film's play button.
        waitFor { "Play" in main.shown() }
        assertFalse(main.shown().toString(), "2.99" in main.shown())
    }

    @Test
    fun shopLoadsTheSessionsShopPageAndFollowsItsLinks() {
        val main = signIn()
        val webView = main.openShop()
        val url = shadowOf(webView).lastLoadedUrl
        assertTrue(url, url.startsWith(server.baseUrl + "shop?"))
        assertTrue(url, "purchaseUrl=" in url)
        assertTrue(java.net.URL(url).readText().contains("Premium package 9.99"))
        // The page's login keeps its visitor id in the cookie store, and the shop page carries it from then on.
        val login = webView.link("login")
        assertFalse(webView.tap(login))
        // The page's tracking link sends the Adjust event that it names.
        assertTrue(webView.tap(login.substringBefore("login?") + "tracking?adjustEventID=shop_offer"))
        assertTrue(Adjust.getTrackedEvents().any { it.eventToken == "shop_offer" })
        assertTrue(webView.tap(webView.link("done")))
        waitFor { main.supportFragmentManager.findFragmentById(R.id.content) is HubFragment }
        val again = main.openShop()
        assertTrue(shadowOf(again).lastLoadedUrl, "pzuid=" + login.substringAfter("pzuid=") in shadowOf(again).lastLoadedUrl)
        // Back on the shop's first page closes the shop, not the app.
        main.onBackPressedDispatcher.onBackPressed()
        waitFor { main.supportFragmentManager.findFragmentById(R.id.content) is HubFragment }
        assertFalse(main.isFinishing)
    }

    @Test
    fun shopPurchaseFollowsTheBillingStandInAndIsHandedToTheAccount() {
        val main = signIn()
        val webView = main.openShop()
        val buy = webView.link("buy")
        // Unpaid: the store holds no purchase, so the shop shows its error page and nothing is handed over.
        assertTrue(webView.tap(buy))
        waitFor { "failed=premium" in shadowOf(webView).lastLoadedUrl }
        assertTrue("Premium package not purchased" in java.net.URL(shadowOf(webView).lastLoadedUrl).readText())
        assertEquals(null, server.shopPurchases["anna@example.com"])
        // The store holds the purchase: the success page, and the sync hands it over to the account.
        PurchaseClient.setPurchase(main.packageName + ".premium")
        assertTrue(webView.tap(buy))
        waitFor { "purchased=premium" in shadowOf(webView).lastLoadedUrl }
        waitFor { server.shopPurchases["anna@example.com"] == listOf("premium") }
    }
}

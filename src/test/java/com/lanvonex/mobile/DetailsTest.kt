package com.lanvonex.mobile

import android.view.View
import androidx.appcompat.widget.SearchView
import app.search.SearchResultsFragment
import com.google.android.material.tabs.TabLayout
import com.sak.player.R
import app.drilldown.DrillDownFragment
import app.hub.series.SeriesFragment
import app.vod.order.VodOrderConfirmationDialog
import app.vod.order.VodOrderOptionsDialog
import androidx.viewpager.widget.ViewPager
import season.SeriesSeasonFragment
import season.SeasonEvents
import app.vod.orderoptions.ContentOrderOptionsBottomSheet
import app.vod.series.VodSeriesDetailFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.lanvonex.core.util.ProgramDateFormatter
import com.lanvonex.mobile.components.detail.DetailFragment
import com.lanvonex.mobile.components.detail.DetailsActivity
import com.lanvonex.mobile.components.guide.GuideFragment
import com.lanvonex.mobile.components.hub.HubFragment
import com.lanvonex.mobile.components.hub.vod.movie.details.VodMovieDetailFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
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
    fun stopServer() = stopPlayerAndServer(server)

    @Test
    fun filmTeaserOpensItsDetails() {
        val main = signIn()
        // Its teaser shows the rental's time left, as its details do.
        waitFor { "The Long Summer" in main.shown() }
        val titles = ArrayList<View>().also { main.findViewById<View>(R.id.content).findViewsWithText(it, "The Long Summer", View.FIND_VIEWS_WITH_TEXT) }
        val teaser = generateSequence(titles.first()) { it.parent as? View }.first { it.parent is RecyclerView }
        waitFor { teaser.texts().any { Regex("Avail\\. \\d+ days").matches(it) } }
        main.tapTeaser("The Long Summer")
        waitFor { main.supportFragmentManager.findFragmentById(R.id.content) is VodMovieDetailFragment }
        waitFor { main.shown().any { "Two sisters spend one last summer" in it } }
        val shown = main.shown()
        assertTrue(shown.toString(), "The Long Summer" in shown)
        // Rented until 2100 on the server: the film is watchable, so its play button shows.
        assertTrue(shown.toString(), "Play" in shown)
        assertTrue(shown.toString(), shown.any { Regex("Available: \\d+ days").matches(it) })
        main.findViewById<TabLayout>(R.id.detailTabs).getTabAt(1)!!.select()
        waitFor { main.shown().any { "Mara Lind" in it && "Ida Berg, Tom Hale" in it } }
        // The bookmark puts the film on the server's watch list off the main thread (the tap doesn't wait
        // for the answer), and the button turns into its removal.
        assertTrue("Bookmark" in shown)
        server.doesNotWaitFor("/zapi/vod/watchlist/add") { main.findViewById<View>(R.id.watchlistButton).performClick() }
        waitFor { "Remove bookmark" in main.shown() }
    }

    /** A watch list that failed to load (a server error) is asked for again when details open next. */
    @Test
    fun watchListThatFailedToLoadIsAskedForAgain() {
        // In touch mode, as a phone that is tapped: Robolectric's window isn't, and Back then gave the hub's first focusable
        // view (the Series header) the focus, and the list kept that row at its top while the films above it came.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        val main = signIn()
        server.failWatchList = true
        main.tapTeaser("Accidental Chef")
        // The details draw their title once the watch list has answered.
        waitFor { main.supportFragmentManager.findFragmentById(R.id.content) is VodMovieDetailFragment && "Accidental Chef" in main.shown() }
        assertTrue(main.shown().toString(), "Bookmark" in main.shown())
        server.failWatchList = false
        main.onBackPressedDispatcher.onBackPressed()
        main.tapTeaser("Accidental Chef")
        waitFor { "Remove bookmark" in main.shown() }
    }

    /** A series teaser tapped just before the app goes to the background opens the series once the app comes back. */
    @Test
    fun seriesTeaserWhoseAnswerComesInTheBackgroundOpensOnReturn() {
        val main = signIn()
        server.doesNotWaitFor("/zapi/vod/series/s-1") {
            main.tapTeaser("Harbour Lights")
            mainScreen.pause().stop()
        }
        waitFor { main.supportFragmentManager.findFragmentById(R.id.content) is VodSeriesDetailFragment }
        mainScreen.start().resume()
        waitFor { "Season 1" in main.shown() }
    }

    @Test
    fun seriesTeaserOpensItsSeasonsAndEpisodes() {
        val main = signIn()
        main.tapTeaser("Harbour Lights")
        waitFor { main.supportFragmentManager.findFragmentById(R.id.content) is VodSeriesDetailFragment }
        waitFor { main.shown().containsAll(listOf("Season 1", "Season 2", "1. The Keeper", "2. Fog")) }
        assertTrue(main.shown().any { "lighthouse keeper" in it })
        main.findViewById<TabLayout>(R.id.season_tab_layout).getTabAt(1)!!.select()
        // Sold in two qualities, the episode is offered from the cheaper price.
        waitFor { main.shown().containsAll(listOf("1. Return", "from 9.99")) }
    }

    /** Night Shift's second season has no episodes yet: its tab hides Watch, and back on the first season Watch shows again. */
    @Test
    fun seasonWithoutEpisodesHidesWatchUntilAnotherSeasonIsChosen() {
        val main = signIn()
        main.tapTeaser("Night Shift")
        val watch = { main.findViewById<View?>(R.id.watch_button) }
        waitFor { "1. First Night" in main.shown() && watch()?.isShown == true }
        main.findViewById<TabLayout>(R.id.season_tab_layout).getTabAt(1)!!.select()
        waitFor { watch()!!.visibility == View.GONE }
        main.findViewById<TabLayout>(R.id.season_tab_layout).getTabAt(0)!!.select()
        waitFor { watch()!!.isShown }
    }

    /** The page (tab) of the season with [seasonId] on the VOD series' screen. */
    private fun MobileActivity.seasonPage(seasonId: String) =
        (supportFragmentManager.findFragmentById(R.id.content) as? VodSeriesDetailFragment)
            ?.childFragmentManager?.fragments?.filterIsInstance<SeasonEvents>()?.firstOrNull { it.seasonId == seasonId && it.view != null }

    /** The clickable view around the text [text] inside [view]. */
    private fun clickableAround(view: View, text: String): View {
        val found = ArrayList<View>()
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        return generateSequence(found.first()) { it.parent as? View }.first { it.hasOnClickListeners() }
    }

    /**
     * A season's page lists its episodes with what the user may do: the bought first episode plays
     * (its watch call), the second one is for sale and its price opens the order sheet, whose
     * episode option leads to the order confirmation with the catalog's disclaimer.
     */
    @Test
    fun seasonPagePlaysTheBoughtEpisodeAndOffersTheOtherForSale() {
        val main = signIn()
        onWifi()
        val page = main.openHarbourLightsSeasonOne()
        val confirmation = page.orderConfirmationOfFog()
        assertTrue(confirmation.requireView().texts().toString(), "Yours to keep." in confirmation.requireView().texts())
        confirmation.dismiss()
        clickableAround(page.requireView(), "1. The Keeper").performClick()
        waitFor { "vod episode s-1-1-1" in server.playbackWatches }
    }

    /** A rental that ends in an hour and a half shows its time left in minutes (the server's m-1 rental moved to then). */
    @Test
    fun filmRentalEndingWithinTwoHoursShowsItsMinutesLeft() {
        val vod = java.io.File.createTempFile("vod", ".json").apply { deleteOnExit() }
        vod.writeText(java.io.File(ZapiServer.VOD_FILE).readText().replace("4102444800", "${System.currentTimeMillis() / 1000 + 5400}"))
        server.stop()
        server = ZapiServer.start(vodFile = vod)
        useServer(server)
        val main = signIn()
        main.tapTeaser("The Long Summer")
        waitFor { main.shown().any { Regex("Available: \\d+ min").matches(it) } }
        assertTrue(main.shown().toString(), main.shown().any { it == "Available: 89 min" || it == "Available: 90 min" })
    }

    /** Opens Harbour Lights' details from its teaser and waits for its first season's page with the bought and the sold episode. */
    private fun MobileActivity.openHarbourLightsSeasonOne(): SeasonEvents {
        tapTeaser("Harbour Lights")
        waitFor { seasonPage("s-1-1")?.requireView()?.texts()?.containsAll(listOf("1. The Keeper", "Play", "2. Fog", "from 1.99")) == true }
        return seasonPage("s-1-1")!!
    }

    /** Taps the price of the episode "Fog" on its season's page, then the order sheet's episode option, which opens the order confirmation. */
    private fun SeasonEvents.orderConfirmationOfFog(): VodOrderConfirmationDialog {
        requireView().findViewWithTag<View>("s-1-1-2").findViewById<View>(R.id.vodEpisodeAction).performClick()
        waitFor { (childFragmentManager.findFragmentByTag(ContentOrderOptionsBottomSheet.TAG) as? ContentOrderOptionsBottomSheet)?.view != null }
        val sheet = childFragmentManager.findFragmentByTag(ContentOrderOptionsBottomSheet.TAG) as ContentOrderOptionsBottomSheet
        assertTrue(sheet.requireView().texts().toString(), "Episode 2  -  Fog" in sheet.requireView().texts())
        clickableAround(sheet.requireView(), "Buy episode (from 1.99)").performClick()
        waitFor { (childFragmentManager.findFragmentByTag(VodOrderConfirmationDialog.TAG) as? VodOrderConfirmationDialog)?.view != null }
        return childFragmentManager.findFragmentByTag(VodOrderConfirmationDialog.TAG) as VodOrderConfirmationDialog
    }

    /** An episode for sale, ordered from its season's page (the server takes the order), turns playable there and plays. */
    @Test
    fun episodeOrderedFromItsSeasonPagePlays() {
        server.vodOrdersPaid = true
        val main = signIn()
        onWifi()
        val page = main.openHarbourLightsSeasonOne()
        page.orderConfirmationOfFog().requireView().findViewById<View>(R.id.orderButton).performClick()
        val action = { page.view?.findViewWithTag<View>("s-1-1-2")?.findViewById<android.widget.TextView>(R.id.vodEpisodeAction) }
        waitFor { action()?.text?.toString() == "Play" }
        clickableAround(page.requireView(), "2. Fog").performClick()
        waitFor { server.playbackWatches.isNotEmpty() }
        assertEquals(listOf("vod episode s-1-1-2"), server.playbackWatches)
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

    /** A film rented in two qualities offers both; the one chosen is the one confirmed, and ordered it plays, with a toast that names the rental. */
    @Test
    fun filmRentalOptionChosenIsTheOneOrdered() {
        server.vodOrdersPaid = true
        val main = signIn("ben@example.com", "ben-secret")
        main.tapTeaser("The Long Summer")
        waitFor { main.findViewById<View>(R.id.rentButton)?.isShown == true }
        main.findViewById<View>(R.id.rentButton).performClick()
        waitFor { (main.supportFragmentManager.findFragmentByTag(VodOrderOptionsDialog.TAG) as? VodOrderOptionsDialog)?.view != null }
        val options = (main.supportFragmentManager.findFragmentByTag(VodOrderOptionsDialog.TAG) as VodOrderOptionsDialog).requireView()
        assertTrue(options.texts().containsAll(listOf("Rental options", "HD", "3.99", "SD", "2.49")))
        clickableAround(options, "SD").performClick()
        waitFor { (main.supportFragmentManager.findFragmentByTag(VodOrderConfirmationDialog.TAG) as? VodOrderConfirmationDialog)?.view != null }
        val confirmation = (main.supportFragmentManager.findFragmentByTag(VodOrderConfirmationDialog.TAG) as VodOrderConfirmationDialog).requireView()
        assertTrue("2.49" in confirmation.texts())
        confirmation.findViewById<View>(R.id.orderButton).performClick()
        waitFor { main.findViewById<View>(R.id.watchButton).isShown }
        assertEquals("The Long Summer rented in SD for 2.49: watch it within 48 hours", ShadowToast.getTextOfLatestToast())
        // Its Play plays the film, not the trailer that it offered before the rental.
        onWifi()
        main.findViewById<View>(app.config2.ViewIds.playButton).performClick()
        waitFor { server.playbackWatches.isNotEmpty() }
        assertEquals(listOf("vod movie m-1"), server.playbackWatches)
    }

    /** A film neither owned nor sold, without a trailer, offers neither play, rent, buy nor trailer: only its bookmark. */
    @Test
    fun filmWithoutTermsOffersOnlyItsBookmark() {
        val main = signIn()
        main.tapTeaser("North Road")
        waitFor { main.supportFragmentManager.findFragmentById(R.id.content) is VodMovieDetailFragment && main.shown().containsAll(listOf("North Road", "Bookmark")) }
        val shown = main.shown()
        assertTrue(shown.toString(), "North Road" in shown)
        listOf(R.id.watchButton, R.id.rentButton, R.id.buyButton, R.id.trailerButton).forEach {
            assertTrue(main.resources.getResourceEntryName(it), !main.findViewById<View>(it).isShown)
        }
        assertTrue(main.findViewById<View>(R.id.watchlistButton).isShown)
    }

    /** A film that the backend no longer knows (its teaser still shown): its rental is not found, and the purchase failure shows. */
    @Test
    fun filmTheBackendNoLongerKnowsShowsThePurchaseFailure() {
        server.vodOrdersPaid = true
        server.withdrawnVod += "m-2"
        val main = signIn()
        main.tapTeaser("Accidental Chef")
        waitFor { "2.99" in main.shown() }
        main.findViewById<View>(R.id.rentButton).performClick()
        waitFor { (main.supportFragmentManager.findFragmentByTag(VodOrderConfirmationDialog.TAG) as? VodOrderConfirmationDialog)?.view != null }
        (main.supportFragmentManager.findFragmentByTag(VodOrderConfirmationDialog.TAG) as VodOrderConfirmationDialog).requireView().findViewById<View>(R.id.orderButton).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(ShadowDialog.getLatestDialog().window!!.decorView.texts().contains("The purchase could not be completed."))
        assertTrue(server.playbackWatches.isEmpty())
    }

    // Channel One's seeded day (UTC) runs four programmes of six hours each.
    private val channelOne = listOf("Night Owls", "Morning Show", "Midday Matinee", "Evening Film")
    private val onNowIndex get() = (System.currentTimeMillis() / 3_600_000 % 24 / 6).toInt()

    private val graph get() = AppInjection.fragmentComponent() as AppFragmentComponent

    /**
     * Taps the texts (its card's lower part) of Channel One's programme on now in the Highlights
     * carousel "On TV now and next", which lists each channel's programme on now and next, channels
     * in name order (Channel One fourth, after City TV's two teasers that start it).
     */
    private fun MobileActivity.tapProgramTeaserTexts(title: String) {
        waitFor { "Accidental Chef" in shown() }
        // Scrolled again while the hub's rows still come (a scroll past the rows it holds is dropped).
        waitFor { findViewById<RecyclerView>(R.id.hubRecyclerView).scrollToPosition(3); "City Lights" in shown() || "City Talk" in shown() }
        val cityTitles = ArrayList<View>()
        findViewById<View>(R.id.content).findViewsWithText(cityTitles, "City", View.FIND_VIEWS_WITH_TEXT)
        val carousel = generateSequence(cityTitles.first { it.id == R.id.itemTitle && it.isShown }) { it.parent as? View }.first { it is RecyclerView && it.id != R.id.hubRecyclerView }
        // Scrolled again while the carousel's teasers still come.
        waitFor { (carousel as RecyclerView).scrollToPosition(6); title in shown() }
        val titles = ArrayList<View>()
        findViewById<View>(R.id.content).findViewsWithText(titles, title, View.FIND_VIEWS_WITH_TEXT)
        val card = generateSequence(titles.first { it.id == R.id.itemTitle && it.isShown }) { it.parent as? View }.first { it.parent is RecyclerView }
        card.findViewById<View>(R.id.itemLowerCardContainer).performClick()
    }

    private fun MobileActivity.details() = supportFragmentManager.findFragmentById(R.id.content) as? DetailFragment

    @Test
    fun programmeTeaserOpensItsDetailsToWatchAndRecord() {
        val main = signIn()
        val onNow = channelOne[onNowIndex]
        main.tapProgramTeaserTexts(onNow)
        waitFor { main.details()?.view != null }
        waitFor { main.shown().any { it.endsWith("minutes") } && "Cancel recording" !in main.shown() && "Record" in main.shown() }
        val start = System.currentTimeMillis() / 86_400_000 * 86_400_000 + onNowIndex * 6 * 3_600_000L
        val shown = main.shown()
        assertTrue(shown.toString(), onNow in shown)
        assertTrue(shown.toString(), graph.programDateFormatter.formatDateRange(start, start + 6 * 3_600_000L, ProgramDateFormatter.DisplayStyle.EXTENDED) in shown)
        assertTrue(shown.toString(), listOf(
            "Late-night talk with guests who cannot sleep either.", "News, weather and a cooking corner to start the day.",
            "A classic film from the archive, shown uncut.", "The evening's feature film, a new one every day."
        )[onNowIndex] in shown)
        // Running now on a channel of the account: it is watched live, and it can be recorded.
        assertTrue(shown.toString(), "Watch live" in shown)
        main.findViewById<View>(R.id.programDetailRecordButton).performClick()
        waitFor { "Cancel recording" in main.shown() }
        assertTrue("Recorded" in main.shown() || "REC" in main.shown())
    }

    @Test
    fun guideProgrammeOpensItsDetails() {
        val main = signIn()
        main.choose("TV guide")
        val onNow = listOf("City Lights", "City Talk")[(System.currentTimeMillis() / 3_600_000 % 24 / 12).toInt()]
        waitFor { main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.any { it is GuideFragment && onNow in it.requireView().texts() } }
        val found = ArrayList<View>()
        main.findViewById<View>(R.id.content).findViewsWithText(found, onNow, View.FIND_VIEWS_WITH_TEXT)
        found.first { it.hasOnClickListeners() }.performClick()
        waitFor { main.details()?.view != null && main.shown().any { "The city's" in it || "Stories from the city" in it } }
        assertTrue(main.shown().toString(), onNow in main.shown())
        // Its cast and crew are the details' second page.
        assertTrue(main.findViewById<View>(R.id.programDetailPager).texts().containsAll(listOf(if (onNow == "City Lights") "Lena Roth" else "Omar Said", "Jon Ek")))
    }

    @Test
    fun programmeTheBackendNoLongerKnowsShowsTheErrorAndClosesItsDetails() {
        val main = signIn()
        val onNow = channelOne[onNowIndex]
        waitFor { "Accidental Chef" in main.shown() }
        server.withdrawnPrograms += graph.epgRepository.getNowPrograms().k().blockingGet().single { it.cid == "one" }.id
        main.tapProgramTeaserTexts(onNow)
        waitFor { ShadowToast.getTextOfLatestToast() == "Something went wrong. Please try again later." }
        waitFor { main.supportFragmentManager.findFragmentById(R.id.content) is HubFragment }
    }

    /** On a tablet turned sideways, the mini details of a channel whose programme the backend no longer knows close alone: the channel plays on in the guide. */
    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp-land")
    fun tabletMiniDetailsOfAProgrammeTheBackendNoLongerKnowsCloseAlone() {
        val main = signIn()
        onWifi()
        waitFor { "Accidental Chef" in main.shown() }
        server.withdrawnPrograms += graph.epgRepository.getNowPrograms().k().blockingGet().single { it.cid == "one" }.id
        main.choose("TV guide")
        val found = ArrayList<View>()
        waitFor { found.clear(); main.findViewById<View>(R.id.content).findViewsWithText(found, "Channel One", View.FIND_VIEWS_WITH_TEXT); found.isNotEmpty() }
        found.first().performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Something went wrong. Please try again later." }
        waitFor { main.supportFragmentManager.findFragmentById(R.id.mini_details_container) == null }
        assertTrue(!main.isFinishing && main.player()!!.watchManager.currentPlayable != null)
        assertTrue(main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.any { it is GuideFragment })
    }

    /** Records the channel's series for the account as another device of it would. */
    private fun recordSeriesElsewhere(seriesId: Int, cid: String) {
        fun post(path: String, body: String, cookie: String?) = (java.net.URL(server.baseUrl + path).openConnection() as java.net.HttpURLConnection).apply {
            requestMethod = "POST"; doOutput = true
            cookie?.let { setRequestProperty("Cookie", it) }
            outputStream.use { it.write(body.toByteArray()) }
        }
        check(post("zapi/v3/series_recording", "series_id=$seriesId&cid=$cid", signInElsewhereCookie()).responseCode == 200)
    }

    /** Signs anna in as another device of hers would; answers the session cookie. */
    private fun signInElsewhereCookie(): String {
        fun post(path: String, body: String, cookie: String?) = (java.net.URL(server.baseUrl + path).openConnection() as java.net.HttpURLConnection).apply {
            requestMethod = "POST"; doOutput = true
            cookie?.let { setRequestProperty("Cookie", it) }
            outputStream.use { it.write(body.toByteArray()) }
        }
        val cookie = post("zapi/v3/session/hello", "region=x&uuid=y", null).getHeaderField("Set-Cookie").substringBefore(";")
        post("zapi/v3/account/login", "email=anna@example.com&password=anna-secret", cookie).responseCode
        return cookie
    }

    /** Opens News 24's recorded series (recorded elsewhere) from its teaser in the recordings hub. */
    private fun openRecordedNewsSeries(): Pair<MobileActivity, SeriesFragment> {
        recordSeriesElsewhere(24, "news24")
        val main = signIn()
        main.choose("Recordings")
        main.tapTeaser("News 24 Daily")
        waitFor { main.supportFragmentManager.findFragmentById(R.id.content) is SeriesFragment }
        return main to main.supportFragmentManager.findFragmentById(R.id.content) as SeriesFragment
    }

    /** The season page on show. */
    private fun SeriesFragment.currentSeason() =
        childFragmentManager.fragments.filterIsInstance<SeriesSeasonFragment>().firstOrNull { it.userVisibleHint && it.view != null }

    private fun SeriesFragment.currentSeasonTexts() = currentSeason()?.requireView()?.texts().orEmpty()

    /**
     * News 24's recorded series (its episodes today and tomorrow: News Today in season 1, News
     * Tonight in season 2) opens from its teaser in the recordings hub with one tab per season, each
     * listing its season's recorded episodes; its teaser shows the series recorded, and the "My
     * series" collection opens it too.
     */
    @Test
    fun recordedSeriesTeaserOpensItsSeasonsAndEpisodes() {
        val (main, series) = openRecordedNewsSeries()
        val pager = main.findViewById<ViewPager>(R.id.seriesPager)
        waitFor { main.shown().containsAll(listOf("Season 1", "Season 2")) && "News Today" in series.currentSeasonTexts() }
        assertTrue(series.currentSeasonTexts().toString(), "News Tonight" !in series.currentSeasonTexts() && "S1" in series.currentSeasonTexts())
        main.findViewById<TabLayout>(R.id.seriesSeasonsTabs).getTabAt(1)!!.select()
        waitFor { pager.currentItem == 1 && "News Tonight" in series.currentSeasonTexts() }
        assertTrue(series.currentSeasonTexts().toString(), "News Today" !in series.currentSeasonTexts())
        main.onBackPressedDispatcher.onBackPressed()
        waitFor { "My series" in main.shown() }
        // Its teaser carries the mark of a series recorded.
        fun mark() = ArrayList<View>().also { main.findViewById<View>(R.id.content).findViewsWithText(it, "News 24 Daily", View.FIND_VIEWS_WITH_TEXT) }
            .firstOrNull()?.let { title -> generateSequence(title) { it.parent as? View }.firstNotNullOfOrNull { it.findViewById<View>(R.id.recordingStatusIcon) } }
        waitFor { mark()?.visibility == View.VISIBLE }
        main.openCollection("My series")
        waitFor { main.supportFragmentManager.findFragmentById(R.id.content) is DrillDownFragment }
        main.tapTeaser("News 24 Daily")
        waitFor { main.supportFragmentManager.findFragmentById(R.id.content) is SeriesFragment }
    }

    /** Tapping a recorded episode on the series' screen plays its recording (watch/recording), and the episode shows as playing. */
    @Test
    fun recordedSeriesEpisodePlaysItsRecording() {
        val (_, series) = openRecordedNewsSeries()
        waitFor { "News Today" in series.currentSeasonTexts() }
        (series.currentSeason()!!.requireView() as RecyclerView).getChildAt(0).performClick()
        waitFor { server.playbackWatches.any { it.startsWith("recording ") } }
        // The episode whose recording plays is highlighted.
        val highlighted = series.requireContext().getColor(R.color.nuance40)
        waitFor { (series.currentSeason()!!.requireView() as RecyclerView).getChildAt(0).findViewById<androidx.cardview.widget.CardView>(app.config2.ViewIds.cardView).cardBackgroundColor.defaultColor == highlighted }
    }

    /** The series screen's switch shows the series recording on, and turning it off stops the series recording on the server. */
    @Test
    fun recordedSeriesRecordingSwitchedOff() {
        val (main, _) = openRecordedNewsSeries()
        waitFor { "Series recording on" in main.shown() }
        main.findViewById<View>(R.id.recordingSwitch).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Series recording cancelled" && "Series recording off" in main.shown() }
        assertTrue(server.baseUrl, (java.net.URL(server.baseUrl + "zapi/v3/series/news24/24?recordings=true").openConnection() as java.net.HttpURLConnection).run {
            setRequestProperty("Cookie", signInElsewhereCookie())
            inputStream.use { String(it.readBytes()) }
        }.contains("\"series_recording_active\":false"))
    }

    /**
     * The season page's options bar: its sort button offers the series' sortings (newest first
     * turns the episodes round), and its edit button chooses recordings, which its remove button
     * removes from the account's recordings; a season whose last recording goes leaves the tabs.
     */
    @Test
    fun seasonPagesOptionsBarSortsTheEpisodesAndRemovesTheChosenRecordings() {
        val (main, series) = openRecordedNewsSeries()
        fun episodes() = (series.currentSeason()!!.requireView() as RecyclerView).let { list -> (0 until list.childCount).map { list.getChildAt(it) }.sortedBy { list.getChildAdapterPosition(it) } }
        fun View.airsOn(day: String) = texts().any { it.startsWith("$day,") }
        // Season 2 (News Tonight, to midnight) has today's and tomorrow's recorded at any hour.
        waitFor { main.shown().containsAll(listOf("Season 1", "Season 2")) }
        main.findViewById<TabLayout>(R.id.seriesSeasonsTabs).getTabAt(1)!!.select()
        waitFor { "News Tonight" in series.currentSeasonTexts() && main.findViewById<View>(R.id.sortButton).isShown }
        waitFor { episodes().size == 2 && episodes().first().airsOn("Today") }
        main.findViewById<View>(R.id.sortButton).performClick()
        val newestFirst = ArrayList<View>()
        waitFor { series.currentSeason()!!.childFragmentManager.fragments.firstNotNullOfOrNull { it.view }?.findViewsWithText(newestFirst, "Newest first", View.FIND_VIEWS_WITH_TEXT); newestFirst.isNotEmpty() }
        newestFirst.first().performClick()
        waitFor { episodes().size == 2 && episodes().first().airsOn("Tomorrow") }
        fun removeFirst() {
            val toasts = ShadowToast.shownToastCount()
            main.findViewById<View>(R.id.editButton).performClick()
            // In selection mode the episodes drop their options action.
            waitFor { "Cancel" in main.findViewById<View>(R.id.editButton).texts() && "More" !in episodes().first().texts() }
            episodes().first().performClick()
            waitFor { main.findViewById<View>(R.id.editButton).isActivated }
            main.findViewById<View>(R.id.editButton).performClick()
            waitFor { (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.isShowing == true }
            (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            waitFor { ShadowToast.shownToastCount() > toasts && ShadowToast.getTextOfLatestToast() == "1 recording removed" }
        }
        removeFirst()
        waitFor { episodes().size == 1 && episodes().first().airsOn("Today") }
        removeFirst()
        val tabs = main.findViewById<TabLayout>(R.id.seriesSeasonsTabs)
        waitFor { tabs.tabCount == 1 && tabs.getTabAt(0)!!.text == "Season 1" && "News Today" in series.currentSeasonTexts() }
    }

    /** Searches for [query] through the main screen's search action; answers the results' list. */
    private fun MobileActivity.searchAndTap(query: String, result: String) {
        waitFor { window.decorView.findViewById<View>(R.id.action_search) != null }
        window.decorView.findViewById<View>(R.id.action_search).performClick()
        waitFor { supportFragmentManager.findFragmentById(R.id.content) is SearchResultsFragment }
        fun find(view: View): SearchView? = view as? SearchView
            ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        waitFor { find(window.decorView) != null }
        find(window.decorView)!!.setQuery(query, false)
        val content = findViewById<View>(R.id.content)
        waitFor { result in content.texts() }
        val found = ArrayList<View>()
        content.findViewsWithText(found, result, View.FIND_VIEWS_WITH_TEXT)
        val row = generateSequence(found.first()) { it.parent as? View }.first { it.parent is android.widget.ExpandableListView }
        val list = row.parent as android.widget.ExpandableListView
        list.performItemClick(row, list.getPositionForView(row), list.getItemIdAtPosition(list.getPositionForView(row)))
    }

    /**
     * A programme's series button opens the series' screen with all its programmes on the channel
     * (none recorded): News 24 Daily's season 1 (News Today) and season 2 (News Tonight), where an
     * upcoming episode is recorded by a tap.
     */
    @Test
    fun programmesSeriesButtonOpensAllTheSeriesProgrammes() {
        val (main, series) = openNewsSeriesFromItsProgramme()
        assertTrue(series.currentSeasonTexts().toString(), "News Tonight" !in series.currentSeasonTexts())
        main.findViewById<TabLayout>(R.id.seriesSeasonsTabs).getTabAt(1)!!.select()
        waitFor { "News Tonight" in series.currentSeasonTexts() }
        // Tomorrow's episode, tapped, is recorded and shows it is planned.
        fun tomorrows() = (series.currentSeason()!!.requireView() as RecyclerView).let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
            .firstOrNull { row -> row.texts().any { it.startsWith("Tomorrow,") } }
        waitFor { tomorrows() != null }
        tomorrows()!!.performClick()
        waitFor { "Planned" in tomorrows()!!.texts() }
    }

    /** The record button's sheet (News Today is an episode, so the button offers its choices there) once it shows this option. */
    private fun MobileActivity.openRecordSheet(option: String): android.app.Dialog {
        findViewById<View>(R.id.programDetailRecordButton).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.texts()?.contains(option) == true }
        return ShadowDialog.getLatestDialog()
    }

    /**
     * Signed in, News 24 Daily's screen from the series button of tomorrow's News Today (opened by its link; the
     * series not recorded), the programme's record sheet maybe opened and cancelled first.
     */
    private fun openNewsSeriesFromItsProgramme(recordSheetFirst: Boolean = false): Pair<MobileActivity, SeriesFragment> {
        val main = openProgrammeLink((System.currentTimeMillis() / 86_400_000 + 1) * 100_000 + 2 * 100 + 2)
        waitFor { main.details()?.view != null && "The day's news with reports from the region." in main.shown() }
        if (recordSheetFirst) main.openRecordSheet("Record series").findViewById<View>(R.id.bottom_sheet_cancel).performClick()
        main.findViewById<View>(R.id.programDetailSeriesButton).performClick()
        waitFor { main.supportFragmentManager.findFragmentById(R.id.content) is SeriesFragment }
        val series = main.supportFragmentManager.findFragmentById(R.id.content) as SeriesFragment
        waitFor { main.shown().containsAll(listOf("Season 1", "Season 2")) && "News Today" in series.currentSeasonTexts() }
        return main to series
    }

    /**
     * The series screen's switch turned on records the series, and the episode the answer names shows it at once;
     * back on the programme's details, the record sheet (cancelled before) offers to stop the series.
     */
    @Test
    fun seriesRecordedWithTheSwitchMarksItsEpisode() {
        val (main, series) = openNewsSeriesFromItsProgramme(recordSheetFirst = true)
        // The playlist's refresh after the series request waits until the episode shows its recording.
        val marked = java.util.concurrent.CountDownLatch(1)
        server.doesNotWaitFor("/zapi/v3/series_recording") {
            main.findViewById<View>(R.id.recordingSwitch).performClick()
            server.hold = "/zapi/v3/playlist" to marked
        }
        waitFor { "Series recording on" in main.shown() }
        // The answer's recording is the series' first episode still to end: News Today until 16:00, then News Tonight.
        main.findViewById<TabLayout>(R.id.seriesSeasonsTabs).getTabAt(if (System.currentTimeMillis() / 1000 % 86_400 / 3_600 < 16) 0 else 1)!!.select()
        fun today() = (series.currentSeason()?.view as? RecyclerView)?.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
            ?.firstOrNull { row -> row.texts().any { it.startsWith("Today,") } }
        try {
            waitFor { today()?.texts()?.let { "REC" in it || "Planned" in it } == true }
        } finally {
            marked.countDown()
        }
        // Back once the app has stored tomorrow's episode's recording (the details, drawn again, don't follow the store).
        waitFor { AppInjection.coreComponent().recordingCache.get((System.currentTimeMillis() / 86_400_000 + 1) * 100_000 + 2 * 100 + 2) != null }
        main.onBackPressedDispatcher.onBackPressed()
        waitFor { main.details()?.view != null && main.findViewById<android.widget.TextView>(R.id.programDetailRecordButton)?.text?.toString() == "Cancel recording" }
        main.openRecordSheet("Cancel series recording")
    }

    /**
     * On a tablet turned sideways (where the layout allows mini details), a programme restarted from
     * its details (a replay) shows its details below the player, with the TV side ad, which makes way for a video ad;
     * full screen, the details make way.
     */
    @Test
    @Config(qualifiers = "sw600dp-w600dp-h960dp-port")
    fun tabletShowsTheMiniDetailsOfTheProgrammeBeingWatched() {
        val sensors = RuntimeEnvironment.getApplication().getSystemService(android.content.Context.SENSOR_SERVICE) as android.hardware.SensorManager
        shadowOf(sensors).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER))
        val main = signIn()
        onWifi()
        // Started upright, the tablet is turned on its side before anything plays (the main screen handles the turn itself).
        RuntimeEnvironment.setQualifiers("w960dp-h600dp-land")
        mainScreen.configurationChange(RuntimeEnvironment.getApplication().resources.configuration)
        val onNow = channelOne[onNowIndex]
        main.choose("TV guide")
        val content = main.findViewById<View>(R.id.content)
        val found = ArrayList<View>()
        waitFor { found.clear(); content.findViewsWithText(found, onNow, View.FIND_VIEWS_WITH_TEXT); found.any { it.hasOnClickListeners() } }
        found.first { it.hasOnClickListeners() }.performClick()
        waitFor { "Watch from the beginning" in main.shown() }
        val mini = main.findViewById<View>(R.id.mini_details_container)
        assertTrue(mini.visibility != View.VISIBLE)
        main.findViewById<View>(R.id.programDetailSecondaryButton).performClick()
        waitFor { mini.visibility == View.VISIBLE && onNow in mini.texts() }
        // Beside the player, on the screen.
        assertTrue(mini.getGlobalVisibleRect(android.graphics.Rect()))
        assertTrue(mini.texts().toString(), main.supportFragmentManager.findFragmentById(R.id.mini_details_container) is DetailFragment)
        assertTrue(mini.texts().toString(), listOf(
            "Late-night talk with guests who cannot sleep either.", "News, weather and a cooking corner to start the day.",
            "A classic film from the archive, shown uncut.", "The evening's feature film, a new one every day."
        )[onNowIndex] in mini.texts())
        // The TV side ad beside the player makes way while a video ad plays, and is asked for again once the programme plays on.
        val sideAds = { server.adSlotRequests.count { it == "tv_side_ad" } }
        waitFor { sideAds() > 0 }
        val player = main.player()!!.playerView!!
        val asked = sideAds()
        player.onAdPlaying()
        assertEquals(View.GONE, main.findViewById<View>(R.id.mini_details_ad_container).visibility)
        player.onContentPlaying()
        waitFor { sideAds() > asked }
        // The player full screen (the tablet turned on its side), the mini details make way; upright, they come back.
        // The player takes the whole width in full screen, and its part of it beside the mini details again.
        val playerBox = main.findViewById<View>(R.id.player_container)
        tilt(9.8f, 0f)
        waitFor { main.isFullScreen() && mini.visibility == View.GONE && playerBox.width == (playerBox.parent as View).width }
        tilt(0f, 9.8f)
        waitFor { !main.isFullScreen() && mini.visibility == View.VISIBLE && playerBox.width < (playerBox.parent as View).width }
    }

    /**
     * A film found by the search opens its details screen (DetailsActivity, through the app graph)
     * with the server's film; its Play hands the film back to the main screen, which plays it.
     */
    @Test
    fun filmFoundBySearchOpensTheDetailsScreenWhosePlayPlaysIt() {
        mp3Decoder()
        val main = signIn()
        onWifi()
        main.searchAndTap("long summer", "The Long Summer")
        waitFor { shadowOf(main).peekNextStartedActivityForResult() != null }
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(DetailsActivity::class.java.name, started.intent.component!!.className)
        val screen = Robolectric.buildActivity(DetailsActivity::class.java, started.intent).setup()
        val details = screen.get()
        val film = { details.supportFragmentManager.findFragmentById(R.id.details_container) as? VodMovieDetailFragment }
        waitFor { film()?.view?.texts()?.let { "The Long Summer" in it && it.any { "Two sisters spend one last summer" in it } } == true }
        // Play shows (the film has a trailer) before the presenter has the film's status from ZAPI.
        val status = com.lanvonex.core.component.hub.vod.movie.details.MovieDetailsPresenter::class.java.getDeclaredField("vodStatus").apply { isAccessible = true }
        waitFor { status.get(film()!!.vodMovieDetailPresenter) != null }
        details.findViewById<View>(app.config2.ViewIds.playButton).performClick()
        assertTrue(details.isFinishing)
        val answer = shadowOf(details)
        shadowOf(main).receiveResult(started.intent, answer.resultCode, answer.resultIntent)
        val player = { main.supportFragmentManager.findFragmentById(R.id.player_container) as? com.lanvonex.mobile.fragments.MobilePlayerFragment }
        waitFor { player()?.watchManager?.currentPlayable is app.stream.VodMovieStream }
        assertEquals(listOf("vod movie m-1"), server.playbackWatches)
        // From its start.
        val local = AppInjection.coreComponent().playerControl
        waitFor { local.isPlaying() && local.getDuration() > 0 }
        assertTrue(local.getPosition() < local.getDuration() / 2)
        screen.pause().stop().destroy()
    }
}

package com.lanvonex.mobile

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.sak.player.R
import deeplink.DeepLinkBuilder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.content.pm.PackageInfo
import android.widget.TextView
import externalapp.ExternalAppDialogFragment
import zapiserver.ZapiServer

/** Links into the app, from the start signed in, with the data of the stub server. */
@RunWith(RobolectricTestRunner::class)
class AppLinksTest {
    private lateinit var server: ZapiServer

    @Before
    fun startServer() {
        server = ZapiServer.start()
        useServer(server)
    }

    @After
    fun stopServer() = stopPlayerAndServer(server)

    /** Signs in, then starts the main screen with the link as a browser would. */
    private fun openLink(link: (DeepLinkBuilder) -> String): MobileActivity {
        signIn().finish()
        val uri = Uri.parse(link(DeepLinkBuilder(AppInjection.sessionComponent().stringResolver)))
        return Robolectric.buildActivity(MobileActivity::class.java, Intent(Intent.ACTION_VIEW, uri)).setup().get()
    }

    @Test
    fun pageLinkOpensThePage() {
        val main = openLink { it.buildUrl("highlightsPage/vod") }
        waitFor { main.findViewById<View>(R.id.subNavigationSubNavigationView)?.isShown == true }
        waitFor { main.shown().containsAll(listOf("Films", "Series", "Accidental Chef")) }
        assertEquals(1, main.supportFragmentManager.backStackEntryCount)
    }

    /** A link opened over the main screen and left with Back: the main screen's dialogs show on it again, not on the link's closed screen. */
    @Test
    fun mainScreenBackFromALinksScreenShowsItsOwnDialogs() {
        val first = signIn()
        onWifi()
        val firstScreen = mainScreen
        waitFor { first.shown().isNotEmpty() }
        firstScreen.pause().stop()
        val uri = Uri.parse(DeepLinkBuilder(AppInjection.sessionComponent().stringResolver).buildUrl("highlightsPage/vod"))
        val linked = Robolectric.buildActivity(MobileActivity::class.java, Intent(Intent.ACTION_VIEW, uri)).setup()
        waitFor { "Films" in linked.get().shown() }
        linked.get().finish()
        linked.pause()
        firstScreen.restart().start().resume()
        linked.stop().destroy()
        first.choose("TV guide")
        val found = ArrayList<View>()
        waitFor { found.clear(); first.findViewById<View>(R.id.content).findViewsWithText(found, "Minis", View.FIND_VIEWS_WITH_TEXT); found.isNotEmpty() }
        found.first().performClick()
        // The channel's refusal (its app isn't installed) is a dialog of the main screen.
        val refusal = { org.robolectric.shadows.ShadowDialog.getShownDialogs().lastOrNull { "The app for this channel isn't installed." in it.window!!.decorView.texts() } }
        waitFor { refusal()?.isShowing == true }
        assertEquals(first, generateSequence(refusal()!!.context) { (it as? android.content.ContextWrapper)?.baseContext }.first { it is android.app.Activity })
    }

    @Test
    fun channelLinkPlaysTheChannel() {
        val app = RuntimeEnvironment.getApplication()
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
            android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED))
        val main = openLink { it.buildUrl("live/city") }
        val player = { main.supportFragmentManager.findFragmentById(R.id.player_container) as? com.lanvonex.mobile.fragments.MobilePlayerFragment }
        waitFor { player()?.watchManager?.currentPlayable?.channelId == "city" }
        assertEquals(listOf("city"), server.watchedChannels)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.player_container).visibility)
        // The start page is below the player.
        waitFor { "The Long Summer" in main.shown() }
    }

    /** A link opened while no one is signed in leads to the login, and after it its channel plays. */
    @Test
    fun linkOpenedSignedOutPlaysItsChannelAfterTheLogin() {
        onWifi()
        val main = signIn(link = Uri.parse(DeepLinkBuilder(AppInjection.sessionComponent().stringResolver).buildUrl("live/city")))
        waitFor { main.player()?.watchManager?.currentPlayable?.channelId == "city" }
    }

    /** A programme link (Channel One's "Morning Show" today) opens the programme's details over the start page. */
    @Test
    fun programmeLinkOpensItsDetails() {
        val programId = System.currentTimeMillis() / 86_400_000 * 100_000 + 3 * 100 + 2
        val main = openLink { it.buildProgramUri("details", programId).toString() }
        waitFor { main.supportFragmentManager.findFragmentById(R.id.content) is com.lanvonex.mobile.components.detail.DetailFragment }
        waitFor { "Morning Show" in main.shown() }
        assertEquals(1, main.supportFragmentManager.backStackEntryCount)
    }

    @Test
    fun unknownLinkOpensTheStartPage() {
        val main = openLink { it.buildUrl("nowhere/42") }
        waitFor { "The Long Summer" in main.shown() }
        assertEquals("Highlights", main.supportActionBar!!.title)
        assertEquals(0, main.supportFragmentManager.backStackEntryCount)
    }

    /** A session stored in the older single-letter form is read at the start: the app starts signed in. */
    @Test
    fun storedSessionInTheOlderFormStartsSignedIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("session_manager", Context.MODE_PRIVATE).edit()
            .putString("session", """{"a":true,"B":"1001","C":"device-7","o":"News 24","p":"news24","q":"9001"}""").commit()
        val main = Robolectric.buildActivity(MobileActivity::class.java).setup().get()
        assertFalse(main.isFinishing)
        assertEquals("1001", AppInjection.sessionComponent().sessionManager.sessionInfo?.ownerId)
        assertNotNull(main.findViewById(R.id.drawer_layout))
    }

    private fun View.descendants(): List<View> =
        listOf(this) + ((this as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).descendants() } } ?: emptyList())

    private fun MobileActivity.externalAppDialog(): ExternalAppDialogFragment? {
        fun all(manager: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> =
            manager.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        return all(supportFragmentManager).filterIsInstance<ExternalAppDialogFragment>().firstOrNull()
    }

    /**
     * The highlights' external-app teaser opens the external-app dialog: the store's page while the
     * app is missing (none on a device without a store), the app at its link once it is installed.
     */
    @Test
    fun externalAppTeaserOffersTheStoreOrOpensTheApp() {
        val main = signIn()
        fun tapTeaser(): ExternalAppDialogFragment {
            // The highlights list the apps below the other collections: scrolled down to them.
            waitFor {
                "Radio Live" in main.shown() || run {
                    main.findViewById<View>(R.id.content).descendants().filterIsInstance<androidx.recyclerview.widget.RecyclerView>()
                        .filter { (it.layoutManager as? androidx.recyclerview.widget.LinearLayoutManager)?.orientation == androidx.recyclerview.widget.RecyclerView.VERTICAL }
                        .forEach { it.scrollBy(0, 200) }
                    false
                }
            }
            val found = ArrayList<View>()
            main.findViewById<View>(R.id.content).findViewsWithText(found, "Radio Live", View.FIND_VIEWS_WITH_TEXT)
            generateSequence(found.first { it.isShown }) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
            waitFor { main.externalAppDialog()?.view != null }
            return main.externalAppDialog()!!
        }
        fun ExternalAppDialogFragment.message() = requireView().findViewById<TextView>(R.id.message).text.toString()

        val missing = tapTeaser()
        assertEquals("Download Radio Live to watch this?", missing.message())
        assertEquals("Download", missing.requireView().findViewById<TextView>(R.id.positiveButton).text.toString())
        missing.requireView().findViewById<View>(R.id.positiveButton).performClick()
        assertEquals(Uri.parse("market://details?id=com.example.radiolive"), shadowOf(main).nextStartedActivity.data)
        waitFor { main.externalAppDialog() == null }
        // Without a store to open its page, the dialog closes and the app goes on.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        tapTeaser().requireView().findViewById<View>(R.id.positiveButton).performClick()
        waitFor { main.externalAppDialog() == null }
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false)

        shadowOf(main.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.radiolive" })
        val installed = tapTeaser()
        assertEquals("Watch this in Radio Live?", installed.message())
        installed.requireView().findViewById<View>(R.id.positiveButton).performClick()
        assertEquals(Uri.parse("radiolive://station/1"), shadowOf(main).nextStartedActivity.data)
    }

    /**
     * The cast device picker's how-to (from the video's cast gesture while a channel plays) shows
     * the three steps of connecting a cast device.
     */
    @Test
    fun castPickersHowToShowsItsSteps() {
        val app = RuntimeEnvironment.getApplication()
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
            android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED))
        try {
            val main = signIn()
            main.choose("TV guide")
            val guide = { main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<com.lanvonex.mobile.components.guide.GuideFragment>().firstOrNull() }
            waitFor { guide()?.view?.texts()?.contains("Channel One") == true }
            val found = ArrayList<View>()
            guide()!!.view!!.findViewsWithText(found, "Channel One", View.FIND_VIEWS_WITH_TEXT)
            found.first().performClick()
            // The cast gesture on the video (a swipe up) opens the device picker.
            val video = main.findViewById<View>(R.id.videoPlayerView)
            val t = android.os.SystemClock.uptimeMillis()
            video.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100f, 900f, 0))
            video.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 100f, 500f, 0))
            video.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 100f, 100f, 0))
            val picker = { main.supportFragmentManager.findFragmentByTag("lanvonex.jalnenix.dialog.tag") as? androidx.fragment.app.DialogFragment }
            waitFor { picker()?.dialog?.isShowing == true }
            picker()!!.dialog!!.findViewById<View>(R.id.jalnenix_how_to_button).performClick()
            val howTo = { main.supportFragmentManager.fragments.filterIsInstance<dorvivia.HowToDialogFragment>().firstOrNull() }
            waitFor { howTo()?.dialog?.isShowing == true }
            val steps = listOf(R.id.howto_step_one, R.id.howto_step_two, R.id.howto_step_three)
                .map { howTo()!!.dialog!!.findViewById<TextView>(it).text.toString() }
            assertEquals(listOf(R.string.jalnenix_howto_chromecast_step1, R.string.jalnenix_howto_chromecast_step2, R.string.jalnenix_howto_chromecast_step3).map { main.getString(it) }, steps)
        } finally {
            // The router is one for the process: the next test's app starts with a new one.
            androidx.mediarouter.media.MediaRouter::class.java.getDeclaredField("sGlobal").apply { isAccessible = true }.set(null, null)
        }
    }
}

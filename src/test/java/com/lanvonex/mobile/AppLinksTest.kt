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
    fun stopServer() = server.stop()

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
     * app is missing, the app at its link once it is installed.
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
        missing.requireView().findViewById<View>(R.id.positiveButton).performClick()
        assertEquals(Uri.parse("market://details?id=com.example.radiolive"), shadowOf(main).nextStartedActivity.data)
        waitFor { main.externalAppDialog() == null }

        shadowOf(main.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.radiolive" })
        val installed = tapTeaser()
        assertEquals("Watch this in Radio Live?", installed.message())
        installed.requireView().findViewById<View>(R.id.positiveButton).performClick()
        assertEquals(Uri.parse("radiolive://station/1"), shadowOf(main).nextStartedActivity.data)
    }
}

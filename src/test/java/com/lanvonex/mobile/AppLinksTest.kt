package com.lanvonex.mobile

import android.content.Intent
import android.net.Uri
import android.view.View
import com.sak.player.R
import deeplink.DeepLinkBuilder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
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
}

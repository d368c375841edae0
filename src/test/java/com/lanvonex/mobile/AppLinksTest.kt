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
}

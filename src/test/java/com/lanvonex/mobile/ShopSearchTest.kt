package com.lanvonex.mobile

import android.view.View
import app.vod.order.VodOrderConfirmationDialog
import com.sak.player.R
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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

package com.lanvonex.mobile

import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.lanvonex.mobile.components.login.OnboardingActivity
import com.sak.player.R
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zapiserver.ZapiServer

/** The TV guide's channel list, from the start, with the channels of the stub server. */
@RunWith(RobolectricTestRunner::class)
class GuideTest {
    private lateinit var server: ZapiServer

    @Before
    fun startServer() {
        server = ZapiServer.start()
        useServer(server)
    }

    @After
    fun stopServer() = server.stop()

    private fun signIn(): MobileActivity {
        val start = Robolectric.buildActivity(MobileActivity::class.java).setup().get()
        val login = Robolectric.buildActivity(OnboardingActivity::class.java, shadowOf(start).nextStartedActivity).setup().get()
        login.findViewById<TextView>(R.id.login_email).text = "anna@example.com"
        login.findViewById<TextView>(R.id.login_password).text = "anna-secret"
        login.findViewById<View>(R.id.login_sign_in).performClick()
        waitFor { shadowOf(login).peekNextStartedActivity() != null }
        return Robolectric.buildActivity(MobileActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
    }

    private fun View.texts(): List<String> = when {
        visibility != View.VISIBLE -> emptyList()
        this is TextView -> listOf(text.toString())
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    private fun MobileActivity.shown() = findViewById<View>(R.id.content).texts()

    private fun MobileActivity.choose(entry: String) {
        val list = findViewById<ListView>(R.id.drawer_list)
        val entries = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
        list.performItemClick(null, entries.indexOf(entry), 0)
    }

    @Test
    fun guideListsTheChannelsInTheirGroups() {
        val main = signIn()
        main.choose("TV guide")
        waitFor { main.shown().containsAll(listOf("General", "Channel One", "City TV", "News 24", "Kids", "Toon Time", "Minis")) }
    }
}

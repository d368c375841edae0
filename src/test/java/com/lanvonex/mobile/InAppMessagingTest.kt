/*
 * Drives the in-app message flow end to end through a signed-in main screen against a fresh stub
 * server per test. The helpers find the message dialog by its fragment tag, wait for its view, and
 * read the topic settings list row by row as title and switch pairs. Tests change the server's
 * state (withdrawn messages, the down flag) before signing in, so the due message and the replies
 * are fixed before the app asks. Each then acts on the dialog and checks both the screen and the
 * calls the server recorded.
 */
package com.lanvonex.mobile

import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.drilldown.DrillDownFragment
import app.inappmessaging.settings.TopicSettingsFragment
import com.sak.player.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import zapiserver.ZapiServer

/** In-app messages and the message topics, from the start, with the stub server's messages. */
@RunWith(RobolectricTestRunner::class)
class InAppMessagingTest {
    /**
     * A new server is started for every test, so the calls it records and the messages withdrawn
     * on it don't carry into the next test.
     */
    private lateinit var server: ZapiServer

    @Before
    fun startServer() {
        server = ZapiServer.start()
        useServer(server)
    }

    @After
    fun stopServer() = stopPlayerAndServer(server)

    /**
     * Null whenever no fragment with the "in_app_message" tag is attached, which is how the tests
     * tell that no message shows or that it was dismissed.
     */
    private fun MobileActivity.message() = supportFragmentManager.findFragmentByTag("in_app_message") as DialogFragment?

    private fun MobileActivity.waitForMessage(): DialogFragment {
        // The fragment can be attached before its layout exists; waiting for the view lets callers
        // use requireView right away.
        waitFor { message()?.view != null }
        return message()!!
    }

    /** Lets the app's calls run for a while, for the paths where nothing is to show. */
    private fun settle() {
        // Polls a clock condition rather than sleeping, so the wait lasts at least 1.5 s of wall
        // time and stays inside waitFor like every other wait.
        val end = System.currentTimeMillis() + 1_500
        waitFor { System.currentTimeMillis() > end }
    }

    private fun TopicSettingsFragment.rows(): List<Pair<String, Boolean>> {
        val list = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Reads only the rows the RecyclerView has laid out as children, in layout order, so a row
        // scrolled off the screen would be missing from the list.
        return (0 until list.childCount).map { list.getChildAt(it) }.map {
            it.findViewById<TextView>(R.id.messages_settings_title).text.toString() to
                it.findViewById<Switch>(R.id.messages_settings_switch).isChecked
        }
    }

    private fun TopicSettingsFragment.switchOf(topic: String): Switch {
        val list = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // first throws NoSuchElementException when no laid-out row carries that title.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.messages_settings_title).text == topic }
            .findViewById(R.id.messages_settings_switch)
    }

    private fun MobileActivity.openTopics(): TopicSettingsFragment {
        // Needs a due message whose action button opens the topic settings; it fails otherwise
        // when no fragment tagged "topic_settings" appears.
        waitForMessage().requireView().findViewById<View>(R.id.in_app_message_action_button).performClick()
        waitFor { (supportFragmentManager.findFragmentByTag("topic_settings") as TopicSettingsFragment?)?.view != null }
        val topics = supportFragmentManager.findFragmentByTag("topic_settings") as TopicSettingsFragment
        // Three rows are what the stub server's topics give; waiting for them makes sure the list
        // has bound its data before callers read or click it.
        waitFor { topics.rows().size == 3 }
        return topics
    }

    @Test
    fun theDueMessageShowsAndItsViewIsTracked() {
        val activity = signIn()
        val texts = activity.waitForMessage().requireView().texts()
        // The texts are passed as the assertion message, so a failure shows what the dialog did
        // display.
        assertTrue(texts.toString(), texts.containsAll(listOf("Stay informed", "Choose the topics you want to hear about.", "Choose topics", "Not now")))
        waitFor { "view msg-topics" in server.inAppMessagingCalls }
    }

    /** Rotated while a message shows, the main screen is made again with the message restored over it, and its action works. */
    @Test
    fun aShownMessageStaysOverARotation() {
        val activity = signIn()
        activity.waitForMessage()
        activity.recreate()
        settle()
        // After recreate the old instance is finishing, so single picks the new resumed main
        // screen and fails if there are none or several.
        val again = androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance()
            .getActivitiesInStage(androidx.test.runner.lifecycle.Stage.RESUMED).filterIsInstance<MobileActivity>().single { it !== activity && !it.isFinishing }
        again.openTopics()
    }

    @Test
    fun aDismissedMessageStaysAwayUntilItsTimeIsUp() {
        val activity = signIn()
        activity.waitForMessage().requireView().findViewById<View>(R.id.in_app_message_close_button).performClick()
        // Both halves are needed: the server must have recorded the dismissal and the dialog must
        // be gone before a new main screen is built.
        waitFor { "dismiss msg-topics" in server.inAppMessagingCalls && activity.message() == null }

        // A second main screen, started apart from the sign-in, asks the server again; the earlier
        // dismissal must keep the message from showing.
        val again = Robolectric.buildActivity(MobileActivity::class.java).setup().get()
        settle()
        assertNull(again.message())
    }

    /** With the topics' message withdrawn, the next due one's action plays the channel that it names. */
    @Test
    fun aChannelsMessagePlaysTheChannel() {
        // Withdrawing the topics message makes the channel message the next due one; the
        // withdrawal is set before signIn so the first request already sees it.
        server.withdrawnMessages.add("msg-topics")
        onWifi()
        val activity = signIn()
        activity.waitForMessage().requireView().findViewById<View>(R.id.in_app_message_action_button).performClick()
        waitFor { activity.player()?.watchManager?.currentPlayable?.channelId == "one" }
        // Exactly one watch, for "one", proves the action started that channel and nothing else.
        assertEquals(listOf("one"), server.watchedChannels)
    }

    /** A message that names a teaser collection opens the collection. */
    @Test
    fun aTeaserCollectionsMessageOpensTheCollection() {
        server.withdrawnMessages.addAll(listOf("msg-topics", "msg-channel"))
        val activity = signIn()
        activity.waitForMessage().requireView().findViewById<View>(R.id.in_app_message_action_button).performClick()
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.content) is DrillDownFragment && "Accidental Chef" in activity.shown() }
    }

    @Test
    fun theActionOpensTheTopicSettingsWhichToggleSubscriptionsAndRestoreAFailedOne() {
        val activity = signIn()
        val topics = activity.openTopics()
        waitFor { "action msg-topics" in server.inAppMessagingCalls }
        // Taking the action removes the message dialog while the topic settings stay open.
        assertNull(activity.message())
        assertEquals(listOf("News" to true, "Offers" to false, "Service" to true), topics.rows())
        // The "Service" switch is shown checked but disabled, so its subscription can't be changed
        // from here.
        assertFalse(topics.switchOf("Service").isEnabled)

        topics.switchOf("Offers").performClick()
        waitFor { "subscribe offers" in server.inAppMessagingCalls }
        waitFor { topics.rows() == listOf("News" to true, "Offers" to true, "Service" to true) }
        // The next switch changes its own topic alone.
        topics.switchOf("News").performClick()
        waitFor { "unsubscribe news" in server.inAppMessagingCalls }
        settle()
        // Settling first gives a wrongly sent second request time to reach the server before the
        // check.
        assertFalse("unsubscribe offers" in server.inAppMessagingCalls)
        assertEquals(listOf("News" to false, "Offers" to true, "Service" to true), topics.rows())

        server.inAppMessagingDown = true
        // "News" is off here, so the click asks to subscribe; with the server down the switch must
        // fall back to off and no subscription be recorded.
        topics.switchOf("News").performClick()
        // As on a device, the refusal comes after the list has taken the switch's new state (its diff runs off the main thread).
        Thread.sleep(200)
        waitFor { !topics.switchOf("News").isChecked }
        assertFalse("subscribe news" in server.inAppMessagingCalls)
    }

    @Test
    fun noMessageDueOrAServerErrorShowsNothing() {
        // This second account has no due message, so nothing shows after the app has settled.
        val ben = signIn("ben@example.com", "ben-secret")
        settle()
        assertNull(ben.message())

        server.inAppMessagingDown = true
        val anna = signIn()
        settle()
        assertNull(anna.message())
        // Even with the messaging calls failing, the main screen still builds its drawer.
        assertTrue(anna.drawerEntries().isNotEmpty())
    }
}

/*
 * Checks what signing out leaves behind, for the app and for the next account that signs in. A
 * per-test stub server is signed into through the main screen; the sign-out drawer entry must
 * start the login screen, end the session on the server, clear the stored session and drop its
 * cookies. The other tests start playback or bookmark a title as one account, sign out, take the
 * login screen off the started activities, and sign in as a second account to check that nothing
 * of the first account's state shows or blocks playing.
 */
package com.lanvonex.mobile

import android.content.Context
import android.view.View
import com.lanvonex.mobile.components.login.OnboardingActivity
import com.sak.player.R
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import zapiserver.ZapiServer

@RunWith(RobolectricTestRunner::class)
class LogoutTest {
    private lateinit var server: ZapiServer

    @Before
    fun startServer() {
        server = ZapiServer.start()
        useServer(server)
    }

    @After
    fun stopServer() = stopPlayerAndServer(server)

    /**
     * Reads the app's cookie jar for the server's base URL and keeps only the values, which is all
     * the comparison after sign-out needs.
     */
    private fun sessionCookies() =
        AppInjection.networkComponent().cookieJar.loadForRequest(server.baseUrl.toHttpUrl()).map { it.value }

    @Test
    fun signingOutEndsTheSessionAndReturnsToTheLoginScreen() {
        val main = signIn()
        assertTrue(server.isSignedIn("anna@example.com"))
        val signedInCookies = sessionCookies()
        assertTrue(signedInCookies.isNotEmpty())

        main.choose("Sign out")
        // The login screen is started asynchronously after sign-out, so the wait comes before
        // reading it.
        waitFor { shadowOf(main).peekNextStartedActivity() != null }

        assertEquals(OnboardingActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue(main.isFinishing)
        // The backend ended the session, and the app keeps neither it nor its cookie.
        assertFalse(server.isSignedIn("anna@example.com"))
        val stored = RuntimeEnvironment.getApplication().getSharedPreferences("session_manager", Context.MODE_PRIVATE)
            .getString("session", null)
        // orEmpty covers the key being removed entirely as well as a stored value without an
        // owner.
        assertFalse(stored.orEmpty().contains("ownerId"))
        assertFalse(AppInjection.sessionComponent().sessionManager.isLoggedIn())
        // New cookies may be set after sign-out; only none of the old values may remain.
        assertTrue(sessionCookies().none { it in signedInCookies })
    }

    /** Signed out during a replay, the next account's channel plays without asking to leave the replay of the one signed out. */
    @Test
    fun theAccountSignedInNextPlaysWithoutTheReplayOfTheOneSignedOut() {
        val main = signIn()
        onWifi()
        main.choose("TV guide")
        // Picks the guide title by which quarter of the UTC day it is: at 14:30 UTC, 52,200 s into
        // the day divided by 21,600 gives 2, "Midday Matinee".
        val onNow = listOf("Night Owls", "Morning Show", "Midday Matinee", "Evening Film")[(System.currentTimeMillis() / 1000 % 86_400 / 21_600).toInt()]
        // Only a view with a click listener is taken, since the same title can appear in views
        // that don't open the details.
        val programme = { ArrayList<View>().also { main.findViewById<View>(R.id.content).findViewsWithText(it, onNow, View.FIND_VIEWS_WITH_TEXT) }.firstOrNull { it.hasOnClickListeners() } }
        waitFor { programme() != null }
        programme()!!.performClick()
        waitFor { "Watch from the beginning" in main.shown() }
        main.findViewById<View>(R.id.programDetailSecondaryButton).performClick()
        // Replay is playing before sign-out, which is the state the next account must not be asked
        // about.
        waitFor { main.player()?.watchManager?.currentPlayable is app.stream.ReplayStream }
        main.choose("Sign out")
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        shadowOf(main).nextStartedActivity
        val next = signIn("ben@example.com", "ben-secret")
        next.choose("TV guide")
        val guide = next.findViewById<View>(R.id.content)
        waitFor { ArrayList<View>().also { guide.findViewsWithText(it, "City TV", View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty() }
        ArrayList<View>().also { guide.findViewsWithText(it, "City TV", View.FIND_VIEWS_WITH_TEXT) }.first().performClick()
        // The new account's channel must start playing with no prompt about the previous replay in
        // the way.
        waitFor { next.player()?.watchManager?.currentPlayable?.channelId == "city" }
    }

    /** The account signed in next sees its own watch list (empty), not the one signed out of. */
    @Test
    fun theAccountSignedInNextSeesItsOwnWatchList() {
        val main = signIn()
        main.tapTeaser("Accidental Chef")
        waitFor { "Remove bookmark" in main.shown() }
        main.choose("Sign out")
        // The login screen is taken from the started activities before the next account signs in.
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        shadowOf(main).nextStartedActivity
        val next = signIn("ben@example.com", "ben-secret")
        next.tapTeaser("Accidental Chef")
        // Waits for either label so the test doesn't hang; shown holds whole texts, so "Bookmark"
        // doesn't match "Remove bookmark".
        waitFor { "Bookmark" in next.shown() || "Remove bookmark" in next.shown() }
        assertTrue(next.shown().toString(), "Bookmark" in next.shown())
    }
}

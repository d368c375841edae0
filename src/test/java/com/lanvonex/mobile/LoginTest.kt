/*
 * Drives the login screen from a cold start against a per-test stub server, checking which
 * activity comes next and what the server records. openLogin starts the main screen with no
 * session, takes the intent it starts and builds the login screen from that same intent. Tests
 * then fill the fields, press a sign-in button, or feed a sign-in result back through
 * Robolectric's activity result, and wait for the main screen to be started or an error text to
 * appear. One test swaps Play services' token call for a shadow that throws on the main thread, so
 * a sign-in that reaches the main screen proves the token was fetched elsewhere.
 */
package com.lanvonex.mobile

import android.accounts.Account
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.zbn
import com.google.android.gms.common.api.Status
import com.lanvonex.mobile.components.login.OnboardingActivity
import com.lanvonex.ssomanager.SsoProviderType
import com.lanvonex.ssomanager.provider.standin.StandInSsoProvider
import com.sak.player.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import sso.ZAuthSsoResult
import zapiserver.ZapiServer

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private lateinit var server: ZapiServer

    @Before
    fun startServer() {
        server = ZapiServer.start()
        useServer(server)
    }

    @After
    fun stopServer() = stopPlayerAndServer(server)

    /** From the start: with no one signed in the launcher activity opens the login screen. */
    private fun openLogin(): OnboardingActivity {
        // With no stored session the main screen doesn't stay; its first started activity must be
        // the login screen.
        val start = Robolectric.buildActivity(MobileActivity::class.java).setup().get()
        val next = shadowOf(start).nextStartedActivity
        assertEquals(OnboardingActivity::class.java.name, next.component!!.className)
        // Building from the captured intent keeps any extras the main screen put on it.
        return Robolectric.buildActivity(OnboardingActivity::class.java, next).setup().get()
    }

    /**
     * Fills both fields before the click, so any check on the button press sees the values just
     * set.
     */
    private fun OnboardingActivity.signIn(email: String, password: String) {
        findViewById<EditText>(R.id.login_email).setText(email)
        findViewById<EditText>(R.id.login_password).setText(password)
        findViewById<Button>(R.id.login_sign_in).performClick()
    }

    @Test
    fun seededAccountSignsInAndReachesTheMainScreen() {
        val login = openLogin()
        login.signIn("anna@example.com", "anna-secret")
        waitFor { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(MobileActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        // The login must also send its tracking event; the wait ends only once the server has
        // recorded it.
        waitFor { "APP_LOGIN" in server.trackedPlaybackEvents() }
        // The main screen opened after the login shows, as the session is now stored.
        val main = Robolectric.buildActivity(MobileActivity::class.java).setup().get()
        assertNotNull(main.findViewById<DrawerLayout>(R.id.drawer_layout))
    }

    @Test
    fun singleSignOnSignsInThroughTheSignInService() {
        val login = openLogin()
        // Without a result the sign-in service signs nobody in: the screen stays.
        login.findViewById<Button>(R.id.login_sso_facebook).performClick()
        // The container shows again when the attempt without a result ends, and nothing was
        // started, so the screen stayed.
        waitFor { login.findViewById<View>(R.id.login_container).visibility == View.VISIBLE }
        assertNull(shadowOf(login).peekNextStartedActivity())
        StandInSsoProvider.results[SsoProviderType.Facebook] = ZAuthSsoResult("sso-token-anna")
        try {
            login.findViewById<Button>(R.id.login_sso_facebook).performClick()
            waitFor { shadowOf(login).peekNextStartedActivity() != null }
        } finally {
            StandInSsoProvider.results.clear()
        }
    }

    @Test
    fun googleSignInWithoutAnAccountShowsTheSystemError() {
        val login = openLogin()
        login.findViewById<Button>(R.id.login_sso_google).performClick()
        // Google's sign-in screen, opened for a result, answers without an account.
        val signInScreen = shadowOf(login).nextStartedActivityForResult
        assertNotNull(signInScreen)
        // The result is handed back only once something observes the sign-in results, otherwise it
        // could arrive before the login screen listens.
        waitFor { AppInjection.ssoResults.hasObservers() }
        // An empty result intent carries no account or status, which the screen reports as the
        // system error with the code in brackets.
        shadowOf(login).receiveResult(signInScreen.intent, Activity.RESULT_OK, Intent())
        val error = login.findViewById<TextView>(R.id.login_error)
        waitFor { error.text.isNotEmpty() }
        assertEquals(login.getString(R.string.login_activity_system_error) + "(9015)", error.text.toString())
    }

    @Test
    @Config(shadows = [ShadowGoogleAuthUtil::class])
    fun googleSignInFetchesItsTokenOffTheMainThreadAndSignsIn() {
        val login = openLogin()
        login.findViewById<Button>(R.id.login_sso_google).performClick()
        val signInScreen = shadowOf(login).nextStartedActivityForResult
        // Drains the started-activity list too, so the later peek only finds what the login starts
        // after the sign-in.
        shadowOf(login).nextStartedActivity
        // Google's sign-in screen stores anna's Google account as the signed-in one and answers with it.
        val account = GoogleSignInAccount.fromAccount(Account("anna@gmail.com", "com.google"))
        zbn.zbc(login).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, account)
        waitFor { AppInjection.ssoResults.hasObservers() }
        // The result carries the account and a success status as extras, the shape the sign-in
        // library reads back.
        shadowOf(login).receiveResult(signInScreen.intent, Activity.RESULT_OK,
            Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS))
        waitFor { shadowOf(login).peekNextStartedActivity()?.component?.className == MobileActivity::class.java.name }
        // The check is on the backend account, since the sign-in goes through the fixed token the
        // shadow returns, not the Google address.
        assertTrue(server.isSignedIn("anna@example.com"))
    }

    /** Play services' token call, which like the real one refuses the main thread. */
    @Implements(GoogleAuthUtil::class)
    class ShadowGoogleAuthUtil {
        /**
         * Robolectric calls shadow methods in place of the static getToken, so the method sits in
         * a companion object marked JvmStatic with the same parameters.
         */
        companion object {
            @JvmStatic
            @Implementation
            fun getToken(context: Context, account: Account, scope: String): String {
                // check throws IllegalStateException on the main looper, so an app calling this
                // from the main thread fails its sign-in and the test never reaches the main
                // screen.
                check(Looper.myLooper() != Looper.getMainLooper()) { "Calling this from your main thread can lead to deadlock" }
                return "sso-token-anna"
            }
        }
    }

    @Test
    fun wrongPasswordShowsTheLoginError() {
        val login = openLogin()
        login.signIn("anna@example.com", "wrong")
        val error = login.findViewById<TextView>(R.id.login_error)
        waitFor { error.text.isNotEmpty() }
        // A wrong password gives the plain sign-in error, not the system error used for sign-in
        // service failures.
        assertEquals(login.getString(R.string.sign_in_error), error.text.toString())
    }

    @Test
    fun forgotPasswordSendsTheResetRequest() {
        val login = openLogin()
        // The reset is only tried once the session manager reports a session, before anyone has
        // signed in.
        waitFor { AppInjection.sessionComponent().sessionManager.hasSession() }
        login.findViewById<TextView>(R.id.login_forgot_password).performClick()
        assertEquals("Forgot password?", login.findViewById<TextView>(R.id.login_title).text.toString())
        login.findViewById<EditText>(R.id.forgot_password_email).setText("ben@example.com")
        login.findViewById<Button>(R.id.forgot_password_send).performClick()
        // The server records the address the reset was asked for, so the request is checked there
        // rather than on the screen.
        waitFor { "ben@example.com" in server.passwordResets }
    }

    @Test
    fun emptyFieldsAreCheckedBeforeAnyRequest() {
        val login = openLogin()
        // No wait follows the clicks: the error text is set at once, before any request, so an
        // empty field never reaches the server.
        login.signIn("", "x")
        assertEquals(login.getString(R.string.register_activity_invalid_email),
            login.findViewById<TextView>(R.id.login_error).text.toString())
        login.signIn("anna@example.com", "")
        assertEquals(login.getString(R.string.register_activity_invalid_password),
            login.findViewById<TextView>(R.id.login_error).text.toString())
    }
}

package com.lanvonex.mobile

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.stream.ReplayStream
import com.lanvonex.mobile.components.detail.DetailFragment
import com.lanvonex.mobile.components.guide.GuideFragment
import com.lanvonex.mobile.views.YouthPinProtectionView
import com.sak.player.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import zapiserver.ZapiServer

/**
 * The youth-protection PIN over the player, from the start signed in: the guide's youth-protected
 * channel "Zone 18" asks for the PIN before it plays (the stub server: anna's PIN is 1234).
 */
@RunWith(RobolectricTestRunner::class)
class PinTest {
    private lateinit var server: ZapiServer

    @Before
    fun startServer() {
        forgetRouter()
        server = ZapiServer.start()
        useServer(server)
        onWifi()
    }

    @After
    fun stopServer() {
        stopPlayerAndServer(server)
        forgetRouter()
    }

    /** The media router is one for the process: each test's app starts with a new one, whatever a test before it left. */
    private fun forgetRouter() {
        androidx.mediarouter.media.MediaRouter::class.java.getDeclaredField("sGlobal").apply { isAccessible = true }.set(null, null)
    }

    private fun MobileActivity.pinView(): YouthPinProtectionView? =
        findViewById<View>(R.id.player_container).allViews().filterIsInstance<YouthPinProtectionView>().firstOrNull()

    /** Taps "Zone 18" in the guide's channel list and waits for the PIN prompt over the player, showing [prompt]. */
    private fun protectedChannel(
        email: String = "anna@example.com",
        password: String = "anna-secret",
        prompt: String = "Enter your youth-protection PIN to watch this content."
    ): Pair<MobileActivity, YouthPinProtectionView> {
        val main = signIn(email, password)
        onWifi()
        main.choose("TV guide")
        val guide = { main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<GuideFragment>().firstOrNull() }
        waitFor { guide()?.view?.texts()?.contains("Zone 18") == true }
        val found = ArrayList<View>()
        guide()!!.view!!.findViewsWithText(found, "Zone 18", View.FIND_VIEWS_WITH_TEXT)
        found.first().performClick()
        waitFor { main.pinView()?.isShown == true && main.pinView()!!.content() == prompt }
        return main to main.pinView()!!
    }

    private fun View.allViews(): List<View> =
        listOf(this) + ((this as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).allViews() } } ?: emptyList())

    private fun YouthPinProtectionView.enter(pin: String) {
        listOf(R.id.youth_pin_input_field_1, R.id.youth_pin_input_field_2, R.id.youth_pin_input_field_3, R.id.youth_pin_input_field_4)
            .zip(pin.toList()).forEach { (id, digit) -> findViewById<EditText>(id).setText(digit.toString()) }
    }

    private fun YouthPinProtectionView.content() = findViewById<TextView>(R.id.youth_pin_content_text_view).text.toString()

    @Test
    fun protectedChannelPlaysWithTheRightPin() {
        val (main, view) = protectedChannel()
        assertEquals(emptyList<String>(), server.watchedChannels)
        assertNull(main.player()!!.watchManager.currentPlayable)
        view.enter("1234")
        waitFor { main.player()!!.watchManager.currentPlayable?.channelId == "zone18" }
        assertEquals(listOf("zone18"), server.watchedChannels)
        waitFor { !view.isShown }
        // The prompt and the entered PIN are tracked.
        waitFor { server.trackedPlaybackEvents().containsAll(listOf("PARENTAL_PIN_REQUEST", "PARENTAL_PIN_ENTRY")) }
    }

    /** Another channel chosen in the guide over the prompt plays without it: the prompt for Zone 18 goes. */
    @Test
    fun anotherChannelChosenOverThePromptPlaysWithoutIt() {
        val (main, view) = protectedChannel()
        val guide = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<GuideFragment>().first()
        ArrayList<View>().also { guide.requireView().findViewsWithText(it, "Channel One", View.FIND_VIEWS_WITH_TEXT) }.first().performClick()
        waitFor { main.player()!!.watchManager.currentPlayable?.channelId == "one" }
        waitFor { !view.isShown }
    }

    /**
     * Zone 18's programme (a youth-protected channel's, on all day) restarted from its details asks
     * for the PIN before the replay is given; the right one plays the replay.
     */
    @Test
    fun protectedProgrammeReplaysWithTheRightPin() {
        val main = signIn()
        onWifi()
        main.choose("TV guide")
        val guide = { main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<GuideFragment>().firstOrNull() }
        waitFor { guide()?.view?.texts()?.contains("After Dark Cinema") == true }
        val found = ArrayList<View>()
        guide()!!.requireView().findViewsWithText(found, "After Dark Cinema", View.FIND_VIEWS_WITH_TEXT)
        found.first { it.hasOnClickListeners() }.performClick()
        waitFor { main.supportFragmentManager.findFragmentById(R.id.content) is DetailFragment && "Watch from the beginning" in main.shown() }
        main.findViewById<View>(R.id.programDetailSecondaryButton).performClick()
        waitFor { main.pinView()?.isShown == true && main.pinView()!!.content() == "Enter your youth-protection PIN to watch this content." }
        assertNull(main.player()!!.watchManager.currentPlayable)
        main.pinView()!!.enter("1234")
        waitFor { main.player()!!.watchManager.currentPlayable is ReplayStream }
        assertEquals("After Dark Cinema", (main.player()!!.watchManager.currentPlayable as ReplayStream).programInfo.title)
        assertEquals(1, server.playbackWatches.size)
        assertTrue(server.playbackWatches.single().startsWith("replay zone18 "))
    }

    /** An account without a PIN (dana): the protected channel says that no PIN is set, offers no entry and doesn't play; the player closes. */
    @Test
    fun protectedChannelWithoutAPinSetSaysSo() {
        val (main, view) = protectedChannel("dana@example.com", "dana-secret", "No youth-protection PIN is set for this account.")
        assertEquals(View.GONE, view.findViewById<View>(R.id.youth_pin_input_fields).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.forgot_pin_view).visibility)
        assertEquals(emptyList<String>(), server.watchedChannels)
        assertNull(main.player()!!.watchManager.currentPlayable)
        // The prompt leaves the controls' close to a finger.
        main.findViewById<View>(R.id.playerControlsButtonClose).touch(0.5f to 0.5f, 0.5f to 0.5f)
        waitFor { main.findViewById<View>(R.id.player_container).visibility == View.GONE }
    }

    @Test
    fun wrongPinsLockTheEntry() {
        val (main, view) = protectedChannel()
        view.enter("9999")
        waitFor { view.content() == "Wrong PIN. 2 tries left." }
        assertEquals("", view.findViewById<EditText>(R.id.youth_pin_input_field_4).text.toString())
        view.enter("1111")
        waitFor { view.content() == "Wrong PIN. 1 try left." }
        view.enter("2222")
        waitFor { view.findViewById<View>(R.id.youth_pin_input_blocked_views).visibility == View.VISIBLE }
        assertEquals(View.GONE, view.findViewById<View>(R.id.youth_pin_input_fields).visibility)
        assertEquals("Too many wrong PINs. Try again in 5 minutes.", view.content())
        assertEquals(emptyList<String>(), server.watchedChannels)
        assertNull(main.player()!!.watchManager.currentPlayable)
    }

    @Test
    fun forgotPinTellsHowToResetIt() {
        val (_, view) = protectedChannel()
        view.findViewById<View>(R.id.forgot_pin_view).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("To reset your PIN, contact customer support.", dialog.findViewById<TextView>(android.R.id.message).text.toString())
    }

    private fun MobileActivity.howTo(): dorvivia.HowToDialogFragment? =
        supportFragmentManager.findFragmentByTag(dorvivia.HowToDialogFragment.TAG) as? dorvivia.HowToDialogFragment

    /**
     * The cast how-to shows its steps over the player when a channel starts playing while the app
     * knows a cast device (the cast gesture's device picker, opened as the channel loads, found it).
     */
    @Test
    fun castHowToShowsWhenPlayingBeginsWithACastDevice() {
        mp3Decoder()
        val main = signIn()
        onWifi()
        main.choose("TV guide")
        val guide = { main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<GuideFragment>().firstOrNull() }
        waitFor { guide()?.view?.texts()?.contains("Channel One") == true }
        ArrayList<View>().also { guide()!!.requireView().findViewsWithText(it, "Channel One", View.FIND_VIEWS_WITH_TEXT) }.first().performClick()
        assertNull(main.howTo())
        // The cast gesture on the video (a swipe up) opens the device picker, which finds the TV.
        val video = main.findViewById<View>(R.id.videoPlayerView)
        val t = android.os.SystemClock.uptimeMillis()
        video.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100f, 900f, 0))
        video.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 100f, 500f, 0))
        video.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 100f, 100f, 0))
        waitFor { main.player()?.watchManager?.currentPlayable?.channelId == "one" && AppInjection.coreComponent().playerControl.isPlaying() }
        waitFor { main.howTo()?.dialog?.isShowing == true }
        val steps = listOf(R.id.howto_step_one, R.id.howto_step_two, R.id.howto_step_three).map { main.howTo()!!.dialog!!.findViewById<TextView>(it).text.toString() }
        assertEquals(listOf(R.string.jalnenix_howto_chromecast_step1, R.string.jalnenix_howto_chromecast_step2, R.string.jalnenix_howto_chromecast_step3).map { main.getString(it) }, steps)
        main.howTo()!!.dialog!!.findViewById<View>(R.id.howto_close_button).performClick()
        waitFor { main.howTo() == null }
    }
}

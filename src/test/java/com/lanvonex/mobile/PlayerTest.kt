package com.lanvonex.mobile

import android.view.View
import android.widget.TextView
import app.stream.LivePlayable
import app.stream.TimeshiftStream
import com.lanvonex.mobile.components.guide.GuideFragment
import com.lanvonex.mobile.views.zapping.viewpager.ZappingViewPager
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
import org.robolectric.shadows.ShadowToast
import zapiserver.ZapiServer
import java.time.ZoneOffset
import java.time.ZonedDateTime

/**
 * The live player, from the start: a channel of the guide plays, and a channel that can't be watched says so.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    private lateinit var server: ZapiServer

    @Before
    fun startServer() {
        server = ZapiServer.start()
        useServer(server)
        onWifi()
    }

    /** The programme on now on the channel, from the stub server's daily schedule (programs.json, UTC). */
    private fun onNow(cid: String): String {
        val hour = ZonedDateTime.now(ZoneOffset.UTC).hour
        return when (cid) {
            "one" -> listOf("Night Owls", "Morning Show", "Midday Matinee", "Evening Film")[hour / 6]
            "news24" -> listOf("News Overnight", "News Today", "News Tonight")[hour / 8]
            else -> if (hour < 12) "City Lights" else "City Talk"
        }
    }

    @After
    fun stopServer() {
        stopPlayerAndServer(server)
    }

    /** Opens the guide and taps the channel's row in its channel list. */
    private fun MobileActivity.tapGuideChannel(title: String) {
        choose("TV guide")
        val guide = { supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<GuideFragment>().firstOrNull() }
        waitFor { guide()?.view?.texts()?.contains(title) == true }
        guide()!!.view!!.findViewWithText(title).performClick()
    }

    private fun MobileActivity.playerShows(): List<String> = findViewById<View>(R.id.player_container).texts()

    /** Taps the video, which shows or hides the controls. */
    private fun MobileActivity.tapVideo() = findViewById<View>(R.id.videoPlayerView).touch(0.25f to 0.25f, 0.25f to 0.25f)

    private fun MobileActivity.playPause() = findViewById<TextView>(R.id.playerControlsButtonPlayPause)

    /** The programme title that the player's controls show. */
    private fun MobileActivity.programmeShown() = findViewById<TextView>(R.id.playerControlsTitle).text.toString()

    /** Plays the guide's channel until the player's controls show its programme on now. */
    private fun MobileActivity.playFromGuide(title: String, cid: String) {
        tapGuideChannel(title)
        waitFor { player()?.watchManager?.currentPlayable?.channelId == cid }
        waitFor { programmeShown() == onNow(cid) }
    }

    private fun dialogSays(): String? =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun guideChannelTapPlaysTheChannelLive() {
        val main = signIn()
        onWifi()
        main.tapGuideChannel("Channel One")
        waitFor { main.player()?.watchManager?.currentPlayable != null }
        assertEquals("one", main.player()!!.watchManager.currentPlayable!!.channelId)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.player_container).visibility)
        assertEquals(listOf("one"), server.watchedChannels)
        // The controls show the programme on now (also after midnight, the day's first programme).
        waitFor { main.programmeShown() == onNow("one") }
    }

    @Test
    fun controlsShowAndHideOnATapAndCloseThePlayerThatAnotherChannelOpensAgain() {
        val main = signIn()
        onWifi()
        main.playFromGuide("Channel One", "one")
        // The playable's stream is loaded into the app's local player.
        waitFor { AppInjection.coreComponent().playerControl.isPrepared() }
        // The zapping pager over the video has its channels' pages.
        waitFor { (main.findViewById<ZappingViewPager>(R.id.zapViewPager).adapter?.count ?: 0) > 1 }
        main.tapVideo()
        val shown = main.playPause().isShown
        main.tapVideo()
        assertEquals(!shown, main.playPause().isShown)
        if (!main.playPause().isShown) main.tapVideo()
        main.findViewById<View>(R.id.playerControlsButtonClose).performClick()
        assertEquals(View.GONE, main.findViewById<View>(R.id.player_container).visibility)
        // Another channel plays in a player made again.
        main.playFromGuide("City TV", "city")
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.player_container).visibility)
    }

    /** Restarts the guide's programme on now on the channel from its details: it plays as a replay. */
    private fun MobileActivity.playReplayFromGuide(cid: String) {
        choose("TV guide")
        val content = findViewById<View>(R.id.content)
        waitFor { content.findWithText(onNow(cid)).any { it.hasOnClickListeners() } }
        content.findWithText(onNow(cid)).first { it.hasOnClickListeners() }.performClick()
        waitFor { "Watch from the beginning" in shown() }
        findViewById<View>(R.id.programDetailSecondaryButton).performClick()
        waitFor { player()?.watchManager?.currentPlayable is app.stream.ReplayStream }
        waitFor { AppInjection.coreComponent().playerControl.isPrepared() }
    }

    @Test
    fun pauseAndPlayOnTheControlsPauseAndResumeTheReplay() {
        val main = signIn()
        onWifi()
        main.playReplayFromGuide("one")
        val local = AppInjection.coreComponent().playerControl
        assertTrue(local.isPlayWhenReady())
        if (!main.playPause().isShown) main.tapVideo()
        main.playPause().performClick()
        waitFor { !local.isPlayWhenReady() }
        // Paused, the replay's controls still offer Restart and Live.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        main.showControls()
        assertTrue(main.findViewById<View>(R.id.playerControlsButtonRestart).isShown && main.findViewById<View>(R.id.playerControlsButtonLive).isShown)
        if (!main.playPause().isShown) main.tapVideo()
        main.playPause().performClick()
        waitFor { local.isPlayWhenReady() }
    }

    /** The replay, the first stream played, asks for the audio focus; another app taking it for good (a call) pauses the replay, and the controls' Play plays it again. */
    @Test
    fun losingTheAudioFocusPausesTheReplay() {
        val main = signIn()
        onWifi()
        main.playReplayFromGuide("one")
        val local = AppInjection.coreComponent().playerControl
        waitFor { local.isPlayWhenReady() }
        if (!main.playPause().isShown) main.tapVideo()
        val focus = org.robolectric.Shadows.shadowOf(main.getSystemService(android.media.AudioManager::class.java)).lastAudioFocusRequest
        focus.listener.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_LOSS)
        waitFor { !local.isPlayWhenReady() }
        // The controls shown over the pause offer Play.
        if (!main.playPause().isShown) main.tapVideo()
        main.playPause().performClick()
        waitFor { local.isPlayWhenReady() }
    }

    /** Signed in, News 24 from the guide, playing as the timeshift stream. */
    private fun playNews24(): MobileActivity {
        val main = signIn()
        onWifi()
        main.tapGuideChannel("News 24")
        waitFor { main.playing() is TimeshiftStream }
        return main
    }

    /**
     * News 24 may be paused live (its watch answer allows timeshift): it plays as the timeshift stream, whose controls
     * show the programme at its place in the guide's database, and which pauses and plays on the controls.
     */
    @Test
    fun aChannelThatMayBePausedLivePlaysAsTimeshiftAndPausesAndPlays() {
        val main = playNews24()
        assertEquals("news24", main.playing()!!.channelId)
        waitFor { main.programmeShown() == onNow("news24") }
        val local = AppInjection.coreComponent().playerControl
        waitFor { local.isPrepared() && local.isPlayWhenReady() }
        if (!main.playPause().isShown) main.tapVideo()
        main.playPause().performClick()
        waitFor { !local.isPlayWhenReady() }
        if (!main.playPause().isShown) main.tapVideo()
        main.playPause().performClick()
        waitFor { local.isPlayWhenReady() }
        assertTrue(main.playing() is TimeshiftStream)
        // The player takes the top of the screen (16:9); the guide stays on it below.
        assertTrue(main.findViewById<View>(R.id.content).getGlobalVisibleRect(android.graphics.Rect()))
    }

    /**
     * The controls' timeshift request (PlayerControlsView2.startWatchAtPosition, which the play button makes on a
     * TimeshiftStream2 not yet timeshifted) on News 24 playing from the guide: the player screen's watch request
     * asks the channel's watch call again and plays the channel as TimeshiftStream2, 25 s into its timeshift window.
     */
    @Test
    fun theControlsTimeshiftRequestPlaysTheChannelAsTimeshiftStream2() {
        val main = playNews24()
        main.findViewById<com.lanvonex.mobile.components.mediaplayer.MobileVideoControllerView>(R.id.mobileVideoControllerView)
            .startWatchAtPosition("news24", com.lanvonex.core.tracking.Tracking.Screen.PLAYER, 25_000L, -1, true)
        waitFor { main.playing() is app.stream.TimeshiftStream2 }
        assertEquals("news24", main.playing()!!.channelId)
        assertEquals(25_000L, main.playing()!!.getStartTime())
        assertEquals(listOf("news24", "news24"), server.watchedChannels)
        waitFor { AppInjection.coreComponent().playerControl.isPrepared() }
    }

    @Test
    fun swipingTheZappingPagerPlaysTheNextChannel() {
        val main = signIn()
        onWifi()
        main.playFromGuide("Channel One", "one")
        val pager = main.findViewById<ZappingViewPager>(R.id.zapViewPager)
        waitFor { (pager.adapter?.count ?: 0) > 1 }
        waitFor { pager.childCount > 1 }
        // With the controls shown, a swipe over one page to the next channel.
        main.swipePager(forward = true)
        waitFor { main.player()!!.watchManager.currentPlayable?.channelId == "city" }
        assertEquals(listOf("one", "city"), server.watchedChannels)
        waitFor { main.programmeShown() == onNow("city") }
        // Its picture shows again: the zap hid the video until the next channel plays.
        waitFor { AppInjection.coreComponent().playerControl.isPlaying() }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.videoPlayerView).visibility)
        // Off Wi-Fi the channels can't be zapped to, but the pager keeps the playing channel's page.
        onWifi(false)
        waitFor { pager.adapter?.count == 1 }
        assertEquals("city", (pager.adapter as zappingpager.ZappingPagerAdapter).getItem(pager.currentItem)?.programBaseInfo?.cid)
    }

    private fun MobileActivity.swipePager(forward: Boolean) {
        val pager = findViewById<ZappingViewPager>(R.id.zapViewPager)
        if (!playPause().isShown) tapVideo()
        assertTrue(pager.beginFakeDrag())
        pager.fakeDragBy(if (forward) -pager.width.toFloat() else pager.width.toFloat())
        pager.endFakeDrag()
    }

    /** Swiped from Toon Time back to Zone 18, whose PIN isn't given, and forward again: Toon Time plays again, without the prompt. */
    @Test
    fun channelSwipedBackToFromThePinPromptPlaysWithoutIt() {
        val main = signIn()
        onWifi()
        main.tapGuideChannel("Toon Time")
        waitFor { main.playing()?.channelId == "toons" }
        val pager = main.findViewById<ZappingViewPager>(R.id.zapViewPager)
        val adapter = { pager.adapter as zappingpager.ZappingPagerAdapter }
        fun onPage(cid: String) = pager.childCount > 1 && adapter().currentPosition() == pager.currentItem &&
            adapter().getItem(pager.currentItem)?.programBaseInfo?.cid == cid
        val prompt = "Enter your youth-protection PIN to watch this content."
        waitFor { onPage("toons") }
        main.swipePager(forward = false)
        waitFor { prompt in main.findViewById<View>(R.id.player_container).texts() && onPage("zone18") }
        main.swipePager(forward = true)
        waitFor { server.watchedChannels == listOf("toons", "toons") }
        waitFor { prompt !in main.findViewById<View>(R.id.player_container).texts() }
    }

    /** Live TV needs Wi-Fi: on the mobile network the app says so, and a Wi-Fi connection made later is noticed. */
    @Test
    fun watchingLiveWithoutWifiSaysThatItNeedsWifi() {
        // On the mobile network from the start: a programme on now in the guide, then its details' Watch live.
        onWifi(false)
        val main = signIn()
        main.choose("TV guide")
        waitFor { main.findViewById<View>(R.id.content).findWithText(onNow("city")).any { it.hasOnClickListeners() } }
        main.findViewById<View>(R.id.content).findWithText(onNow("city")).first { it.hasOnClickListeners() }.performClick()
        waitFor { main.findViewById<View>(R.id.content).findWithText("Watch live").any { it.isShown } }
        val watchLive = main.findViewById<View>(R.id.content).findWithText("Watch live").first { it.isShown }
        generateSequence(watchLive) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        waitFor { dialogSays() == main.getString(R.string.details_connection_required) }
        assertEquals(emptyList<String>(), server.watchedChannels)
        // On Wi-Fi later, the same Watch live plays the channel.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss()
        onWifi()
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        generateSequence(watchLive) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        waitFor { main.playing()?.channelId == "city" }
    }

    @Test
    fun unwatchableChannelShowsItsMessageInsteadOfPlaying() {
        val main = signIn()
        onWifi()
        main.tapGuideChannel("Minis")
        // The backend's refusal is shown in a dialog, not played.
        waitFor { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
        // (The refusal closes the player too, which may be gone by now.)
        assertNull(main.player()?.watchManager?.currentPlayable)
    }

    /** A stream that the player can't read ends its playback with the message that the video can't be played. */
    @Test
    fun damagedStreamSaysThatTheVideoCantBePlayed() {
        server.damagedStreams.add("one")
        val main = signIn()
        onWifi()
        main.tapGuideChannel("Channel One")
        waitFor { (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.isShowing == true }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)
        assertEquals(main.getString(R.string.video_player_error_message), message.text.toString())
    }

    private fun MobileActivity.playing() = player()?.watchManager?.currentPlayable

    /** How long Channel One's programme on now has run (its programmes are six-hour blocks from midnight UTC). */
    private fun channelOneAiredMillis(): Long {
        val now = ZonedDateTime.now(ZoneOffset.UTC)
        return ((now.hour % 6) * 3_600L + now.minute * 60L + now.second) * 1_000L
    }

    @Test
    fun restartOnLivePlaysTheProgrammeFromItsStart() {
        val main = signIn()
        onWifi()
        main.playFromGuide("Channel One", "one")
        main.press(R.id.playerControlsButtonRestart)
        waitFor { main.playing() is app.stream.ReplayStream }
        val replay = main.playing() as app.stream.ReplayStream
        assertEquals(onNow("one"), replay.programInfo.title)
        assertTrue(replay.streamOffset <= 0L)
        assertEquals(1, server.playbackWatches.size)
        assertTrue(server.playbackWatches.single().startsWith("replay one "))
    }

    @Test
    fun liveOnAReplayStartedByRestartReturnsToTheLiveStream() {
        val main = signIn()
        onWifi()
        main.playFromGuide("Channel One", "one")
        main.press(R.id.playerControlsButtonRestart)
        waitFor { main.playing() is app.stream.ReplayStream }
        // The replay's control bar offers Live, which plays the channel live again.
        main.press(R.id.playerControlsButtonLive)
        waitFor { main.playing() is LivePlayable }
        assertEquals("one", main.playing()!!.channelId)
        assertEquals(listOf("one", "one"), server.watchedChannels)
    }

    @Test
    fun rewindOnLivePlaysTheProgrammeHalfAMinuteBehindTheLiveReplay() {
        mp3Decoder()
        val main = signIn()
        onWifi()
        main.playFromGuide("Channel One", "one")
        // The replay starts 90 s behind live: pressed in the programme's first 90 s, rewind says that it can't go back
        // (pressed clear of that edge, so that the test knows which).
        val rewind = main.findViewById<View>(R.id.playerControlsButtonRewind)
        waitFor {
            if (!main.playPause().isShown) main.tapVideo()
            rewind.isShown && rewind.isEnabled && channelOneAiredMillis() !in 85_000L..95_000L
        }
        val aired = channelOneAiredMillis()
        rewind.performClick()
        val pressedAt = System.currentTimeMillis()
        if (aired < 90_000L) {
            waitFor { ShadowToast.getTextOfLatestToast() == main.getString(R.string.player_seek_invalid) }
            assertTrue(main.playing() is LivePlayable)
            return
        }
        waitFor { main.playing() is app.stream.ReplayStream }
        val replay = main.playing() as app.stream.ReplayStream
        assertEquals(onNow("one"), replay.programInfo.title)
        assertEquals((pressedAt - replay.programInfo.startInMillis - 90_000L).toDouble(), replay.streamOffset.toDouble(), 5_000.0)
        // The local player starts the replay there.
        val local = AppInjection.coreComponent().playerControl
        waitFor { local.isPlaying() && local.getDuration() > 0 }
        assertEquals(replay.streamOffset.toDouble(), local.getPosition().toDouble(), 5_000.0)
    }

    @Test
    fun forwardAndRewindOnAReplaySeekTheLocalPlayer() {
        mp3Decoder()
        val main = playAiredReplay(3, 4, "Evening Film")
        val local = AppInjection.coreComponent().playerControl
        // The replay's stream is as long as the programme (ExoPlayer estimates an MP3 stream's length from its bitrate).
        waitFor { local.isPlaying() && local.getDuration() > 0 }
        assertEquals(6 * 3_600_000.0, local.getDuration().toDouble(), 6 * 36_000.0)
        val before = local.getPosition()
        main.press(R.id.playerControlsButtonForward)
        waitFor { local.getPosition() >= before + 60_000L }
        main.press(R.id.playerControlsButtonRewind)
        waitFor { local.getPosition() < before + 45_000L }
        assertTrue(local.getPosition() >= before + 25_000L)
    }

    @Test
    fun forwardOnLiveSaysThatItPlaysLive() {
        val main = signIn()
        onWifi()
        main.playFromGuide("Channel One", "one")
        main.press(R.id.playerControlsButtonForward)
        waitFor { ShadowToast.getTextOfLatestToast() == main.getString(R.string.player_seek_live) }
        assertTrue(main.playing() is LivePlayable)
        assertTrue(server.playbackWatches.isEmpty())
    }
}

private fun View.findViewWithText(text: String): View = findWithText(text).first()

private fun View.findWithText(text: String): List<View> {
    val found = ArrayList<View>()
    findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
    return found
}

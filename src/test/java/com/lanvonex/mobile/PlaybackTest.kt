package com.lanvonex.mobile

import android.content.Context
import android.content.pm.ActivityInfo
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import searchresult.ProgramResult
import android.content.pm.PackageManager
import androidx.test.platform.app.InstrumentationRegistry
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.lanvonex.mobile.components.bottomsheet.AudioSubtitleBottomSheet
import org.robolectric.shadows.ShadowSensor
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.appcompat.widget.SearchView
import app.search.SearchResultsFragment
import app.stream.AvodPlayable
import app.stream.RecordingStream
import app.stream.ReplayStream
import app.stream.VodMovieStream
import app.stream.VodEpisodeStream
import app.vod.series.VodSeriesDetailFragment
import app.stream.VodTrailerStream
import com.lanvonex.mobile.components.hub.vod.movie.details.VodMovieDetailFragment
import androidx.recyclerview.widget.RecyclerView
import com.lanvonex.mobile.components.detail.DetailFragment
import com.lanvonex.mobile.components.guide.GuideFragment
import com.sak.player.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import zapiserver.ZapiServer

/**
 * Replay, recordings, films on demand, audio and subtitles, picture-in-picture and rotation, from
 * the start with the data of the stub server.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackTest {
    private lateinit var server: ZapiServer

    @Before
    fun startServer() {
        server = ZapiServer.start()
        useServer(server)
        onWifi()
    }

    @After
    fun stopServer() = stopPlayerAndServer(server)

    private fun MobileActivity.playing() = player()?.watchManager?.currentPlayable

    private fun MobileActivity.details() = supportFragmentManager.findFragmentById(R.id.content) as? DetailFragment

    private val now get() = System.currentTimeMillis() / 1000

    /** Opens the guide and taps the title of the programme on now on a channel, which opens its details. */
    private fun MobileActivity.openGuideProgramme(title: String) {
        choose("TV guide")
        val guide = { supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<GuideFragment>().firstOrNull() }
        waitFor { guide()?.view?.texts()?.contains(title) == true }
        val found = ArrayList<View>()
        guide()!!.requireView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT)
        found.first { it.hasOnClickListeners() }.performClick()
        waitFor { details()?.view != null && "Watch from the beginning" in shown() }
    }

    /**
     * Channel One's programme on now (six hours each) restarts from its start through the replay watch call; its
     * details then offer to watch on and to watch live.
     */
    @Test
    fun programmeRestartedFromItsDetailsPlaysAsReplayFromItsStart() {
        val index = (now % 86_400 / 21_600).toInt()
        val title = listOf("Night Owls", "Morning Show", "Midday Matinee", "Evening Film")[index]
        val main = signIn()
        onWifi()
        main.openGuideProgramme(title)
        main.findViewById<View>(R.id.programDetailSecondaryButton).performClick()
        waitFor { main.playing() is ReplayStream }
        val replay = main.playing() as ReplayStream
        assertEquals(title, replay.programInfo.title)
        assertEquals(0L, replay.streamOffset)
        assertTrue(replay.restartedFromStart)
        assertEquals(listOf("replay one ${now / 86_400 * 100_000 + 3 * 100 + index + 1}"), server.playbackWatches)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.player_container).visibility)
        // Once some of it is watched, the details offer to watch on (the replay) first, and Watch live plays the channel live.
        mp3Decoder()
        waitFor { player.isPlaying() && player.getDuration() > 0 }
        player.pause()
        val primary = main.findViewById<TextView>(R.id.programDetailPrimaryButton)
        waitFor { primary.text == "Watch" }
        main.findViewById<View>(R.id.programDetailTertiaryButton).performClick()
        waitFor { (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { main.playing() is app.stream.LivePlayable }
    }

    private val player get() = AppInjection.coreComponent().playerControl

    /**
     * Signs in, searches Channel One's "Evening Film" of yesterday (fully aired at any time of day), opens it from
     * the search results' past programmes and plays it from its details' Watch button, until the local player plays
     * it (with its duration).
     */
    private fun playYesterdaysEveningFilm(): MobileActivity = signIn().apply {
        mp3Decoder()
        onWifi()
        val id = (now / 86_400 - 1) * 100_000 + 3 * 100 + 4
        waitFor { window.decorView.findViewById<View>(R.id.action_search) != null }
        window.decorView.findViewById<View>(R.id.action_search).performClick()
        waitFor { supportFragmentManager.findFragmentById(R.id.content) is SearchResultsFragment }
        fun find(view: View): SearchView? = view as? SearchView
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        waitFor { find(window.decorView) != null }
        find(window.decorView)!!.setQuery("evening film", false)
        fun list() = ArrayList<View>().also { findViewById<View>(R.id.content).findViewsWithText(it, "Evening Film", View.FIND_VIEWS_WITH_TEXT) }
            .firstNotNullOfOrNull { row -> generateSequence(row) { it.parent as? View }.firstOrNull { it is ExpandableListView } as? ExpandableListView }
        fun position() = list()?.let { list -> (0 until list.count).firstOrNull { ((list.getItemAtPosition(it) as? ProgramResult)?.programInfo?.programId) == id } }
        waitFor { position() != null }
        val list = list()!!
        val position = position()!!
        list.performItemClick(list.getChildAt(position - list.firstVisiblePosition), position, list.getItemIdAtPosition(position))
        val watch = { findViewById<TextView?>(R.id.programDetailPrimaryButton) }
        waitFor { details()?.view != null && watch()?.isShown == true && watch()!!.text.toString() == "Watch" }
        watch()!!.performClick()
        waitFor { (playing() as? ReplayStream)?.programInfo?.programId == id }
        waitFor { player.isPlaying() && player.getDuration() > 0 }
    }

    /** In a replay, dragging the progress bar and letting go at 80 % seeks the local player to 80 % of the programme, which its details show as watched. */
    @Test
    fun replaySeeksWhereTheProgressBarIsLetGo() {
        val main = playYesterdaysEveningFilm()
        val bar = main.findViewById<View>(R.id.playerControlsProgress).findViewById<SeekBar>(R.id.progressSeekBar)
        val listener = Shadows.shadowOf(bar).onSeekBarChangeListener
        assertTrue(player.getPosition() < player.getDuration() / 2)
        listener.onStartTrackingTouch(bar)
        // The finger's move to 80 %, then it lets go.
        bar.progress = 800
        listener.onProgressChanged(bar, 800, true)
        listener.onStopTrackingTouch(bar)
        assertEquals((main.playing() as ReplayStream).programInfo.durationInMillis * 0.8, player.getPosition().toDouble(), 300.0)
        // Paused there, the programme's details show how far it was watched.
        player.pause()
        val watched = main.findViewById<ProgressBar>(R.id.programDetailProgress)
        waitFor { watched.isShown && watched.progress in 75..85 }
    }

    /** In a replay sought to 80 % and paused, the controls' restart button plays the programme again from its start. */
    @Test
    fun restartInAReplayPlaysTheProgrammeFromItsStart() {
        val main = playYesterdaysEveningFilm()
        player.seekTo(player.getDuration() * 8 / 10)
        waitFor { player.getPosition() > player.getDuration() / 2 }
        val restart = main.findViewById<View>(R.id.playerControlsButtonRestart)
        // A tap on the video shows the controls.
        waitFor {
            if (!restart.isShown) main.findViewById<View>(R.id.videoPlayerView).performClick()
            restart.isShown && restart.isEnabled
        }
        main.findViewById<View>(R.id.playerControlsButtonPlayPause).performClick()
        waitFor { !player.isPlaying() && restart.isShown }
        restart.performClick()
        waitFor { player.getPosition() < 1_000 }
        waitFor { player.isPlaying() && player.isPlayWhenReady() }
        assertEquals(1, server.playbackWatches.size)
    }

    /** News 24 keeps no replays: restarting its programme shows the replay refusal, and nothing is asked or played. */
    @Test
    fun programmeOfAChannelWithoutReplayShowsTheRefusal() {
        val title = listOf("News Overnight", "News Today", "News Tonight")[(now % 86_400 / 28_800).toInt()]
        val main = signIn()
        onWifi()
        main.openGuideProgramme(title)
        main.findViewById<View>(R.id.programDetailSecondaryButton).performClick()
        waitFor { ShadowDialog.getShownDialogs().any { it.isShowing && "This channel does not offer replay." in it.window!!.decorView.texts() } }
        assertNull(main.playing())
        assertTrue(server.playbackWatches.isEmpty())
    }


    /** The shown teaser card with this title in the content area. */
    private fun MobileActivity.teaserCard(title: String): View {
        val titles = ArrayList<View>()
        findViewById<View>(R.id.content).findViewsWithText(titles, title, View.FIND_VIEWS_WITH_TEXT)
        return generateSequence(titles.first { it.id == R.id.itemTitle && it.isShown }) { it.parent as? View }.first { it.parent is RecyclerView }
    }

    /** A recording in the recordings hub plays through the recording watch call. */
    @Test
    fun recordingTappedInTheRecordingsHubPlays() {
        val index = (now % 86_400 / 21_600).toInt()
        val title = listOf("Night Owls", "Morning Show", "Midday Matinee", "Evening Film")[index]
        server.recordElsewhere(now / 86_400 * 100_000 + 3 * 100 + index + 1)
        val main = signIn()
        onWifi()
        main.choose("Recordings")
        waitFor { title in main.shown() }
        main.teaserCard(title).performClick()
        waitFor { main.playing() is RecordingStream }
        val recording = main.playing() as RecordingStream
        assertEquals(title, recording.recordingInfo.title)
        assertEquals(listOf("recording ${recording.recordingInfo.id}"), server.playbackWatches)
    }

    /** The recording that plays, cancelled from its details, asks first; then it is gone and its channel plays live. */
    @Test
    fun playingRecordingCancelledFromItsDetailsAsksFirstThenPlaysItsChannel() {
        val main = playYesterdaysEveningFilm()
        val record = main.findViewById<TextView>(R.id.programDetailRecordButton)
        val watch = main.findViewById<TextView>(R.id.programDetailPrimaryButton)
        fun accept(question: String) {
            waitFor { (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.takeIf { it.isShowing }?.window?.decorView?.texts()?.contains(question) == true }
            (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        }
        record.performClick()
        waitFor { watch.text.toString() == "Watch recording" }
        watch.performClick()
        accept("Leave this replay?")
        waitFor { main.playing() is RecordingStream }
        record.performClick()
        accept("This stops what is playing. Continue?")
        waitFor { record.text.toString() == "Record" && main.playing() is app.stream.LivePlayable }
    }

    /** Taps the film's teaser on the home screen, which opens its details. */
    private fun MobileActivity.openFilm(title: String) {
        waitFor { title in shown() }
        val found = ArrayList<View>()
        findViewById<View>(R.id.content).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT)
        generateSequence(found.first()) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        waitFor { supportFragmentManager.findFragmentById(R.id.content) is VodMovieDetailFragment && "Play" in shown() }
        // Play shows (the film has a trailer) before the details' presenter has the film's status, which it asks ZAPI for.
        val presenter = (supportFragmentManager.findFragmentById(R.id.content) as VodMovieDetailFragment).vodMovieDetailPresenter
        val status = com.lanvonex.core.component.hub.vod.movie.details.MovieDetailsPresenter::class.java.getDeclaredField("vodStatus").apply { isAccessible = true }
        waitFor { status.get(presenter) != null }
    }

    /**
     * A film's trailer playing upright asks for the player's branding-day ad, for an account that is
     * shown ads; the ad stays when the cast routes change while nothing is cast.
     */
    @Test
    fun trailerAsksForTheBrandingDayAdOfAnAccountThatIsShownAds() {
        val main = signIn("ben@example.com", "ben-secret")
        onWifi()
        main.tapTeaser("The Long Summer")
        val trailer = { main.findViewById<View?>(app.config2.ViewIds.trailerButton) }
        waitFor { trailer()?.isShown == true }
        trailer()!!.performClick()
        waitFor { main.playing() is VodTrailerStream }
        waitFor { "branding_day" in server.adSlotRequests }
        val presenter = main.player()!!.brandingDayAdPresenter
        val ad = com.lanvonex.core.component.ads.AdsPresenter::class.java.getDeclaredField("adHandle").apply { isAccessible = true }
        waitFor { ad.get(presenter) != null }
        presenter.onRoutesUpdated(null)
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        assertNotNull(ad.get(presenter))
    }

    /** A film rented on the server plays from its details' play button (a swipe on it plays no channel), and its trailer from the trailer button. */
    @Test
    fun rentedFilmAndItsTrailerPlayFromTheFilmsDetails() {
        val main = signIn()
        onWifi()
        main.openFilm("The Long Summer")
        main.findViewById<View>(app.config2.ViewIds.playButton).performClick()
        waitFor { main.playing() is VodMovieStream }
        assertEquals(listOf("vod movie m-1"), server.playbackWatches)
        // A film is no channel's stream: a sideways swipe on it, once the pager has had time to fill, leaves it for no channel.
        fun idle(millis: Long) = (System.currentTimeMillis() + millis).let { until -> waitFor { System.currentTimeMillis() > until } }
        waitFor { player.isPrepared() }
        idle(1_500)
        main.showControls()
        val pager = main.findViewById<com.lanvonex.mobile.views.zapping.viewpager.ZappingViewPager>(R.id.zapViewPager)
        pager.beginFakeDrag()
        pager.fakeDragBy(-pager.width.toFloat())
        pager.endFakeDrag()
        idle(2_000)
        assertTrue(main.playing() is VodMovieStream)
        assertEquals(emptyList<String>(), server.watchedChannels)
        main.findViewById<View>(app.config2.ViewIds.trailerButton).performClick()
        waitFor { main.playing() is VodTrailerStream }
        assertEquals(listOf("vod movie m-1", "vod trailer m-1"), server.playbackWatches)
    }

    /**
     * A film whose rental has run out since its details opened: the backend refuses its watch (not
     * ordered), the player closes and the details, asking for the film's status anew, offer it for
     * rent and purchase again instead of watching it.
     */
    @Test
    fun filmNoLongerOrderedIsRefusedAndOfferedAgain() {
        val main = signIn()
        onWifi()
        main.openFilm("The Long Summer")
        assertTrue(main.findViewById<View>(app.config2.ViewIds.watchButton).isShown)
        server.expireVodOrder("anna@example.com", "m-1")
        main.findViewById<View>(app.config2.ViewIds.playButton).performClick()
        waitFor { main.findViewById<View>(app.config2.ViewIds.rentButton).isShown && main.findViewById<View>(app.config2.ViewIds.buyButton).isShown }
        assertFalse(main.findViewById<View>(app.config2.ViewIds.watchButton).isShown)
        assertEquals(View.GONE, main.findViewById<View>(R.id.player_container).visibility)
        assertNull(main.playing())
        assertTrue(server.playbackWatches.isEmpty())
    }

    /** Taps Harbour Lights' teaser on the home screen, which opens the series' details with its first season's episodes. */
    private fun MobileActivity.openHarbourLights() {
        waitFor { "Harbour Lights" in shown() }
        val found = ArrayList<View>()
        findViewById<View>(R.id.content).findViewsWithText(found, "Harbour Lights", View.FIND_VIEWS_WITH_TEXT)
        generateSequence(found.first()) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        waitFor { supportFragmentManager.findFragmentById(R.id.content) is VodSeriesDetailFragment && "1. The Keeper" in shown() }
    }

    /** The action (Play, a price) of the episode's row on the shown season page; null while none shows. */
    private fun MobileActivity.episodeAction(episodeId: String): TextView? {
        fun rows(view: View): List<View> = (if (view.tag == episodeId && view.isShown) listOf(view) else emptyList()) +
            ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { rows(group.getChildAt(it)) } } ?: emptyList())
        return rows(findViewById(R.id.content)).firstOrNull()?.findViewById(R.id.vodEpisodeAction)
    }

    /** The bought first episode of a series plays from the series' details through the episode's watch call. */
    @Test
    fun boughtEpisodePlaysFromItsSeriesDetails() {
        val main = signIn()
        onWifi()
        main.openHarbourLights()
        main.findViewById<View>(app.config2.ViewIds.watch_button).performClick()
        waitFor { main.playing() is VodEpisodeStream }
        assertEquals(listOf("vod episode s-1-1-1"), server.playbackWatches)
    }

    /**
     * An episode whose order has run out since its series' details opened: the backend refuses its watch (not
     * ordered), the player closes and the series' details, asking for the episodes' statuses anew, no longer offer
     * it to play.
     */
    @Test
    fun episodeNoLongerOrderedIsRefusedAndItsSeriesShownAgain() {
        val main = signIn()
        onWifi()
        main.openHarbourLights()
        waitFor { main.episodeAction("s-1-1-1")?.text?.toString() == "Play" }
        server.expireVodOrder("anna@example.com", "s-1-1-1")
        main.findViewById<View>(app.config2.ViewIds.watch_button).performClick()
        waitFor { main.episodeAction("s-1-1-1")?.visibility == View.GONE }
        assertEquals(View.GONE, main.findViewById<View>(R.id.player_container).visibility)
        assertNull(main.playing())
        assertTrue(server.playbackWatches.isEmpty())
    }

    /** An ad-financed video found by the main screen's search plays through its watch call. */
    @Test
    fun adFinancedVideoFoundBySearchPlays() {
        val main = signIn()
        onWifi()
        waitFor { main.window.decorView.findViewById<View>(R.id.action_search) != null }
        main.window.decorView.findViewById<View>(R.id.action_search).performClick()
        waitFor { main.supportFragmentManager.findFragmentById(R.id.content) is SearchResultsFragment }
        fun find(view: View): SearchView? = view as? SearchView
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        waitFor { find(main.window.decorView) != null }
        find(main.window.decorView)!!.setQuery("free ride", false)
        val content = main.findViewById<View>(R.id.content)
        waitFor { "Free Ride" in content.texts() }
        val found = ArrayList<View>()
        content.findViewsWithText(found, "Free Ride", View.FIND_VIEWS_WITH_TEXT)
        val row = generateSequence(found.first()) { it.parent as? View }.first { it.parent is ExpandableListView }
        val list = row.parent as ExpandableListView
        list.performItemClick(row, list.getPositionForView(row), list.getItemIdAtPosition(list.getPositionForView(row)))
        waitFor { main.playing() is AvodPlayable }
        assertEquals("Free Ride", (main.playing() as AvodPlayable).avodVideo.title)
        assertEquals(listOf("avod avod-free-ride"), server.playbackWatches)
    }

    /**
     * While a channel plays, turning the phone sideways turns the player to full-screen landscape, and upright (or
     * the control bar's full-screen button) back to portrait. Sideways (a phone's landscape screen), the video fits the screen's height, and a pinch zooms it.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w891dp-h411dp-land")
    fun phoneTurnedSidewaysWhilePlayingGoesFullScreenLandscape() {
        val sensors = RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        Shadows.shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        val main = signIn()
        onWifi()
        main.choose("TV guide")
        val guide = { main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<GuideFragment>().firstOrNull() }
        waitFor { guide()?.view?.texts()?.contains("Channel One") == true }
        val rows = ArrayList<View>()
        guide()!!.requireView().findViewsWithText(rows, "Channel One", View.FIND_VIEWS_WITH_TEXT)
        rows.first().performClick()
        waitFor { main.playing() != null }
        tilt(9.8f, 0f)
        waitFor { main.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE }
        assertTrue(main.isFullScreen())
        // The turn's configuration change keeps the controls' full-screen header (the channel and the programme's title).
        mainScreen.configurationChange(android.content.res.Configuration(main.resources.configuration))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.playerControlsTitle).visibility)
        val video = main.findViewById<View>(R.id.videoPlayerView)
        waitFor { video.height > 0 && IntArray(2).also { video.getLocationOnScreen(it) }[1] + video.height <= main.window.decorView.height }
        // In full screen, spreading two fingers on the video zooms it to fill the screen.
        pinchOut(video)
        assertEquals(main.getString(R.string.pinchtozoom_notification_filled), ShadowToast.getTextOfLatestToast())
        tilt(0f, 9.8f)
        waitFor { main.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT }
        assertTrue(!main.isFullScreen())
        // Upright again, the player has left full screen: a pinch no longer zooms.
        val toasts = ShadowToast.shownToastCount()
        pinchOut(video)
        assertEquals(toasts, ShadowToast.shownToastCount())
        // Sideways again, the control bar's full-screen button leaves full screen as turning upright does.
        tilt(9.8f, 0f)
        waitFor { main.isFullScreen() }
        val fullScreenButton = main.findViewById<View>(R.id.playerControlsFullscreenButton)
        if (!fullScreenButton.isShown) video.performClick()
        fullScreenButton.performClick()
        waitFor { main.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && !main.isFullScreen() }
        pinchOut(video)
        assertEquals(toasts, ShadowToast.shownToastCount())
    }

    /** Two fingers put down on the view's middle and spread apart. */
    private fun pinchOut(view: View) {
        val time = SystemClock.uptimeMillis()
        fun event(action: Int, pointers: Int, spread: Float) = MotionEvent.obtain(time, time, action, pointers,
            Array(pointers) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } },
            Array(pointers) { MotionEvent.PointerCoords().apply { x = view.width / 2f + (2 * it - 1) * spread; y = view.height / 2f } },
            0, 0, 1f, 1f, 0, 0, 0, 0)
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 1, 40f))
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 40f))
        for (spread in 60..300 step 20) view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 2, spread.toFloat()))
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 300f))
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 1, 300f))
    }

    /** Opens the guide and taps the channel's row, which plays it. */
    private fun MobileActivity.playFromGuide(channel: String) {
        choose("TV guide")
        val guide = { supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<GuideFragment>().firstOrNull() }
        waitFor { guide()?.view?.texts()?.contains(channel) == true }
        val rows = ArrayList<View>()
        guide()!!.requireView().findViewsWithText(rows, channel, View.FIND_VIEWS_WITH_TEXT)
        rows.first().performClick()
        waitFor { playing() != null }
    }

    /**
     * Toon Time streams German and English audio: the controls' media button opens the audio and subtitle sheet
     * listing both by name, and choosing the one not playing makes the local player select it.
     */
    @Test
    fun audioTrackChosenInTheSheetBecomesThePlayersTrack() {
        mp3Decoder()
        val main = signIn()
        onWifi()
        main.playFromGuide("Toon Time")
        val player = AppInjection.coreComponent().playerControl
        val audio = { player.getTracks(C.TRACK_TYPE_AUDIO).orEmpty() }
        waitFor { audio().map { it.languageIso } == listOf("de", "en") && audio().any { it.isEnabled } }
        // Without a picture (its surface gone), the video keeps its 16:9 place for the controls.
        val video = main.findViewById<View>(R.id.videoPlayerView)
        waitFor { video.height == video.width * 9 / 16 && video.height > 0 }
        val chosen = audio().first { !it.isEnabled }.languageIso
        main.findViewById<View>(R.id.playerControlsMediaMenuButton).performClick()
        val sheet = { main.supportFragmentManager.fragments.filterIsInstance<AudioSubtitleBottomSheet>().firstOrNull { it.isAdded } }
        waitFor { sheet()?.view?.texts()?.containsAll(listOf("German", "English")) == true }
        val name = if (chosen == "de") "German" else "English"
        val found = ArrayList<View>()
        sheet()!!.requireView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT)
        found.single().performClick()
        waitFor { sheet() == null }
        waitFor { audio().single { it.isEnabled }.languageIso == chosen }
    }

    /**
     * Toon Time carries French subtitles: the audio and subtitle sheet lists them beside "off", and choosing them
     * makes the local player select the text track.
     */
    @Test
    fun subtitleChosenInTheSheetBecomesThePlayersTextTrack() {
        mp3Decoder()
        val main = signIn()
        onWifi()
        main.playFromGuide("Toon Time")
        val player = AppInjection.coreComponent().playerControl
        val text = { player.getTracks(C.TRACK_TYPE_TEXT).orEmpty() }
        waitFor { text().map { it.languageIso } == listOf("fr") }
        assertFalse(text().single().isEnabled)
        val sheet = { main.supportFragmentManager.fragments.filterIsInstance<AudioSubtitleBottomSheet>().firstOrNull { it.isAdded } }
        // Closed as soon as it is made, before the tracks' names are looked up, the sheet leaves nothing to fill.
        main.findViewById<View>(R.id.playerControlsMediaMenuButton).performClick()
        while (sheet()?.view == null) Shadows.shadowOf(android.os.Looper.getMainLooper()).runOneTask()
        main.supportFragmentManager.beginTransaction().remove(sheet()!!).commitNow()
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        main.findViewById<View>(R.id.playerControlsMediaMenuButton).performClick()
        waitFor { sheet()?.view?.texts()?.containsAll(listOf("French", "Off")) == true }
        val found = ArrayList<View>()
        sheet()!!.requireView().findViewsWithText(found, "French", View.FIND_VIEWS_WITH_TEXT)
        found.single().performClick()
        waitFor { sheet() == null }
        waitFor { text().singleOrNull()?.isEnabled == true }
    }

    /** Leaving the app while a channel plays puts the player into picture-in-picture, on a phone that offers it; back from it, the controls show again. */
    @Test
    fun leavingTheAppWhilePlayingEntersPictureInPicture() {
        // No MP3 decoder (Robolectric has none): the player plays the stream without an audio renderer. ExoPlayer's
        // cache of the decoders it looked up may still hold the one that an earlier test registered.
        MediaCodecUtil.clearDecoderInfoCache()
        Shadows.shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        val main = signIn()
        onWifi()
        main.playFromGuide("Channel One")
        waitFor { AppInjection.coreComponent().playerControl.isPlaying() }
        assertFalse(main.isInPictureInPictureMode)
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main)
        assertTrue(main.isInPictureInPictureMode)
        assertTrue(main.packageManager.getActivityInfo(main.componentName, 0).flags and ActivityInfo.FLAG_SUPPORTS_PICTURE_IN_PICTURE != 0)
        // Back from picture-in-picture (the system leaves it, then resumes the app), a tap on the video shows the controls.
        Shadows.shadowOf(main).javaClass.getDeclaredField("isInPictureInPictureMode").apply { isAccessible = true }.set(Shadows.shadowOf(main), false)
        mainScreen.resume()
        main.findViewById<View>(R.id.videoPlayerView).performClick()
        assertTrue(main.findViewById<View>(R.id.playerControlsButtonPlayPause).isShown)
    }
}

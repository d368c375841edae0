package com.lanvonex.mobile

import android.content.ComponentName
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.mediarouter.media.MediaRouter
import app.stream.TimeshiftStream
import castdevice.StandInCastDevice
import com.google.android.gms.cast.CastMediaControlIntent
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.OptionsProvider
import com.lanvonex.mobile.components.guide.GuideFragment
import com.lanvonex.mobile.views.castcontroller.CastControllerView
import com.lanvonex.mobile.views.fullcastcontroller.FullCastControllerDialogFragment
import com.sak.player.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import player.api.PlaybackListener
import zapiserver.ZapiServer

/**
 * Casting, from the start: the cast device picker lists the device on the network (the stand-in
 * Cast device), choosing it casts the channel that plays, and the session's end brings playback
 * back to the phone.
 */
@RunWith(RobolectricTestRunner::class)
class CastTest {
    private lateinit var server: ZapiServer

    /** The local player's buffering starts, as the phone's player reports them. */
    private var localBuffering = 0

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

    /**
     * The router is one for the process and would outlive an application (and the framework's
     * router that Robolectric resets): each test's app starts with a new one, as an app's process
     * does, whatever a test before it (of any class) left.
     */
    private fun forgetRouter() {
        MediaRouter::class.java.getDeclaredField("sGlobal").apply { isAccessible = true }.set(null, null)
    }

    private fun device(): StandInCastDevice = AppInjection.castComponent().castDevice

    /** What the cast parts and the device report, for a failure's message. */
    private fun castState(): String {
        val router = MediaRouter.getInstance(RuntimeEnvironment.getApplication())
        val r = router.selectedRoute
        return "connected=${AppInjection.castComponent().castCoordinator.isCastConnected()} casting=${AppInjection.castComponent().castCoordinator.isCasting()} " +
            "session=${device().isSessionActive()} state=${device().getPlayerState()} loads=${device().loadRequests.size} " +
            "route=${r.name} group=${r.isGroup} connecting=${r.isConnecting} default=${r.isDefault} routes=${router.routes.map { it.name }}" +
            playerState()
    }

    /** The playing activity's player: what plays and its channel lists (local and cast), for a failure's message. */
    private var shownActivity: MobileActivity? = null

    private fun playerState(): String = shownActivity?.player()?.let { p ->
        val playable = p.watchManager.currentPlayable
        " playable=${playable?.javaClass?.simpleName}/${playable?.channelId}/cast=${playable?.isCastPlayable()}" +
            " castList=${p.zappingFacade.getCastSelector().state.javaClass.simpleName}:${p.zappingFacade.getCastSelector().state.count}" +
            " localList=${p.zappingFacade.getLocalSelector().state.javaClass.simpleName}:${p.zappingFacade.getLocalSelector().state.count}"
    } ?: ""

    /** Signed in, the channel (Channel One unless named) plays from the guide. */
    private fun watchChannel(channel: String = "Channel One"): MobileActivity {
        val main = signIn()
        onWifi()
        main.choose("TV guide")
        val guide = { main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<GuideFragment>().firstOrNull() }
        waitFor { guide()?.view?.texts()?.contains(channel) == true }
        guide()!!.view!!.findViewWithText(channel).performClick()
        waitFor { main.player()?.watchManager?.currentPlayable != null }
        AppInjection.coreComponent().playerControl.addPlayerStateListener(object : PlaybackListener {
            override fun onPlaybackStarted() {}
            override fun onStateChanged(playbackState: Int) {}
            override fun onPlaybackEnded() {}
            override fun onStopped() {}
            override fun onBuffering() { localBuffering++ }
            override fun onPrepared() {}
        })
        return main
    }

    /** The cast gesture on the video: a swipe up. */
    private fun MobileActivity.swipeUpOnVideo() = findViewById<View>(R.id.videoPlayerView).touch(0.25f to 0.8f, 0.25f to 0.4f, 0.25f to 0.05f)

    private fun MobileActivity.devicePicker(): DialogFragment? =
        supportFragmentManager.findFragmentByTag("lanvonex.jalnenix.dialog.tag") as? DialogFragment

    private fun MobileActivity.pickerShows(): List<String> =
        devicePicker()?.dialog?.window?.decorView?.texts().orEmpty()

    /** Opens the device picker and chooses the device; waits until the channel is on the TV. */
    private fun MobileActivity.castTo(deviceName: String, leavingThePausedStream: Boolean = false) {
        shownActivity = this
        swipeUpOnVideo()
        try { waitFor { pickerShows().contains(deviceName) } } catch (e: IllegalStateException) { throw AssertionError("picker=${devicePicker()} shows=${pickerShows()} ${castState()}") }
        devicePicker()!!.dialog!!.window!!.decorView.findViewWithText(deviceName).performClick()
        if (leavingThePausedStream) {
            waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        waitFor { device().getMediaInfo() != null }
    }

    @Test
    fun castGestureListsTheCastDevice() {
        val main = watchChannel()
        main.swipeUpOnVideo()
        waitFor { main.pickerShows().contains("Living Room TV") }
    }

    @Test
    fun choosingTheDeviceCastsTheChannelAndStopsThePhone() {
        val main = watchChannel()
        main.castTo("Living Room TV")
        val sent = device().loadRequests.last().mediaInfo!!
        assertTrue(sent.contentId, sent.contentId.endsWith("/one.mp3"))
        assertEquals(MediaInfo.STREAM_TYPE_LIVE, sent.streamType)
        // The receiver's data come from the app's cast media of the channel.
        val watchInfo = sent.customData!!.getJSONObject("watchInfo")
        assertEquals("LIVE", watchInfo.getString("streamType"))
        assertEquals("one", watchInfo.getString("channelId"))
        assertEquals(View.GONE, main.findViewById<View>(R.id.player_container).visibility)
        assertTrue(castState(), main.player()!!.castHelper.isPlaying())
        waitFor { main.devicePicker() == null }
    }

    /** A channel that the phone plays paused live (News 24's timeshift stream) is cast live, once the pause is left. */
    @Test
    fun channelPausedLiveOnThePhoneIsCastLive() {
        val main = watchChannel("News 24")
        waitFor { main.player()!!.watchManager.currentPlayable is TimeshiftStream }
        main.castTo("Living Room TV", leavingThePausedStream = true)
        assertTrue(device().getMediaInfo()!!.contentId, device().getMediaInfo()!!.contentId.endsWith("/news24.mp3"))
    }

    @Test
    fun deviceGoingAwayReturnsPlaybackToThePhone() {
        val main = watchChannel()
        main.castTo("Living Room TV")
        localBuffering = 0
        device().goAway()
        try { waitFor { !AppInjection.castComponent().castCoordinator.isCastConnected() } } catch (e: IllegalStateException) { throw AssertionError(castState()) }
        waitFor { localBuffering > 0 }
        assertEquals("one", main.player()!!.watchManager.currentPlayable!!.channelId)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.player_container).visibility)
    }


    /** Signed in, Channel One's programme of this time yesterday (all six hours aired), recorded, plays from the recordings hub; gives its title. */
    private fun watchRecording(): Pair<MobileActivity, String> {
        val now = System.currentTimeMillis() / 1000
        val index = (now % 86_400 / 21_600).toInt()
        val title = listOf("Night Owls", "Morning Show", "Midday Matinee", "Evening Film")[index]
        val programId = (now / 86_400 - 1) * 100_000 + 3 * 100 + index + 1
        server.recordElsewhere(programId)
        val main = signIn()
        onWifi()
        main.choose("Recordings")
        waitFor { title in main.shown() }
        // The hub lists the recording from its own call; a tap plays it from the app's store of the
        // playlist, which fills on a background thread: the user's tap comes once it holds it.
        waitFor { AppInjection.coreComponent().recordingDataSource.getByProgramId(programId).blockingFirst().isNotEmpty() }
        val titles = ArrayList<View>()
        main.findViewById<View>(R.id.content).findViewsWithText(titles, title, View.FIND_VIEWS_WITH_TEXT)
        generateSequence(titles.first { it.id == R.id.itemTitle && it.isShown }) { it.parent as? View }
            .first { it.parent is androidx.recyclerview.widget.RecyclerView }.performClick()
        waitFor { main.player()?.watchManager?.currentPlayable is app.stream.RecordingStream }
        return main to title
    }

    private fun MobileActivity.miniController(): CastControllerView = findViewById(R.id.castController)

    private fun MobileActivity.fullController(): FullCastControllerDialogFragment? =
        supportFragmentManager.fragments.filterIsInstance<FullCastControllerDialogFragment>().firstOrNull()

    /** Waits, failing with what the cast parts report. */
    private fun waitForCast(condition: () -> Boolean) {
        try { waitFor(condition) } catch (e: IllegalStateException) { throw AssertionError(castState()) }
    }

    @Test
    fun miniControllerShowsWhatIsCast() {
        val (main, title) = watchRecording()
        assertEquals(View.GONE, main.miniController().visibility)
        main.castTo("Living Room TV")
        waitFor { main.miniController().visibility == View.VISIBLE }
        try { waitFor { title in main.miniController().texts() } } catch (e: IllegalStateException) { throw AssertionError("${main.miniController().texts()} ${castState()}") }
    }

    /**
     * The card that the full controller addresses: its list's first visible position, as the
     * controller reads it.
     */
    private fun MobileActivity.fullControllerCard(): View? {
        val list = fullController()!!.dialog!!.findViewById<androidx.recyclerview.widget.RecyclerView>(app.config2.ViewIds.castControllerDialogRecycler)
        val layoutManager = list.layoutManager as androidx.recyclerview.widget.LinearLayoutManager
        return layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition())
    }

    private fun MobileActivity.fullControllerPlayPause(): android.widget.TextView =
        fullControllerCard()!!.findViewById(R.id.playerControlsButtonPlayPause)

    /**
     * The full controller's cards are the player's channel list: the channels with a programme on now in the
     * app's guide store, worked out once the channels are known (two seconds after they last changed).
     */
    private fun MobileActivity.waitForChannelList() {
        shownActivity = this
        try { waitFor { player()!!.zappingFacade.getCastSelector().state.count > 1 } } catch (e: IllegalStateException) { throw AssertionError(castState()) }
    }

    /** Casts [title] (what plays) and opens the full controller from the mini controller; waits for its card. */
    private fun MobileActivity.openFullController(title: String) = openFullController(title) { title in it }

    /** Casts what plays and opens the full controller; waits for its card to show [title] ([shows] of the texts). */
    private fun MobileActivity.openFullController(title: String, shows: (List<String>) -> Boolean) {
        waitForChannelList()
        castTo("Living Room TV")
        waitFor { miniController().visibility == View.VISIBLE }
        // The cast controllers have learnt what plays (the mini one shows it) before the user opens the full one.
        try { waitFor { shows(miniController().texts()) } } catch (e: IllegalStateException) { throw AssertionError("$title: ${miniController().texts()} ${castState()}") }
        // Its channel list is the cast selector's, which the player fills once the cast starts.
        waitForCast { player()!!.zappingFacade.getCastSelector().state.count > 0 }
        miniController().findViewById<View>(app.config2.ViewIds.castContainer).performClick()
        waitFor { fullController()?.dialog?.isShowing == true }
        try { waitFor { fullControllerCard()?.texts()?.let(shows) == true } } catch (e: IllegalStateException) { throw AssertionError("card=${fullControllerCard()?.texts()} dialog=${fullController()!!.dialog!!.window!!.decorView.texts()} ${castState()}") }
    }

    @Test
    fun fullControllerOpensWithTheCastProgrammeAndItsPlayPauseFollowsTheSession() {
        val (main, title) = watchRecording()
        main.openFullController(title)
        // The card's controls lie below its title, not over it.
        val titleBottom = IntArray(2).also { main.fullControllerCard()!!.findViewById<View>(R.id.playerControlsTitle).getLocationOnScreen(it) }[1] +
            main.fullControllerCard()!!.findViewById<View>(R.id.playerControlsTitle).height
        assertTrue(IntArray(2).also { main.fullControllerPlayPause().getLocationOnScreen(it) }[1] >= titleBottom)
        val play = main.getString(R.string.ic_z_play)
        val pause = main.getString(R.string.ic_z_pause)
        // The recording that played on the phone plays on on the TV; the card offers pause as the
        // session reports its player playing.
        waitForCast { device().getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING && main.fullControllerPlayPause().text == pause }
        main.fullControllerPlayPause().performClick()
        waitForCast { device().getPlayerState() == MediaStatus.PLAYER_STATE_PAUSED && main.fullControllerPlayPause().text == play }
        main.fullControllerPlayPause().performClick()
        waitForCast { device().getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING && main.fullControllerPlayPause().text == pause }
    }

    /**
     * A recording isn't zapped from: cast from the picker, its programme goes to the cast list, which
     * holds it alone, so the channel list that the app works out anew as the stored guide fills
     * never moves the full controller off its card. Its record button cancels the recording that
     * plays once its removal is confirmed.
     */
    @Test
    fun fullControllerListsTheCastRecordingAlone() {
        val (main, title) = watchRecording()
        main.openFullController(title)
        val list = main.fullController()!!.dialog!!.findViewById<androidx.recyclerview.widget.RecyclerView>(app.config2.ViewIds.castControllerDialogRecycler)
        waitForCast { list.adapter?.itemCount == 1 && main.fullControllerCard()?.texts()?.contains(title) == true }
        // The card's record button, lit while the programme is recorded, cancels the recording.
        val record = main.fullControllerCard()!!.findViewById<android.widget.TextView>(R.id.playerControlsRecordingButton)
        assertTrue(record.isShown && record.currentTextColor == main.getColor(R.color.nuance100))
        record.performClick()
        waitFor { (org.robolectric.shadows.ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.takeIf { it.isShowing }?.window?.decorView?.texts()?.contains("This recording is playing. Remove it anyway?") == true }
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { record.currentTextColor == main.getColor(R.color.nuance70) }
    }

    @Test
    fun miniControllerStopEndsCastingAndPlaybackReturnsToThePhone() {
        val main = watchChannel()
        main.castTo("Living Room TV")
        waitFor { main.miniController().visibility == View.VISIBLE }
        // It shows the channel's programme that is cast.
        val channelOne = listOf("Night Owls", "Morning Show", "Midday Matinee", "Evening Film")
        try { waitFor { main.miniController().texts().any { it in channelOne } } } catch (e: IllegalStateException) { throw AssertionError("${main.miniController().texts()} ${castState()}") }
        localBuffering = 0
        main.miniController().findViewById<View>(app.config2.ViewIds.castStopButton).performClick()
        waitForCast { !AppInjection.castComponent().castCoordinator.isCastConnected() }
        waitFor { localBuffering > 0 }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.player_container).visibility)
        assertEquals(View.GONE, main.miniController().visibility)
        // The controls are the phone's player's again: pause pauses it.
        val local = AppInjection.coreComponent().playerControl
        waitFor { local.isPlayWhenReady() }
        if (!main.findViewById<View>(R.id.playerControlsButtonPlayPause).isShown) main.findViewById<View>(R.id.videoPlayerView).performClick()
        main.findViewById<View>(R.id.playerControlsButtonPlayPause).performClick()
        waitFor { !local.isPlayWhenReady() }
    }

    @Test
    fun fullControllerForwardAndRewindMoveTheSessionsPosition() {
        val (main, title) = watchRecording()
        main.openFullController(title)
        waitForCast { device().getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING }
        // The clock stands still between a tap and the reading that follows it: the moves are the taps'.
        val before = device().getApproximateStreamPosition()
        main.fullControllerCard()!!.findViewById<View>(R.id.playerControlsButtonForward).performClick()
        val forwarded = device().getApproximateStreamPosition()
        assertTrue("$before -> $forwarded ${castState()}", forwarded >= before + 10_000)
        main.fullControllerCard()!!.findViewById<View>(R.id.playerControlsButtonRewind).performClick()
        val rewound = device().getApproximateStreamPosition()
        assertTrue("$forwarded -> $rewound ${castState()}", rewound <= forwarded - 10_000)
        assertEquals(MediaStatus.PLAYER_STATE_PLAYING, device().getPlayerState())
    }

    /** The user drags the card's seek bar from its thumb to [fraction] of its length and lets go. */
    private fun View.dragSeekBar(fraction: Float) {
        val bar = this as android.widget.SeekBar
        val width = bar.width - bar.paddingLeft - bar.paddingRight
        val from = bar.paddingLeft + width * bar.progress / bar.max.toFloat()
        val to = bar.paddingLeft + width * fraction
        val y = bar.height / 2f
        val t = SystemClock.uptimeMillis()
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (from + to) / 2, y, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, to, y, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, to, y, 0))
    }

    @Test
    fun fullControllerSeekBarMovesTheSessionsPosition() {
        val (main, title) = watchRecording()
        main.openFullController(title)
        waitForCast { device().getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING }
        val bar = { main.fullControllerCard()!!.findViewById<View>(app.config2.ViewIds.progressSeekBar) }
        waitFor { bar().isShown && bar().isEnabled && bar().width > 0 }
        // Half way along the bar is half way through the recorded programme (six hours): hours on.
        val before = device().getApproximateStreamPosition()
        bar().dragSeekBar(0.5f)
        waitForCast { device().getApproximateStreamPosition() >= before + 2 * 3_600_000 }
        val halfWay = device().getApproximateStreamPosition()
        // Back to the bar's start: the programme's start.
        bar().dragSeekBar(0f)
        waitForCast { device().getApproximateStreamPosition() < halfWay - 2 * 3_600_000 }
        assertEquals(MediaStatus.PLAYER_STATE_PLAYING, device().getPlayerState())
    }

    /** The card's restart, as the control bar's on the phone, replays the cast programme from its start on the TV. */
    @Test
    fun fullControllerRestartReplaysTheCastProgramme() {
        val main = watchChannel()
        main.openFullController("Channel One") { texts -> texts.any { it in listOf("Night Owls", "Morning Show", "Midday Matinee", "Evening Film") } }
        main.fullControllerCard()!!.findViewById<View>(R.id.playerControlsButtonRestart).performClick()
        waitForCast { device().loadRequests.last().mediaInfo!!.customData!!.getJSONObject("watchInfo").has("programId") }
        assertEquals("one", device().loadRequests.last().mediaInfo!!.customData!!.getJSONObject("watchInfo").getString("channelId"))
    }

    @Test
    fun fullControllerChannelListCastsTheChosenChannelAndItsCloseKeepsCasting() {
        val main = watchChannel()
        val channelOne = listOf("Night Owls", "Morning Show", "Midday Matinee", "Evening Film")
        main.openFullController("Channel One") { texts -> texts.any { it in channelOne } }
        // The user swipes the cards on, two channels; once the list settles, that channel goes to the TV.
        val list = main.fullController()!!.dialog!!.findViewById<androidx.recyclerview.widget.RecyclerView>(app.config2.ViewIds.castControllerDialogRecycler)
        val layoutManager = list.layoutManager as androidx.recyclerview.widget.LinearLayoutManager
        list.smoothScrollToPosition(layoutManager.findFirstVisibleItemPosition() + 2)
        waitForCast { device().loadRequests.size == 2 }
        val channel = device().loadRequests.last().mediaInfo!!.customData!!.getJSONObject("watchInfo").getString("channelId")
        assertTrue(channel, channel != "one")
        waitForCast { main.player()!!.watchManager.currentPlayable?.channelId == channel }
        // The card's close closes the full controller; the TV plays on.
        main.fullControllerCard()!!.findViewById<View>(R.id.playerControlsButtonClose).performClick()
        waitFor { main.fullController()?.dialog?.isShowing != true }
        assertTrue(castState(), device().isSessionActive() && device().getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING)
        assertEquals(View.VISIBLE, main.miniController().visibility)
    }

    /** The Cast framework reads its options provider from the manifest and loads the notification's receiver by its name. */
    @Test
    fun manifestNamesTheOptionsProviderAndTheMediaIntentReceiver() {
        val main = signIn()
        val packageManager = main.packageManager
        val metaData = packageManager.getApplicationInfo(main.packageName, PackageManager.GET_META_DATA).metaData
        val providerName = metaData.getString("com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME")!!
        val options = (Class.forName(providerName).getDeclaredConstructor().newInstance() as OptionsProvider).getCastOptions(main)
        assertEquals(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID, options.receiverApplicationId)
        assertEquals(MobileActivity::class.java.name, options.castMediaOptions!!.notificationOptions!!.targetActivityClassName)
        val receiverName = options.castMediaOptions!!.mediaIntentReceiverClassName
        assertEquals(receiverName, packageManager.getReceiverInfo(ComponentName(main, receiverName), 0).name)
    }
}

private fun View.findViewWithText(text: String): View {
    val found = ArrayList<View>()
    findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
    return found.first()
}

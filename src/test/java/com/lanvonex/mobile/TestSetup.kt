package com.lanvonex.mobile

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import org.robolectric.shadows.SensorEventBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.lanvonex.mobile.components.login.OnboardingActivity
import com.sak.player.R
import org.robolectric.Robolectric
import android.os.Looper
import android.net.Uri
import deeplink.DeepLinkBuilder
import com.lanvonex.mobile.fragments.MobilePlayerFragment
import android.os.SystemClock
import com.lanvonex.mobile.components.mediaplayer.PlayerControlView
import org.robolectric.RuntimeEnvironment
import android.database.sqlite.SQLiteDatabase
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import zapiserver.ZapiServer
import android.content.Intent
import android.media.MediaFormat
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.exoplayer2.util.MimeTypes
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowNetworkInfo

/** Points the app's ZAPI base URL setting at a stub server on this machine. */
fun useServer(server: ZapiServer) {
    // An error that RxJava can't deliver ends the app on a device: here it fails the test.
    Thread.currentThread().setUncaughtExceptionHandler { _, error -> throw error }
    RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        .edit().putString(AppInjection.ZAPI_BASE_URL, server.baseUrl).commit()
}

/**
 * Stops the app's one player, then the stub server: the player's playback thread outlives the test,
 * and an error of its stream once the server is gone would reach the next test's main looper. Then
 * ExoPlayer's static cache forgets the decoders the test registered (the stopped player can't refill it).
 * Answers still on their way (the app's debounced database reads wait 500 ms) reach this test's main
 * looper, not the next test's while Robolectric sets that one up. The test's windows close first: a
 * later change to their views (the screens' timers run on) then asks for no frame, which would lay out
 * text while Robolectric sets up the next test, without an application.
 */
fun stopPlayerAndServer(server: ZapiServer) {
    val windows = android.view.WindowManagerGlobal.getInstance()
    windows.viewRootNames.map { windows.getRootView(it) }.forEach { windows.removeView(it, true) }
    AppInjection.coreComponent().playerControl.stop()
    MediaCodecUtil.clearDecoderInfoCache()
    server.stop()
    val end = System.currentTimeMillis() + 700
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }
}

/** Taps the home teaser with this title (the nearest clickable view around its text). */
fun MobileActivity.tapTeaser(title: String) {
    waitFor { title in shown() }
    val found = ArrayList<View>()
    findViewById<View>(R.id.content).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT)
    generateSequence(found.first()) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
}

/** Opens the collection with this title from its header on the shown hub. */
fun MobileActivity.openCollection(title: String) {
    val headers = ArrayList<View>()
    findViewById<View>(R.id.content).findViewsWithText(headers, title, View.FIND_VIEWS_WITH_TEXT)
    (headers.first { it.id == R.id.carousel_header_text_view }.parent as View).performClick()
}

/** Records the programme for Anna's account as another device of it would (its own session and login). */
fun ZapiServer.recordElsewhere(programId: Long) {
    fun post(path: String, body: String, cookie: String?) = (java.net.URL(baseUrl + path).openConnection() as java.net.HttpURLConnection).apply {
        requestMethod = "POST"; doOutput = true
        cookie?.let { setRequestProperty("Cookie", it) }
        outputStream.use { it.write(body.toByteArray()) }
    }
    val cookie = post("zapi/v3/session/hello", "region=x&uuid=y", null).getHeaderField("Set-Cookie").substringBefore(";")
    post("zapi/v3/account/login", "email=anna@example.com&password=anna-secret", cookie).responseCode
    org.junit.Assert.assertEquals(200, post("zapi/v3/playlist", "program_id=$programId", cookie).responseCode)
}

/** The phone is on Wi-Fi, where the app allows streaming (else on the mobile network, where it doesn't). */
fun onWifi(wifi: Boolean = true) {
    val app = RuntimeEnvironment.getApplication()
    val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        if (wifi) ConnectivityManager.TYPE_WIFI else ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED))
    app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
}

/**
 * The phone decodes MP3 (Robolectric's codec list starts empty), so the local player plays the stream.
 * ExoPlayer keeps the decoders it looked up in a static cache, which an earlier test may have filled without this one.
 */
fun mp3Decoder() {
    MediaCodecUtil.clearDecoderInfoCache()
    ShadowMediaCodecList.addCodec(
        MediaCodecInfoBuilder.newBuilder().setName("mp3.decoder").setIsEncoder(false).setCapabilities(
            MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat().apply { setString(MediaFormat.KEY_MIME, MimeTypes.AUDIO_MPEG) }).build()
        ).build()
    )
}

/** Stores a signed-in session as the session manager keeps it, so the app starts signed in. */
fun storeSignedInSession() {
    RuntimeEnvironment.getApplication().getSharedPreferences("session_manager", Context.MODE_PRIVATE)
        .edit().putString("session", """{"ownerId":"1001","valid":true}""").commit()
}

/**
 * Runs the main looper until the condition holds: the app answers network calls on it. Its clock
 * moves on with the real one, so the app's delayed tasks run too.
 */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }
    check(condition()) { "timed out" }
}

/**
 * Runs [action] while the server holds the answer to [path]: the action must not wait for it (a call
 * on the main thread would block it until the app's 10 s read timeout); the answer then goes.
 */
fun ZapiServer.doesNotWaitFor(path: String, action: () -> Unit) {
    val held = java.util.concurrent.CountDownLatch(1)
    hold = path to held
    val started = System.nanoTime()
    action()
    check(System.nanoTime() - started < 5_000_000_000L) { "$path was called on the main thread" }
    held.countDown()
}

/** From the start: signs in on the login screen and opens the main screen it leads to. */
fun signIn(email: String = "anna@example.com", password: String = "anna-secret", link: android.net.Uri? = null): MobileActivity {
    val start = Robolectric.buildActivity(MobileActivity::class.java, link?.let { Intent(Intent.ACTION_VIEW, it) }).setup().get()
    val login = Robolectric.buildActivity(OnboardingActivity::class.java, shadowOf(start).nextStartedActivity).setup().get()
    login.findViewById<TextView>(R.id.login_email).text = email
    login.findViewById<TextView>(R.id.login_password).text = password
    login.findViewById<View>(R.id.login_sign_in).performClick()
    waitFor { shadowOf(login).peekNextStartedActivity() != null }
    mainScreen = Robolectric.buildActivity(MobileActivity::class.java, shadowOf(login).nextStartedActivity).setup()
    return mainScreen.get()
}

/** The lifecycle of the main screen that signIn opened last (to send it to the background and back). */
lateinit var mainScreen: org.robolectric.android.controller.ActivityController<MobileActivity>

/** The texts of the shown views, in order. */
fun View.texts(): List<String> = when {
    visibility != View.VISIBLE -> emptyList()
    this is TextView -> listOf(text.toString())
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** The texts that the main screen's content area shows. */
fun MobileActivity.shown() = findViewById<View>(R.id.content).texts()

fun MobileActivity.drawerEntries(): List<String> {
    val adapter = findViewById<ListView>(R.id.drawer_list).adapter
    return (0 until adapter.count).map { adapter.getItem(it).toString() }
}

/** Chooses the drawer entry with this title. */
fun MobileActivity.choose(entry: String) =
    findViewById<ListView>(R.id.drawer_list).performItemClick(null, drawerEntries().indexOf(entry), 0)

/** The player's control bar. */
fun MobileActivity.controlBar(): PlayerControlView =
    generateSequence(listOf(findViewById<View>(R.id.player_container))) { level ->
        level.filterIsInstance<ViewGroup>().flatMap { group -> (0 until group.childCount).map { group.getChildAt(it) } }.takeIf { it.isNotEmpty() }
    }.flatten().filterIsInstance<PlayerControlView>().first()

/** When a test last tapped the video (the looper's clock). */
private var tappedAt = Long.MIN_VALUE / 2

/**
 * Shows the player's controls. A tap on the video shows them and the next tap hides them again (they also hide
 * on their own after 3 s): the video is tapped only while they are hidden, and not again before they have had
 * half a second to show.
 */
fun MobileActivity.showControls() {
    // The clock starts again in each test: a tap of an earlier test doesn't count.
    if (!controlBar().isShown && SystemClock.uptimeMillis() - tappedAt !in 0 until 500) {
        findViewById<View>(R.id.videoPlayerView).performClick()
        tappedAt = SystemClock.uptimeMillis()
    }
}

/**
 * A finger on the view, through its window as a touch arrives (so that a view above it takes it first): down at the
 * first point, moves to the next ones and up at the last, each as fractions of the view's width and height.
 */
fun View.touch(vararg points: Pair<Float, Float>) {
    val at = IntArray(2).also { getLocationInWindow(it) }
    val t = SystemClock.uptimeMillis()
    points.forEachIndexed { i, (x, y) ->
        val action = when (i) { 0 -> android.view.MotionEvent.ACTION_DOWN; points.lastIndex -> android.view.MotionEvent.ACTION_UP; else -> android.view.MotionEvent.ACTION_MOVE }
        rootView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50L * i, action, at[0] + x * width, at[1] + y * height, 0))
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** Presses a button of the player's controls once they show it and it can be pressed. */
fun MobileActivity.press(button: Int) {
    val view = findViewById<View>(button)
    waitFor { showControls(); view.isShown && view.isEnabled }
    view.performClick()
}

/** The main screen's player. */
fun MobileActivity.player(): MobilePlayerFragment? =
    supportFragmentManager.findFragmentById(R.id.player_container) as? MobilePlayerFragment

/** Signed in, the main screen opened by this programme's link (its details), as a browser would. */
fun openProgrammeLink(programId: Long): MobileActivity {
    signIn().finish()
    val link = Uri.parse(DeepLinkBuilder(AppInjection.sessionComponent().stringResolver).buildProgramUri("details", programId).toString())
    return Robolectric.buildActivity(MobileActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
}

/**
 * Opens yesterday's programme (fully aired at any time of day) by its programme link, as a browser would, and
 * plays it from its details: a replay of the whole programme. Its id (the stub's programs.json) is the day's,
 * the channel's place among the channels sorted by cid, and the programme's own place on that day (from 1).
 */
fun playAiredReplay(channelIndex: Int, index: Int, title: String): MobileActivity {
    val main = openProgrammeLink((System.currentTimeMillis() / 86_400_000 - 1) * 100_000 + channelIndex * 100 + index)
    val watch = { main.findViewById<View>(R.id.programDetailPrimaryButton) }
    waitFor { title in main.shown() && watch()?.isShown == true }
    watch().performClick()
    waitFor { main.player()?.watchManager?.currentPlayable is app.stream.ReplayStream }
    waitFor { AppInjection.coreComponent().playerControl.isPrepared() }
    return main
}

/** The playback tracker's events by name: those it sent to the server and those it still holds. */
fun ZapiServer.trackedPlaybackEvents(): List<String> {
    val file = RuntimeEnvironment.getApplication().getDatabasePath("pa_elvavia.db")
    val stored = if (!file.exists()) emptyList() else SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
        db.rawQuery("SELECT event_name FROM PaEventEntity", null).use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.getString(0) else null }.toList()
        }
    }
    return uploadedEvents("pa_events").map { it["type"].toString() } + stored
}

/** The accelerometer's reading of the phone held with x, y and z (m/s²), as the sensor reports it to its listeners. */
fun tilt(x: Float, y: Float) {
    val sensors = RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE) as SensorManager
    shadowOf(sensors).sendSensorEventToListeners(
        SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
            .setValues(floatArrayOf(x, y, 0f)).setTimestamp(System.nanoTime()).build()
    )
}

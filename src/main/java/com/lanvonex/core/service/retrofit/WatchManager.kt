package com.lanvonex.core.service.retrofit

import channel.ChannelPlayable
import channels.ChannelData
import com.lanvonex.core.model.Availability
import com.lanvonex.core.model.QualityLevel
import com.lanvonex.core.model.watchintent.WatchIntent
import com.lanvonex.core.player.Playable
import com.lanvonex.core.player.telemetry.PlaybackStreamInfo
import com.lanvonex.core.player.telemetry.TelemetryReporter
import com.lanvonex.core.views.PlayerControlsView
import com.lanvonex.network_util.exceptions.ZapiException
import io.reactivex.exceptions.CompositeException
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.CopyOnWriteArrayList
import jj.Timeshift
import optional.Optional2
import settings.PlayerSettings
import timeshift.TimeshiftInfo
import xl.o_2
import xl.w_2

/**
 * Keeps the playable that is being watched now and tells observers when it changes.
 */
class WatchManager(private val telemetryReporter: TelemetryReporter? = null) {
    /**
     * Told what happens to the stream being watched. Every callback does nothing unless the
     * listener overrides it.
     */
    interface Listener {
        fun onWatchIntentChanged() {}
        fun onStreamInfoChanged() {}
        fun onPlaybackFinished() {}
        fun onStreamEnded() {}
        fun onPlaybackEnded2() {}
        fun onPlayerStoppedForAd() {}
        fun onHideOverlay() {}
        fun applySettings(settings: PlayerSettings) {}
        /** The playable being watched changed (another one, or none). */
        fun onPlayableChanged() {}
        /** What is being watched changed: the listener reads the current playable again. */
        fun onStateChanged() {}
    }

    private val listeners = CopyOnWriteArrayList<Listener>()

    /** Wall-clock time the timeshift buffer of the current channel starts at; null without one. */
    private var timeshiftStartMillis: Long? = null
    private var timeshiftPlaying = false

    /** The player type that was last reported idle; -1 while none is. */
    private var idlePlayerType = -1

    private val playableSubject = BehaviorSubject.createDefault(Optional2.empty<Playable>())

    /** The playable stopped last; [restore] makes it current again. */
    private var stoppedPlayable: Playable? = null

    /** The timeshift window of the stream being watched; a timeshift stream's settings update it. */
    val timeshiftInfo = TimeshiftInfo()

    /** The local player's position (ms) when playback was handed over (to cast). */
    var position: Long = 0L

    var currentPlayable: Playable?
        get() = playableSubject.value?.get()
        set(value) {
            if (value !== playableSubject.value?.get()) resetTimeshift()
            playableSubject.onNext(Optional2.of(value))
            listeners.forEach { it.onStreamInfoChanged(); it.onPlayableChanged(); it.onStateChanged() }
        }

    /** The playable under the name the player controller reads and sets it by. */
    var playable: Playable?
        get() = currentPlayable
        set(value) {
            currentPlayable = value
        }

    /**
     * Runs the watch intent; the playable it gives becomes the current one, on the main thread (its
     * listeners rebuild the player's views and read the local player). A backend error carries
     * the intent as its payload and comes as a CompositeException, the form the player host reads.
     */
    fun createPlayable(watchIntent: WatchIntent): w_2<Playable> =
        watchIntent.also { telemetryReporter?.onWatchSent(PlaybackStreamInfo.fromWatchIntent(it)) }.execute()
            .y { e: Throwable ->
                if (e is ZapiException) {
                    e.payload = watchIntent
                    w_2.n<Playable>(CompositeException(e))
                } else {
                    w_2.n<Playable>(e)
                }
            }
            .x(zl.a_2.a())
            .m { telemetryReporter?.onWatchReceived(it.watchTrackingInfo(), it.sessionId()); currentPlayable = it }

    /** The player stopped: nothing is being watched until the next playable is set. */
    fun onPlaybackStopped(playerView: PlayerControlsView?) {
        currentPlayable = null
    }

    fun observePlayable(): o_2<Optional2<Playable>> = o_2(playableSubject)

    fun addListener(listener: Listener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun currentPlayable(): Playable? = currentPlayable

    /** The playable being watched, under the name the player presenter reads it by. */
    fun currentStream(): Playable? = currentPlayable

    /** The channel of a channel playable (live, timeshift); null for any other playable. */
    fun channelDataFor(playable: Playable?): ChannelData? =
        (playable as? ChannelPlayable)?.channel?.let { ChannelData(it) }

    fun currentChannel(): ChannelData? = channelDataFor(currentPlayable)

    /**
     * The player view's name for [channelDataFor], with a live stream's channel (the controls' recording rules need it);
     * another playable's (a replay's) from the channel list that the player view hands over before each playback.
     */
    fun getChannel(playable: Playable?): ChannelData? =
        channelDataFor(playable) ?: (playable as? app.stream.LivePlayable)?.channel?.let { ChannelData(it) }
            ?: channels.find { it.cid == playable?.cid }

    /** The channel of what plays, as [getChannel] finds it (the player's stream info shows it; a replay's Live button needs it). */
    fun currentChannelData(): ChannelData? = getChannel(currentPlayable)

    /** The channel list the player watches from, handed over before each playback. */
    var channels: List<ChannelData> = emptyList()

    /** The first quality the current channel offers; null without a channel or an offered quality. */
    fun qualityLevel(): QualityLevel? =
        currentChannel()?.channel?.qualityList?.firstOrNull { it.availability == Availability.AVAILABLE }?.level

    /** Only a channel's stream has a timeshift buffer. */
    fun isTimeshiftAvailable(): Boolean = currentPlayable is ChannelPlayable

    /**
     * Starts the timeshift buffer at the first check on a channel's stream and keeps whether that
     * stream plays.
     */
    fun updateTimeshiftState() {
        val playable = currentPlayable
        if (playable !is ChannelPlayable) {
            resetTimeshift()
            return
        }
        if (timeshiftStartMillis == null) {
            timeshiftStartMillis = System.currentTimeMillis()
        }
        timeshiftPlaying = playable.isPlaying
    }

    fun resetTimeshift() {
        timeshiftStartMillis = null
        timeshiftPlaying = false
    }

    fun timeshift(): Timeshift {
        val startMillis = timeshiftStartMillis ?: System.currentTimeMillis()
        val playing = timeshiftPlaying
        return object : Timeshift {
            override fun currentMillis(): Long = startMillis

            override fun playing(): Boolean = playing
        }
    }

    /**
     * Whether the position in the timeshift buffer is within [EDGE_TOLERANCE_MS] of live. Without
     * a buffer playback is live, so at the edge.
     */
    fun isAtEdge(positionMs: Long): Boolean {
        val startMillis = timeshiftStartMillis ?: return true
        return System.currentTimeMillis() - (startMillis + positionMs) <= EDGE_TOLERANCE_MS
    }

    fun setIdle(playerType: Int) {
        idlePlayerType = playerType
    }

    /** Stops watching: nothing is watched, and listeners hear that playback finished. */
    fun stopWatch() {
        stoppedPlayable = currentPlayable ?: stoppedPlayable
        resetTimeshift()
        currentPlayable = null
        listeners.forEach { it.onPlaybackFinished() }
    }

    /** The player controller lets go of the session: watching stops. */
    fun release() = stopWatch()

    /** The player view's name for [stopWatch]. */
    fun stop() = stopWatch()

    /** The cast parts' name for [stopWatch]. */
    fun stopWatching() = stopWatch()

    /** Makes the playable stopped last current again when nothing is being watched. */
    fun restore() {
        if (currentPlayable == null && stoppedPlayable != null) {
            currentPlayable = stoppedPlayable
        }
    }

    /** The player view stopped: a local stream stops being watched ([restore] brings it back); a cast one plays on. */
    fun onStop(isLocalStream: Boolean) {
        if (isLocalStream) stopWatch()
    }

    /** The audio track that [playable] starts on: the watch manager keeps no choice per stream, so the stream's own (-1). */
    fun getAudioTrackIndex(playable: Playable): Int = -1

    companion object {
        private const val EDGE_TOLERANCE_MS = 10_000L
    }
}

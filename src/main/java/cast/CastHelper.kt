package cast

import android.content.Context
import channels.ChannelData
import app.cast3.resolveCastUrl
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaStatus
import com.lanvonex.core.model.MediaTrack
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.player.Playable
import com.lanvonex.core.player.PlayableResult
import com.lanvonex.core.player.PlayableSuccess
import com.lanvonex.core.player.PlaybackSource
import jalnenix.CastCoordinator
import jalnenix.CastManager
import jalnenix.CastRemote
import jalnenix.CastStreamListener
import player.api.PlaybackListener
import player.api.PlayerControl
import player.api.StreamPlayer
import player.api.StreamingListener
import java.util.concurrent.CopyOnWriteArraySet
import xl.w_2
import app.cast3.MediaLoadParams
import app.cast3.MediaLoadRequestFactory
import io.reactivex.disposables.Disposable
import schedulers.AppSchedulers
import common.Logger

/**
 * The player on the cast device: it loads the stream's cast URL into the cast session
 * ([CastRemote]) and reports the session and the remote player's state to the player's listeners.
 * With no cast device connected it plays nothing and reports an idle player.
 */
class CastHelper(
    private val context: Context,
    private val castCoordinator: CastCoordinator,
    private val castManager: CastManager,
    private val castRemote: CastRemote,
    private val mediaLoadRequestFactory: () -> MediaLoadRequestFactory
) : StreamPlayer, PlayerControl, CastPrefs {

    private val castStreamListeners = CopyOnWriteArraySet<CastStreamListener<Playable>>()
    private val streamingListeners = CopyOnWriteArraySet<StreamingListener>()
    private val playbackListeners = CopyOnWriteArraySet<PlaybackListener>()
    private var channels: List<ChannelData> = emptyList()
    private var sessionIdentifier = ""
    private var playable: Playable? = null
    private var streamUrl: String? = null
    private var dataSource: PlaybackSource? = null
    private var playWhenReady = true
    private var audioTrackIndex = -1
    private var registeredClient: CastRemote? = null
    private var pendingLoad: Disposable? = null

    private val remoteCallback = object : CastRemote.Listener {
        /** The device's session opened: the stream goes to the device. */
        override fun onSessionStarted() {
            castCoordinator.update()
            if (!castCoordinator.isCastConnected()) return
            castCoordinator.onCastStarting()
            castStreamListeners.forEach { it.onCastConnected() }
            castStreamListeners.forEach { it.onCastSessionStarted() }
        }

        /** The device's session ended (disconnected or the device went away): playback returns to the phone. */
        override fun onSessionEnded() {
            castCoordinator.disconnect()
            castCoordinator.onCastEnded()
            playable = null
            castStreamListeners.forEach { it.onCastSessionEnded() }
            castStreamListeners.forEach { it.onCastDisconnected() }
        }

        override fun onStatusUpdated() {
            castStreamListeners.forEach { it.onRemoteMediaPlayerStatusUpdated() }
            notifyStateChanged()
        }
    }

    /** The cast session; null while no cast device is connected. */
    private fun remoteClient(): CastRemote? {
        if (!castCoordinator.isCastConnected() || !castRemote.isSessionActive()) return null
        return castRemote
    }

    fun getPlayWhenReady(): Boolean = playWhenReady

    /** The connected cast device's name. */
    fun getDeviceName(): String = castManager.getSelectedRouteName()

    /** The channel list that the cast session's streams belong to. */
    fun setChannels(channels: List<ChannelData>) {
        this.channels = channels
    }

    /**
     * Loads the current stream into the session again, e.g. to follow a live channel after a
     * program change; the stream stays the same, so the listeners hear nothing new.
     */
    fun reloadMedia() {
        val current = playable ?: return
        send(current, playWhenReady, 0L)
    }

    /** Joins the cast session that runs, if any, and tells the listeners. */
    fun onStart() {
        castCoordinator.update()
        if (registeredClient == null) {
            castRemote.addListener(remoteCallback)
            registeredClient = castRemote
        }
        if (remoteClient() != null) {
            castStreamListeners.forEach { it.onCastResumed() }
        }
    }

    fun addCastStreamListener(listener: CastStreamListener<Playable>) {
        castStreamListeners.add(listener)
    }

    fun removeCastStreamListener(listener: CastStreamListener<Playable>) {
        castStreamListeners.remove(listener)
    }

    /**
     * Sends the stream's load request, as [MediaLoadRequestFactory] builds it (the programme's
     * details are looked up first), to the session; false when there is no URL or no session.
     */
    private fun send(playable: Playable, autoplay: Boolean, position: Long): Boolean {
        val url = playable.resolveCastUrl() ?: return false
        streamUrl = url
        remoteClient() ?: return false
        pendingLoad?.dispose()
        pendingLoad = mediaLoadRequestFactory().createLoadRequest(MediaLoadParams(playable, position, autoplay))
            .subscribeOn(AppSchedulers.io())
            .observeOn(AppSchedulers.mainThread())
            .subscribe({ request -> remoteClient()?.load(request) }, { error -> Logger.error(TAG, "No load request for the cast device", error) })
        return true
    }

    private fun load(playable: Playable, autoplay: Boolean, position: Long) {
        this.playable = playable
        this.playWhenReady = autoplay
        if (!send(playable, autoplay, position)) return
        castCoordinator.onCastStarting()
        castStreamListeners.forEach { it.onCastStarted(true) }
        castStreamListeners.forEach { it.onCastStreamInfoChanged(playable) }
    }

    // CastPrefs: the player controller's remote playback.

    override fun play(playable: Playable, zapToStream: Boolean, autoplay: Boolean, position: Long, source: String?) {
        load(playable, autoplay, position)
    }

    override fun resume() {
        playWhenReady = true
        remoteClient()?.play()
    }

    override fun resetSession() {
        playable = null
        streamUrl = null
        castStreamListeners.forEach { it.onCastStreamInfoChanged(null) }
    }

    override fun notifyStateChanged() {
        val state = when {
            isBuffering() -> STATE_BUFFERING
            isPlaying() || isPaused() -> STATE_READY
            else -> STATE_IDLE
        }
        playbackListeners.forEach { it.onStateChanged(state) }
    }

    override fun getStreamUrl(): String? = streamUrl

    /** The audio language is the receiver's choice; the app does not set one on the cast device. */
    override fun getAudioLanguage(): String? = null

    override fun observePlayableResult(): w_2<PlayableResult> {
        val current = playable ?: return w_2.n(IllegalStateException("No stream on the cast device"))
        return w_2.v(PlayableSuccess(current))
    }

    // StreamPlayer

    override fun playFromWhere(playable: Playable, play: Boolean, wasMuted: Boolean, playbackPosition: Long, previousSessionId: String?) {
        load(playable, play, playbackPosition)
    }

    override fun getType(): StreamPlayer.PlayerType = StreamPlayer.PlayerType.CAST

    /** A stream is on the cast device. */
    override fun isActive(): Boolean = isPrepared()

    /** The receiver picks its audio track; the index that the local player handed over is kept for the way back. */
    override fun getAudioTrackIndex(): Int = audioTrackIndex

    override fun setAudioTrackIndex(index: Int) {
        audioTrackIndex = index
    }

    /** The receiver picks the audio language (see [getAudioLanguage]). */
    override fun setAudioLanguage(language: String?) {}

    override fun getSessionIdentifier(): String = sessionIdentifier

    override fun setSessionIdentifier(sessionIdentifier: String) {
        this.sessionIdentifier = sessionIdentifier
    }

    /** Ads are not played on the cast device. */
    override fun isPlayingAdvertisement(): Boolean = false

    /** The cast device retries a stream itself. */
    override fun getRetry(): Int = 0

    override fun startSeek(seekPosition: Int) {
        streamingListeners.forEach { it.onSeekStarted() }
        seekTo(seekPosition.toLong())
    }

    override fun addStreamingListener(listener: StreamingListener) {
        streamingListeners.add(listener)
    }

    override fun removeStreamingListener(listener: StreamingListener) {
        streamingListeners.remove(listener)
    }

    override fun cleanUp() {
        pendingLoad?.dispose()
        registeredClient?.removeListener(remoteCallback)
        registeredClient = null
        streamingListeners.clear()
    }

    override fun isReleased(): Boolean = registeredClient == null

    // PlayerControl

    override fun play(url: String?, position: Long, asset: ProgramBaseInfo) {
        streamUrl = url ?: return
        val client = remoteClient() ?: return
        client.load(MediaLoadRequestData.Builder().setMediaInfo(MediaInfo.Builder(url).setContentType(CONTENT_TYPE).build())
            .setAutoplay(true).setCurrentTime(position).build())
    }

    override fun setDataSource(asset: PlaybackSource?) {
        dataSource = asset
    }

    override fun pause() {
        playWhenReady = false
        remoteClient()?.pause()
    }

    override fun play() = resume()

    override fun stop() {
        remoteClient()?.stop()
        playbackListeners.forEach { it.onStopped() }
    }

    override fun getPosition(): Long = getCurrentPosition()

    override fun isRemote(): Boolean = true

    /** The stream on the cast device. */
    override fun getPlaybackInfo(): Any? = playable

    override fun isLive(): Boolean = remoteClient()?.getMediaInfo()?.let { it.streamType == MediaInfo.STREAM_TYPE_LIVE } ?: (playable?.isLive == true)

    override fun isPlaying(): Boolean = remoteClient()?.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING

    /** The cast device chooses its own tracks. */
    override fun isTrackSupported(trackType: Int, rendererIndex: Int): Boolean = false

    override fun seekTo(time: Long) {
        remoteClient()?.seek(time)
        playbackListeners.forEach { it.onSeekDone() }
    }

    override fun isPaused(): Boolean = remoteClient()?.getPlayerState() == MediaStatus.PLAYER_STATE_PAUSED

    override fun isPrepared(): Boolean = remoteClient()?.getMediaInfo() != null

    override fun isBuffering(): Boolean = remoteClient()?.getPlayerState() == MediaStatus.PLAYER_STATE_BUFFERING

    override fun getBufferedPosition(): Long = getCurrentPosition()

    override fun getTracks(type: Int): List<MediaTrack>? = emptyList()

    override fun selectTrack(type: Int, index: Int): Boolean = false

    override fun getCurrentPosition(): Long = remoteClient()?.getApproximateStreamPosition() ?: 0L

    override fun getDuration(): Long = remoteClient()?.getStreamDuration() ?: 0L

    override fun addPlaybackListener(listener: PlaybackListener) {
        playbackListeners.add(listener)
    }

    override fun removePlaybackListener(listener: PlaybackListener) {
        playbackListeners.remove(listener)
    }

    private companion object {
        const val TAG = "CastHelper"
        const val CONTENT_TYPE = "application/x-mpegURL"
        // ExoPlayer's Player.STATE_* values, which the playback listeners take.
        const val STATE_IDLE = 1
        const val STATE_BUFFERING = 2
        const val STATE_READY = 3
    }
}

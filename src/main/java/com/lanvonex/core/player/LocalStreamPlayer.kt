package com.lanvonex.core.player

import player.api.StreamPlayer
import player.api.StreamingListener
import player.api.VideoPlayerView

/**
 * The stream player on this device, as the player view switches between it and the cast player:
 * it hands each call on to the local [PlayerControl] (the ExoPlayer-backed player) and keeps what
 * carries over from one stream to the next (session, audio track and language).
 */
class LocalStreamPlayer(val player: PlayerControl) : StreamPlayer {
    private var sessionIdentifier = ""
    private var audioTrackIndex = -1
    private var audioLanguage: String? = null
    private var videoView: VideoPlayerView? = null
    private var released = false

    /** Plays [playable] from [position] in [language] (else the language carried over). */
    fun play(playable: Playable, skipAds: Boolean, playWhenReady: Boolean, position: Long, language: String?) {
        released = false
        player.setAudioTrackIndex(audioTrackIndex)
        player.playStream(playable, skipAds, playWhenReady, position, language ?: audioLanguage)
    }

    override fun playFromWhere(playable: Playable, play: Boolean, wasMuted: Boolean, playbackPosition: Long, previousSessionId: String?) {
        previousSessionId?.let { sessionIdentifier = it }
        play(playable, false, play, playbackPosition, null)
        if (wasMuted) setVolume(0f)
    }

    override fun getType(): StreamPlayer.PlayerType = player.getType()

    override fun getSessionIdentifier(): String = sessionIdentifier

    override fun setSessionIdentifier(sessionIdentifier: String) {
        this.sessionIdentifier = sessionIdentifier
    }

    override fun isPlayingAdvertisement(): Boolean = player.isAdPlaying()

    /** The local player loads each stream once; it does not retry. */
    override fun getRetry(): Int = 0

    override fun isPlaying(): Boolean = player.isPlaying()

    override fun getCurrentPosition(): Long = player.getCurrentPosition()

    override fun startSeek(seekPosition: Int) = player.seekTo(seekPosition.toLong())

    override fun addStreamingListener(listener: StreamingListener) = player.addStreamingListener(listener)

    override fun removeStreamingListener(listener: StreamingListener) = player.removeStreamingListener(listener)

    override fun cleanUp() {
        player.stop()
        released = true
    }

    override fun isReleased(): Boolean = released

    override fun stop() = player.stop()

    override fun isActive(): Boolean = player.isActive()

    override fun getAudioTrackIndex(): Int = audioTrackIndex

    override fun setAudioTrackIndex(index: Int) {
        audioTrackIndex = index
        player.setAudioTrackIndex(index)
    }

    override fun getAudioLanguage(): String? = player.getAudioLanguage() ?: audioLanguage

    override fun setAudioLanguage(language: String?) {
        audioLanguage = language
    }

    /** 0 (muted) to 1 (full). */
    fun setVolume(volume: Float) = player.setVolume(volume)

    fun getPlayWhenReady(): Boolean = player.isPlayWhenReady()

    fun setPlayWhenReady(playWhenReady: Boolean) = if (playWhenReady) player.play() else player.pause()

    /** The view that the video is drawn in from now on. */
    fun setVideoView(videoView: VideoPlayerView) {
        this.videoView = videoView
        player.setVideoRenderer(videoView)
    }

    /** The view is back on screen: the video renders into it again. */
    fun attachView(videoView: VideoPlayerView) = setVideoView(videoView)

    /** The screen resumed: the player draws into the view it had. */
    fun onResume() {
        videoView?.let { player.setVideoRenderer(it) }
    }
}

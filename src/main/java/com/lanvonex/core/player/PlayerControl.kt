package com.lanvonex.core.player

import adbreak.AdBreakListener
import com.lanvonex.core.model.MediaTrack
import com.lanvonex.core.model.ProgramBaseInfo
import player.api.PlaybackListener
import player.api.StreamPlayer
import player.api.StreamingListener
import player.api.VideoPlayerView

/**
 * The local player as the app drives it: streams with their ads, tracks, renderer and listeners;
 * the player controller and picture-in-picture also ask whether playback goes to a cast device.
 */
interface PlayerControl : LanvonexPlayerControl {
    fun setAdBreakListener(adBreakListener: AdBreakListener?)

    fun setDrmListener(source: PlaybackSource?)

    fun playStream(stream: Playable?, skipAds: Boolean, playWhenReady: Boolean, bookmark: Long, language: String?)

    fun setAudioTrackIndex(index: Int)

    fun hasDuration(): Boolean

    fun play()

    fun isPlaybackPaused(): Boolean

    fun isActive(): Boolean

    fun isPaused(): Boolean

    /** With [isConnected], what the player controller counts as playing: the stream plays. */
    fun isCasting(): Boolean = isPlaying()

    /** The stream is paused, which the player controller still counts as playing. */
    fun isConnected(): Boolean = isPlaybackPaused()

    fun isExoPlayerPaused(): Boolean

    fun isReady(): Boolean

    fun isPlayWhenReady(): Boolean

    fun getDuration(): Long

    fun getTimeShiftOffset(): Long

    fun stop()

    fun addStreamingListener(listener: StreamingListener?)

    fun removeStreamingListener(listener: StreamingListener?)

    fun pause()

    fun resumeAd()

    fun seekTo(position: Long)

    fun getBufferedPosition(): Long

    fun getCurrentPosition(): Long

    fun getType(): StreamPlayer.PlayerType

    fun addPlayerStateListener(playerStateListener: PlaybackListener)

    fun removePlayerStateListener(playerStateListener: PlaybackListener)

    fun setSubtitleLanguage(language: String?)

    fun getAudioLanguage(): String?

    fun getTracks(type: Int): List<MediaTrack>

    fun setSelectedTrack(type: Int, position: Int): Boolean

    fun getAudioTrackCount(): Int

    fun setVideoRenderer(videoRenderer: VideoPlayerView)

    fun loadAdditionalAds(adUrl: String, position: Long, programInfo: ProgramBaseInfo?)

    /** The stream asks to be loaded again; [overridePlaybackPosition] reloads even a playing one. */
    fun onReloadRequested(overridePlaybackPosition: Boolean)
}

package com.lanvonex.core.player

import adbreak.AdBreakListener
import com.lanvonex.core.model.ProgramBaseInfo
import player.api.StreamPlayer
import player.api.StreamingListener
import player.api.VideoPlayerView

/**
 * The local player as the app drives it: streams with their ads, tracks, renderer and listeners;
 * the player controller and picture-in-picture also ask whether playback goes to a cast device.
 * It is also the controls' [player.api.PlayerControl] (play, pause, seek, position, tracks).
 */
interface PlayerControl : LanvonexPlayerControl, player.api.PlayerControl {
    fun setAdBreakListener(adBreakListener: AdBreakListener?)

    fun setDrmListener(source: PlaybackSource?)

    fun playStream(stream: Playable?, skipAds: Boolean, playWhenReady: Boolean, bookmark: Long, language: String?)

    fun setAudioTrackIndex(index: Int)

    fun hasDuration(): Boolean

    fun isPlaybackPaused(): Boolean

    fun isActive(): Boolean

    /** With [isConnected], what the player controller counts as playing: the stream plays. */
    fun isCasting(): Boolean = isPlaying()

    /** The stream is paused, which the player controller still counts as playing. */
    fun isConnected(): Boolean = isPlaybackPaused()

    fun isExoPlayerPaused(): Boolean

    fun isReady(): Boolean

    fun isPlayWhenReady(): Boolean

    fun getTimeShiftOffset(): Long

    fun addStreamingListener(listener: StreamingListener?)

    fun removeStreamingListener(listener: StreamingListener?)

    fun resumeAd()

    fun getType(): StreamPlayer.PlayerType

    fun setSubtitleLanguage(language: String?)

    fun getAudioLanguage(): String?

    fun setSelectedTrack(type: Int, position: Int): Boolean

    fun getAudioTrackCount(): Int

    fun setVideoRenderer(videoRenderer: VideoPlayerView)

    fun loadAdditionalAds(adUrl: String, position: Long, programInfo: ProgramBaseInfo?)

    /** The stream asks to be loaded again; [overridePlaybackPosition] reloads even a playing one. */
    fun onReloadRequested(overridePlaybackPosition: Boolean)
}

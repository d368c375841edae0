// ExoPlayer's SimpleExoPlayer / Player members under the short names the player package calls.
package com.lanvonex.core.player

import android.view.Surface
import android.view.SurfaceView
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource

/** isPlayingAd */
fun Player.a(): Boolean = isPlayingAd

/** stop */
@Suppress("DEPRECATION")
fun SimpleExoPlayer.A() = stop()

/** setVideoSurfaceView */
@Suppress("DEPRECATION")
fun SimpleExoPlayer.A0(surfaceView: SurfaceView?) = setVideoSurfaceView(surfaceView)

/** getTotalBufferedDuration */
fun SimpleExoPlayer.b(): Long = totalBufferedDuration

/** setVolume */
@Suppress("DEPRECATION")
fun SimpleExoPlayer.B0(volume: Float) = setVolume(volume)

/** getBufferedPosition */
@Suppress("DEPRECATION")
fun SimpleExoPlayer.i0(): Long = bufferedPosition

/** getVideoFormat */
@Suppress("DEPRECATION")
fun SimpleExoPlayer.k0(): Format? = videoFormat

/** prepare */
@Suppress("DEPRECATION")
fun SimpleExoPlayer.o0() = prepare()

/** release */
@Suppress("DEPRECATION")
fun SimpleExoPlayer.p0() = release()

/** getContentPosition: the stream's position, also while an ad plays (bookmarks, reloads and the ad breaks read it) */
@Suppress("DEPRECATION")
fun SimpleExoPlayer.u(): Long = contentPosition

/** setMediaSource */
@Suppress("DEPRECATION")
fun SimpleExoPlayer.u0(mediaSource: MediaSource) = setMediaSource(mediaSource)

/** setPlayWhenReady */
@Suppress("DEPRECATION")
fun SimpleExoPlayer.v0(playWhenReady: Boolean) = setPlayWhenReady(playWhenReady)

/** setVideoSurface */
@Suppress("DEPRECATION")
fun SimpleExoPlayer.x0(surface: Surface?) = setVideoSurface(surface)

/** addTextOutput (gone from ExoPlayer 2.19.1): the player's cues go to [output] through a listener. */
fun SimpleExoPlayer.addTextOutput(output: com.google.android.exoplayer2.text.TextOutput) {
    addListener(object : Player.Listener {
        override fun onCues(cueGroup: com.google.android.exoplayer2.text.CueGroup) {
            output.onCues(cueGroup)
        }
    })
}

// ExoPlayer's members under the short names the telemetry package calls.
package com.lanvonex.core.player.telemetry

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline

/** isPlayingAd */
fun SimpleExoPlayer.a(): Boolean = isPlayingAd

/** getTotalBufferedDuration */
fun SimpleExoPlayer.b(): Long = totalBufferedDuration

/** getVideoFormat */
@Suppress("DEPRECATION")
fun SimpleExoPlayer.k0(): Format? = videoFormat

/** getCurrentPeriodIndex */
fun SimpleExoPlayer.p(): Int = currentPeriodIndex

/** isPlaying */
fun SimpleExoPlayer.y(): Boolean = isPlaying

/** Timeline.Period's getPositionInWindowMs */
fun Timeline.Period.m(): Long = positionInWindowMs

/** Format's language */
val Format.d: String? get() = language

/** Format's bitrate */
val Format.i: Int get() = bitrate

/** Format's codecs */
val Format.j: String? get() = codecs

/** getRendererException */
fun ExoPlaybackException.g(): Exception = rendererException

/** getSourceException */
fun ExoPlaybackException.h(): java.io.IOException = sourceException

/** getUnexpectedException */
fun ExoPlaybackException.i(): RuntimeException = unexpectedException

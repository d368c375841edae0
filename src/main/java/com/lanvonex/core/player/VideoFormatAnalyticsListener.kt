package com.lanvonex.core.player

import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.lanvonex.core.model.StreamType
import logging.Logger

/**
 * Follows the video format being played (resolution, bitrate) of a stream of [streamType], for the
 * debug output of the video view; the format of the last change is kept.
 */
class VideoFormatAnalyticsListener(
    private val trackSelector: DefaultTrackSelector,
    private val streamType: StreamType,
    private val videoDebugOutput: VideoDebugOutput
) : AnalyticsListener {

    var videoFormat: Format? = null
        private set

    override fun onVideoInputFormatChanged(
        eventTime: AnalyticsListener.EventTime,
        format: Format,
        decoderReuseEvaluation: DecoderReuseEvaluation?
    ) {
        videoFormat = format
        val maxHeight = trackSelector.parameters.maxVideoHeight
        Logger.d(TAG, "${streamType.serialized}: ${format.width}x${format.height} at ${format.bitrate} bit/s (max height $maxHeight) to $videoDebugOutput")
    }

    companion object {
        private const val TAG = "VideoFormat"
    }
}

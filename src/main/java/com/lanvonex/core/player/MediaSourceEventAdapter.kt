package com.lanvonex.core.player

import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceEventListener

/** A media source listener that acts only on a change of the format being played out ([k]). */
abstract class MediaSourceEventAdapter : MediaSourceEventListener {

    /** The downstream format changed. */
    open fun k(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, mediaLoadData: MediaLoadData) {}

    override fun onDownstreamFormatChanged(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, mediaLoadData: MediaLoadData) {
        k(windowIndex, mediaPeriodId, mediaLoadData)
    }
}

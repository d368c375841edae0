package com.lanvonex.core.model.watchintent

import app.stream.RecordingStream.RecordingStreamFactory
import com.lanvonex.core.model.RecordingInfo
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.WatchTrackingInfo
import com.lanvonex.core.player.Playable
import com.lanvonex.core.service.retrofit.ZapiInterface
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.core.views.gt12.GetChannelAdsUseCase
import xl.w_2

/**
 * Watching a recording: asks watch/recording for the recording's stream and makes the
 * RecordingStream of its answer, with its channel's ad rules, started at [startPosition] (-1: its
 * start). The player host reads the recording of a failed watch (its channel for the "recording
 * not available" message).
 */
class RecordingWatchIntent(
    private val zapiInterface: ZapiInterface,
    private val getChannelAdsUseCase: GetChannelAdsUseCase,
    private val recordingStreamFactory: RecordingStreamFactory,
    val recordingInfo: RecordingInfo?,
    val streamType: StreamType,
    private val castStreamType: StreamType?,
    private val maxDrmLevel: String?,
    private val useHttps: String?,
    private val startPosition: Long,
    private val playWhenReady: Boolean,
    isCasting: Boolean,
    trackingObject: Tracking.TrackingObject?
) : WatchIntent(
    isCasting = isCasting,
    eventType = Tracking.TrackingAction.RECORDING,
    trackingObject = trackingObject
) {

    override fun execute(): w_2<Playable> {
        val recording = checkNotNull(recordingInfo) { "No recording to watch" }
        return zapiInterface.getWatchRecording(recording.id, streamType.serialized, maxDrmLevel, useHttps).p { response ->
            val stream = response.stream
            getChannelAdsUseCase.getChannelAds(recording.cid, stream.isForwardSeekingAllowed, false, stream.adInfoList).w { channelAds ->
                recordingStreamFactory.create(
                    streamInfo = StreamInfo(
                        stream.castUrl, stream.castLicenseUrl, stream.isForwardSeekingAllowed, stream.adInfoList,
                        paddingInfo = stream.paddingInfo, url = stream.url, licenseUrl = stream.licenseUrl
                    ),
                    streamType = streamType,
                    gt12State = channelAds,
                    castStreamType = castStreamType,
                    isNewSession = true,
                    trackingObject = trackingObject,
                    streamOffset = startPosition,
                    castFlag = isCasting,
                    sessionId = response.csid,
                    hasAds = !stream.adInfoList.isNullOrEmpty(),
                    isLive = false,
                    recordingInfo = recording,
                    watchTrackingInfo = response.tracking?.let {
                        WatchTrackingInfo(it.eventPixel ?: "", it.castEventPixel, it.latencyMeasurementInterval ?: 0, it.telemetryUrl, it.telemetryEnabled)
                    },
                    isActive = playWhenReady
                )
            }
        }
    }

    override fun getChannelId(): String? = recordingInfo?.cid

    override fun isContentZappable(): Boolean = false

    /** A recording asks for no youth protection PIN: the same request. */
    override fun copyWithPin(pin: String): WatchIntent = this

    /** Under cast connect the pre-padding is taken off the position; otherwise it is used as is. */
    override fun getFixedStartPositionIfCastConnect(isCastConnect: Boolean, startPosition: Long, paddingPre: Long): Long =
        if (isCastConnect) startPosition - paddingPre else startPosition
}

/*
 * Builds the playable of an ad-financed video from one watch call. The video's token, the stream
 * type, the DRM level and the https choice go to getWatchAvod. The answer's stream and csid,
 * together with the params' video and start position, feed the AvodPlayable factory. The remaining
 * overrides give fixed answers: this video belongs to no channel, adding a PIN returns the same
 * intent, and cast connect leaves the start position as it is.
 */
package com.lanvonex.core.model.watchintent

import app.stream.AvodPlayable.AvodPlayableFactory
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.WatchUrl
import com.lanvonex.core.player.Playable
import com.lanvonex.core.service.retrofit.ZapiInterface
import com.lanvonex.core.tracking.Tracking
import xl.w_2

/**
 * Watching an ad-financed video on demand: asks watch/avod for the video by its token and makes
 * the AvodPlayable of its answer. Playback telemetry reads its stream type.
 */
class AvodWatchIntent(
    private val zapiInterface: ZapiInterface,
    private val avodPlayableFactory: AvodPlayableFactory,
    private val params: AvodWatchIntentParams,
    val streamType: StreamType,
    private val maxDrmLevel: String?,
    private val useHttps: String?,
    isCasting: Boolean
) : WatchIntent(
    isCasting = isCasting,
    eventType = Tracking.TrackingAction.AVOD,
    trackingObject = params.trackingObject
) {

    /**
     * hasAds is true only when the stream's ad list is neither null nor empty. The URL and licence
     * URL go into both the WatchUrl and the StreamInfo.
     */
    override fun execute(): w_2<Playable> =
        zapiInterface.getWatchAvod(params.avodVideo.token, streamType.serialized, maxDrmLevel, useHttps).w { response ->
            val stream = response.stream
            // The cast stream type is always UNKNOWN here, and response.csid is passed in the
            // place that the live intent fills as its session id.
            avodPlayableFactory.create(
                params.avodVideo,
                WatchUrl(stream.url, stream.licenseUrl),
                StreamInfo(stream.castUrl, stream.castLicenseUrl, stream.isForwardSeekingAllowed, stream.adInfoList, url = stream.url, licenseUrl = stream.licenseUrl),
                streamType, StreamType.UNKNOWN, isCasting, true, trackingObject,
                params.startPositionAfterPadding, response.csid, !stream.adInfoList.isNullOrEmpty(), null
            )
        }

    override fun getChannelId(): String? = null

    override fun isContentZappable(): Boolean = false

    /**
     * No PIN enters the avod request, so the copy is this same intent.
     */
    override fun copyWithPin(pin: String): WatchIntent = this

    /**
     * paddingPre is ignored, so with or without cast connect a position of 30000 stays 30000.
     */
    override fun getFixedStartPositionIfCastConnect(isCastConnect: Boolean, startPosition: Long, paddingPre: Long): Long = startPosition
}

/*
 * Builds the playable of a title's trailer from one vod watch call. The params hold the trailer
 * info, the tracking object and a start position. execute sends the kind "trailer" with the
 * title's vodId and the trailer's own token, then passes the answer's stream and csid with the
 * trailer info to the VodTrailerStream factory. The other overrides give fixed answers: no
 * channel, no PIN copy, and the position is unchanged.
 */
package com.lanvonex.core.model.watchintent

import app.stream.VodTrailerStream.VodTrailerStreamFactory
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.player.Playable
import com.lanvonex.core.service.retrofit.ZapiInterface
import com.lanvonex.core.tracking.Tracking
import xl.w_2

/**
 * Watching the trailer of a film or series: asks watch/vod for the title's trailer and makes the
 * VodTrailerStream of its answer. Playback telemetry reads its stream type.
 */
class VodTrailerWatchIntent(
    private val zapiInterface: ZapiInterface,
    private val vodTrailerStreamFactory: VodTrailerStreamFactory,
    private val params: VodTrailerWatchIntentParams,
    val streamType: StreamType,
    private val maxDrmLevel: String?,
    private val useHttps: String?,
    isCasting: Boolean
) : WatchIntent(
    isCasting = isCasting,
    eventType = Tracking.TrackingAction.VOD,
    trackingObject = params.trackingObject
) {

    override fun execute(): w_2<Playable> {
        val trailer = params.vodTrailerInfo
        // The id is the vod title's id, while the token is the trailer's, not the title's.
        return zapiInterface.getWatchVod("trailer", trailer.vodId, trailer.trailerToken, streamType.serialized, maxDrmLevel, useHttps).w { response ->
            val stream = response.stream
            // The start position is passed only when it is above 0: 20000 stays 20000, while 0 or
            // -1 become null. The later position slot is always 0L, unlike the film and episode
            // intents, which put their start position there.
            vodTrailerStreamFactory.create(
                StreamInfo(stream.castUrl, stream.castLicenseUrl, stream.isForwardSeekingAllowed, stream.adInfoList, url = stream.url, licenseUrl = stream.licenseUrl),
                streamType, StreamType.UNKNOWN, params.startPositionAfterPadding.takeIf { it > 0 }, false, trackingObject, null,
                0L, false, trailer.title, false, false, null, trailer, response.csid
            )
        }
    }

    override fun getChannelId(): String? = null

    override fun isContentZappable(): Boolean = false

    override fun copyWithPin(pin: String): WatchIntent = this

    /**
     * The start position is returned unchanged; the trailer's own start handling lies only in
     * execute's takeIf.
     */
    override fun getFixedStartPositionIfCastConnect(isCastConnect: Boolean, startPosition: Long, paddingPre: Long): Long = startPosition
}

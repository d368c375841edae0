/*
 * Builds the playable of an on-demand film from one vod watch call. The params carry the film, its
 * vod status, the subscription term it is watched under, the tracking object and the start
 * position. execute sends the kind "movie" with the film's id and the term's token. It then hands
 * the answer's stream and csid to the VodMovieStream factory together with the film, its status
 * and the term. The other overrides give fixed answers: there is no channel, there is no PIN copy,
 * and the position is unchanged.
 */
package com.lanvonex.core.model.watchintent

import app.stream.VodMovieStream.VodMovieStreamFactory
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.player.Playable
import com.lanvonex.core.service.retrofit.ZapiInterface
import com.lanvonex.core.tracking.Tracking
import xl.w_2

/**
 * Watching a film on demand: asks watch/vod for the film under its term and makes the
 * VodMovieStream of its answer. The player host reads the film of a failed watch (one not ordered:
 * 545) to open its screen.
 */
class VodMovieWatchIntent(
    private val zapiInterface: ZapiInterface,
    private val vodMovieStreamFactory: VodMovieStreamFactory,
    private val params: VodMovieWatchIntentParams,
    val streamType: StreamType,
    private val maxDrmLevel: String?,
    private val useHttps: String?,
    isCasting: Boolean
) : WatchIntent(
    isCasting = isCasting,
    eventType = Tracking.TrackingAction.VOD,
    trackingObject = params.trackingObject
) {

    /**
     * The params' film, readable from outside the intent, under a nullable type.
     */
    val vodMovie: VodMovie? = params.vodMovie

    /**
     * Without a term, svodTerm?.token is null, so the call is sent with no token.
     */
    override fun execute(): w_2<Playable> =
        zapiInterface.getWatchVod("movie", params.vodMovie.id, params.svodTerm?.token, streamType.serialized, maxDrmLevel, useHttps).w { response ->
            val stream = response.stream
            // The film's title, the film, its vod status and the term (each status and term
            // possibly null) travel with the stream, and response.csid is last. The cast stream
            // type is UNKNOWN whatever isCasting is.
            vodMovieStreamFactory.create(
                StreamInfo(stream.castUrl, stream.castLicenseUrl, stream.isForwardSeekingAllowed, stream.adInfoList, url = stream.url, licenseUrl = stream.licenseUrl),
                streamType, StreamType.UNKNOWN, null, false, trackingObject, null,
                params.startPositionAfterPadding, false, params.vodMovie.title, false, false, null,
                params.vodMovie, params.vodStatus, params.svodTerm, response.csid
            )
        }

    override fun getChannelId(): String? = null

    override fun isContentZappable(): Boolean = false

    override fun copyWithPin(pin: String): WatchIntent = this

    /**
     * Both isCastConnect and paddingPre are ignored, and startPosition is returned as given.
     */
    override fun getFixedStartPositionIfCastConnect(isCastConnect: Boolean, startPosition: Long, paddingPre: Long): Long = startPosition
}

/*
 * Builds the playable of an on-demand episode from one vod watch call. The params carry the
 * episode data, its vod status, the tracking object and the start position. execute sends the kind
 * "episode" with the episode's id and token, then passes the answer's stream and csid, with the
 * episode and its status, to the VodEpisodeStream factory. The other overrides give fixed answers:
 * there is no channel, copying with a PIN returns this, and cast connect keeps the position as
 * given.
 */
package com.lanvonex.core.model.watchintent

import app.stream.VodEpisodeStream.VodEpisodeStreamFactory
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.player.Playable
import com.lanvonex.core.player.types.VodEpisodePlayableData
import com.lanvonex.core.service.retrofit.ZapiInterface
import com.lanvonex.core.tracking.Tracking
import xl.w_2

/**
 * Watching an episode on demand: asks watch/vod for the episode under its term and makes the
 * VodEpisodeStream of its answer. The player host reads the episode of a failed watch to open its
 * series.
 */
class VodEpisodeWatchIntent(
    private val zapiInterface: ZapiInterface,
    private val vodEpisodeStreamFactory: VodEpisodeStreamFactory,
    private val params: VodEpisodeWatchIntentParams,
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
     * The same episode object as in the params, exposed under a nullable type, although the
     * params' field itself is non-null.
     */
    val vodEpisodePlayableData: VodEpisodePlayableData? = params.vodEpisodePlayableData

    override fun execute(): w_2<Playable> {
        val episode = params.vodEpisodePlayableData
        // The first argument selects which kind of vod title the call is for, and the token sent
        // is the one stored in the episode data.
        return zapiInterface.getWatchVod("episode", episode.id, episode.token, streamType.serialized, maxDrmLevel, useHttps).w { response ->
            val stream = response.stream
            // The start position is passed as given, with no check on its range. The episode's
            // title, the episode itself, its vod status (which may be null) and response.csid fill
            // the later slots, and the cast stream type is always UNKNOWN.
            vodEpisodeStreamFactory.create(
                StreamInfo(stream.castUrl, stream.castLicenseUrl, stream.isForwardSeekingAllowed, stream.adInfoList, url = stream.url, licenseUrl = stream.licenseUrl),
                streamType, StreamType.UNKNOWN, null, false, trackingObject, null,
                params.startPositionAfterPadding, false, episode.title, false, false, null, episode, params.vodStatus, response.csid
            )
        }
    }

    override fun getChannelId(): String? = null

    override fun isContentZappable(): Boolean = false

    override fun copyWithPin(pin: String): WatchIntent = this

    /**
     * Unlike a recording, no pre-padding is subtracted under cast connect: a position of 12000
     * with a padding of 5000 stays 12000.
     */
    override fun getFixedStartPositionIfCastConnect(isCastConnect: Boolean, startPosition: Long, paddingPre: Long): Long = startPosition
}

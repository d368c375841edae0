package com.lanvonex.core.model.watchintent

import api.WatchService
import app.stream.TimeshiftStream2
import com.lanvonex.core.model.Channel
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.WatchTrackingInfo
import com.lanvonex.core.player.Playable
import com.lanvonex.core.tracking.Tracking
import timeshift.TimeshiftSettings
import xl.w_2

/**
 * Watching a live channel shifted back in time: asks the channel's watch call (watch/live, whose
 * answer says whether the channel may be paused live) for its stream and makes the TimeshiftStream2
 * that starts startPositionInMs into the channel's timeshift window. The window starts at
 * timeshiftRegisteredAtTimeInSecs where one was registered (above 0), else now.
 * Playback telemetry reads its stream type.
 */
class TimeshiftWatchIntent(
    private val watchService: WatchService,
    private val timeshiftPlayableFactory: TimeshiftStream2.TimeshiftStreamFactory,
    val channel: Channel,
    private val params: TimeshiftWatchIntentParams,
    val streamType: StreamType,
    private val castStreamType: StreamType?,
    private val maxDrmLevel: String?,
    private val useHttps: String?,
    private val youthProtectionPin: String? = null,
    isCasting: Boolean,
    trackingObject: Tracking.TrackingObject?
) : WatchIntent(
    isCasting = isCasting,
    eventType = Tracking.TrackingAction.TIMESHIFT,
    trackingObject = trackingObject
) {

    override fun execute(): w_2<Playable> =
        watchService.getWatchLive(channel.cid, streamType.serialized, maxDrmLevel, useHttps, youthProtectionPin).w { response ->
            val stream = response.stream
            val registeredAt = params.timeshiftRegisteredAtTimeInSecs.toLong()
            timeshiftPlayableFactory.create(
                streamInfo = StreamInfo(stream.castUrl, stream.castLicenseUrl, stream.isForwardSeekingAllowed, stream.adInfoList,
                    url = stream.url, licenseUrl = stream.licenseUrl),
                streamType = streamType,
                castStreamType = castStreamType ?: StreamType.UNKNOWN,
                offset = params.startPositionInMs,
                trackingObject = trackingObject,
                isAd = !stream.adInfoList.isNullOrEmpty(),
                isLoop = false,
                channel = channel,
                timeshiftSettings = TimeshiftSettings(if (registeredAt > 0) registeredAt else System.currentTimeMillis() / 1000),
                watchTrackingInfo = response.tracking?.let {
                    WatchTrackingInfo(it.eventPixel ?: "", it.castEventPixel, it.latencyMeasurementInterval ?: 0, it.telemetryUrl, it.telemetryEnabled)
                },
                startTime = params.startPositionInMs,
                sessionId = response.csid
            )
        }

    override fun getChannelId(): String = channel.cid

    override fun isContentZappable(): Boolean = true

    override fun copyWithPin(pin: String): WatchIntent = TimeshiftWatchIntent(
        watchService, timeshiftPlayableFactory, channel, params, streamType, castStreamType, maxDrmLevel, useHttps, pin, isCasting, trackingObject
    )

    /** The timeshift starts where its params say. */
    override fun getFixedStartPositionIfCastConnect(isCastConnect: Boolean, startPosition: Long, paddingPre: Long): Long =
        params.startPositionInMs
}

package com.lanvonex.core.model.watchintent

import ads.ui.AdIdHolder
import api.WatchService
import app.stream.LivePlayable
import app.stream.TimeshiftStream
import com.lanvonex.core.model.Channel
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.WatchTrackingInfo
import com.lanvonex.core.model.WatchUrl
import com.lanvonex.core.player.Playable
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.core.views.gt12.GetPauseAdUseCase
import timeshift.TimeshiftSettings
import xl.w_2

/**
 * Watching a channel live: asks watch/live for the channel's stream and makes the LivePlayable of
 * its answer, or the timeshift stream where the answer allows pausing the channel live.
 */
class LiveWatchIntent(
    private val watchService: WatchService,
    val channel: Channel,
    val streamType: StreamType,
    private val castStreamType: StreamType?,
    private val maxDrmLevel: String?,
    private val useHttps: String?,
    private val youthProtectionPin: String? = null,
    isCasting: Boolean,
    trackingObject: Tracking.TrackingObject?,
    /** Reads the pause ad from the ads that the watch answer offers. */
    private val pauseAdUseCase: GetPauseAdUseCase = GetPauseAdUseCase(),
    /** Gets a new ad id for each stream with ads, which the ads' tracking events carry. */
    private val adIdProvider: AdIdHolder? = null,
    /** Makes the timeshift stream where the watch answer allows pausing the channel live. */
    private val timeshiftPlayableFactory: TimeshiftStream.TimeshiftStreamFactory? = null
) : WatchIntent(
    isCasting = isCasting,
    eventType = Tracking.TrackingAction.LIVE,
    trackingObject = trackingObject
) {

    override fun execute(): w_2<Playable> =
        watchService.getWatchLive(channel.cid, streamType.serialized, maxDrmLevel, useHttps, youthProtectionPin).w { response ->
            val stream = response.stream
            if (!stream.adInfoList.isNullOrEmpty()) adIdProvider?.generateAdId()
            // A channel that may be paused live plays on the phone as a timeshift stream, its window starting now
            // (the cast device is sent a live playable, as its media info is made from one).
            if (stream.isTimeshiftAllowed && !isCasting && timeshiftPlayableFactory != null) return@w timeshiftPlayableFactory.create(
                streamInfo = StreamInfo(stream.castUrl, stream.castLicenseUrl, stream.isForwardSeekingAllowed, stream.adInfoList,
                    url = stream.url, licenseUrl = stream.licenseUrl),
                streamType = streamType,
                castStreamType = castStreamType ?: StreamType.UNKNOWN,
                castFlag = isCasting,
                isNewSession = true,
                trackingObject = trackingObject,
                hasAds = !stream.adInfoList.isNullOrEmpty(),
                isLive = true,
                channel = channel,
                timeshiftSettings = TimeshiftSettings(System.currentTimeMillis() / 1000),
                startTimeMillis = 0L
            )
            LivePlayable(
                channel = channel,
                watchUrl = WatchUrl(stream.url, stream.licenseUrl),
                streamInfo = StreamInfo(stream.castUrl, stream.castLicenseUrl, stream.isForwardSeekingAllowed, stream.adInfoList),
                streamType = streamType,
                castStreamType = castStreamType ?: StreamType.UNKNOWN,
                castFlag = isCasting,
                isNewSession = true,
                trackingObject = trackingObject,
                dateTime = null,
                sessionId = response.csid,
                hasAds = !stream.adInfoList.isNullOrEmpty(),
                // The endpoint's tracking block in the model's form: no pixel becomes "" and no interval 0.
                watchTrackingInfo = response.tracking?.let {
                    WatchTrackingInfo(it.eventPixel ?: "", it.castEventPixel, it.latencyMeasurementInterval ?: 0, it.telemetryUrl, it.telemetryEnabled)
                },
                streamToken = null,
                restartable = channel.isRecordingAvailable && stream.isForwardSeekingAllowed,
                // A channel whose answer offers no ads plays without them.
                adsDisabled = stream.adInfoList.isNullOrEmpty(),
                pauseAd = pauseAdUseCase.getPauseAd(stream.adInfoList).blockingGet()
            ) as Playable
        }

    override fun getChannelId(): String = channel.cid

    override fun isContentZappable(): Boolean = true

    override fun copyWithPin(pin: String): WatchIntent = LiveWatchIntent(
        watchService, channel, streamType, castStreamType, maxDrmLevel, useHttps, pin, isCasting, trackingObject, pauseAdUseCase, adIdProvider,
        timeshiftPlayableFactory
    )

    /** Live always starts at the live edge. */
    override fun getFixedStartPositionIfCastConnect(isCastConnect: Boolean, startPosition: Long, paddingPre: Long): Long = -1L
}

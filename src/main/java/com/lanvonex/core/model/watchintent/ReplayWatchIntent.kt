/*
 * Builds a replay Playable for one program on one channel. execute first requests replay watch
 * data from the watch service, passing along the DRM, HDCP, cast and stream-format limits it was
 * given. The response lambda hands the stream's seeking and ad details to getChannelAds, and that
 * call's result becomes channelAds for replayPlayableFactory.create. Private helpers turn the
 * response's second-based values into milliseconds and choose a start position. copyWithPin
 * rebuilds the intent with a youth-protection pin and every other value unchanged.
 */
package com.lanvonex.core.model.watchintent

import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.zapi.v3.watch.WatchReplayResponse
import com.lanvonex.core.player.Playable
import com.lanvonex.core.service.retrofit.ZapiInterface
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.core.views.gt12.GetChannelAdsUseCase
import app.injection.TimeUtils
import app.stream.ReplayStream.ReplayStreamFactory
import progress.ProgramProgress
import api.WatchService
import org.joda.time.Duration
import channel.ChannelData
import session.SessionManager
import playbackconfig.PlaybackConfig.ChannelPlaybackConfig
import xl.w_2

/**
 * A stored progress at or above this fraction counts as finished, so replay starts from the
 * beginning instead. For example, 0.96 restarts at 0 and 0.94 resumes.
 */
private const val MIN_PROGRESS_TO_RESET_START_POSITION_REPLAY = .95f
@Suppress("LongParameterList")
class ReplayWatchIntent(
    private val zapiV3Interface: WatchService,
    private val zapiInterface: ZapiInterface,
    private val zSessionManager: SessionManager,
    private val getGt12StateUseCase: GetChannelAdsUseCase,
    val programInfo: ProgramInfo,
    val channelData: ChannelData,
    val streamType: StreamType,
    private val castStreamType: StreamType?,
    private val youthProtectionPin: String? = null,
    val playWhenReady: Boolean = false,
    // -1 means no start position was given
    private val startPositionAfterPadding: Long = -1L,
    isCasting: Boolean,
    trackingObject: Tracking.TrackingObject?,
    private val replayPlayableFactory: ReplayStreamFactory,
    private val maxDrmLevel: String,
    private val maxHdcpType: String,
    private val castMaxDrmLevel: String,
    private val castMaxHdcpType: String,
    private val streamParams: ChannelPlaybackConfig,
    private val useHttps: String,
    isCastConnect: Boolean = false,
    private val programProgress: ProgramProgress?,
    private val isGt12bv: Boolean,
    private val allowReplayAd: Boolean
) : WatchIntent(
    isCasting = isCasting,
    eventType = Tracking.TrackingAction.REPLAY,
    trackingObject = trackingObject,
    isCastConnect = isCastConnect
) {

    /**
     * Nothing is requested until execute is called, so building or copying an intent costs no
     * network work.
     */
    override fun execute(): w_2<Playable> {
        val channelId = channelData.channelId
        val programId = programInfo.programId

        // The cast stream type is sent only when one was given. Quality and the AAC and EAC3 flags
        // come from streamParams, and withSchedule follows isGt12bv.
        return zapiV3Interface.getWatchReplay(
            channelId,
            programId,
            streamType.serialized,
            maxDrmLevel = maxDrmLevel,
            maxHdcpTypes = maxHdcpType,
            httpsWatchUrl = useHttps,
            youthProtectionPin = youthProtectionPin,
            castStreamTypes = castStreamType?.serialized,
            castMaxDrmLevel = castMaxDrmLevel,
            castMaxHdcpTypes = castMaxHdcpType,
            quality = streamParams.streamFormat,
            enableAac = streamParams.isSecureStream,
            enableEac3 = streamParams.isEncrypted,
            withSchedule = isGt12bv
        ).p { response ->
            getGt12StateUseCase.getChannelAds(
                channelData.channelId,
                response.stream.isForwardSeekingAllowed,
                channelData.isGt12Enabled,
                response.stream.adInfoList
            ).w {
                // The pin time and the usage time left come from the same response as the stream.
                // The start position uses that stream's pre-padding, so it can only be worked out
                // here, after the response arrives.
                replayPlayableFactory.create(
                    replayStreamResponse = response.stream,
                    streamType = streamType,
                    channelAds = it,
                    castStreamType = castStreamType ?: StreamType.UNKNOWN,
                    pinRequiredInMillis = calculatePinRequiredInMillis(response),
                    isCasting = isCasting,
                    trackingObject = trackingObject,
                    durationLeftWithoutFsk = calculateUsageLeftDuration(response),
                    startPosition = getFixedStartPositionIfCastConnect(
                        isCastConnect = isCastConnect,
                        startPosition = startPositionAfterPadding,
                        paddingPre = response.stream.paddingInfo.pre.millis
                    ),
                    playWhenReady = playWhenReady,
                    isCoinPlayback = false,
                    isDrmLimited = response.drmLimitApplied == true,
                    programInfo = programInfo,
                    isCastAllowed = streamParams.isCastAllowed,
                    trackingData = response.tracking,
                    csid = response.csid,
                    isGt12Enabled = isGt12bv,
                    allowReplayAd = allowReplayAd
                )
            }
        }
    }

    override fun getChannelId() = channelData.channelId

    override fun isContentZappable() = true

    /**
     * The pin is the only value that changes. Every other constructor argument is passed through
     * as is, so the retried request matches the first one.
     */
    override fun copyWithPin(pin: String): WatchIntent =
        ReplayWatchIntent(
            zapiV3Interface = zapiV3Interface,
            zapiInterface = zapiInterface,
            zSessionManager = zSessionManager,
            getGt12StateUseCase = getGt12StateUseCase,
            programInfo = programInfo,
            channelData = channelData,
            streamType = streamType,
            castStreamType = castStreamType,
            youthProtectionPin = pin,
            playWhenReady = playWhenReady,
            startPositionAfterPadding = startPositionAfterPadding,
            isCasting = isCasting,
            trackingObject = trackingObject,
            replayPlayableFactory = replayPlayableFactory,
            maxDrmLevel = maxDrmLevel,
            maxHdcpType = maxHdcpType,
            castMaxDrmLevel = castMaxDrmLevel,
            castMaxHdcpType = castMaxHdcpType,
            streamParams = streamParams,
            useHttps = useHttps,
            isCastConnect = isCastConnect,
            programProgress = programProgress,
            isGt12bv = isGt12bv,
            allowReplayAd = allowReplayAd
        )

    /**
     * Converts the pin-required time from seconds to milliseconds. For example, 30 becomes 30000.
     * When the response has no value, it returns -1000, which is the -1 sentinel in seconds times
     * 1000.
     */
    private fun calculatePinRequiredInMillis(response: WatchReplayResponse): Long =
        response.youthProtectionPinRequiredAt?.toInt()
            ?.times(1000)
            ?.toLong()
            ?: -1000L

    /**
     * A missing expiration gives a null Duration rather than zero. For example, 120 seconds
     * becomes Duration.millis(120000).
     */
    private fun calculateUsageLeftDuration(response: WatchReplayResponse): Duration? =
        response.restrictedUsageExpiration?.toInt()?.times(1000L)?.let {
            Duration.millis(it)
        }

    // Resumes at the watched progress unless the program is nearly finished or not started
    private fun calculateStartPosition(): Long {
        // Without a ProgramProgress, or with no progress stored for this program, progress is 0,
        // so playback starts at 0.
        val progress = programProgress?.getProgress(programInfo) ?: 0f
        return when {
            // The negated check sends zero, negative and NaN progress to 0, because each of these
            // fails progress > 0f.
            progress >= MIN_PROGRESS_TO_RESET_START_POSITION_REPLAY || !(progress > 0f) -> 0L

            else -> {
                // The program's length from durationBetween is scaled by the watched fraction. For
                // example, a 3,600,000 ms program at 0.5 progress resumes at 1,800,000.
                TimeUtils.durationBetween(
                    programInfo.startInMillis,
                    programInfo.endInMillis
                ).times(progress).toLong()
            }
        }
    }

    /**
     * For cast connect, the start position has the pre-padding subtracted. For example, 600000
     * with 120000 of padding gives 480000. Otherwise an explicit position is used as given, and
     * only the -1 sentinel falls back to the saved progress.
     */
    override fun getFixedStartPositionIfCastConnect(
        isCastConnect: Boolean,
        startPosition: Long,
        paddingPre: Long
    ): Long {
        return when {
            isCastConnect -> startPosition - paddingPre

            startPosition != -1L -> startPosition

            else -> calculateStartPosition()
        }
    }
}

package app.stream

import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.StreamInfo
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.WatchUrl
import com.lanvonex.core.model.watchintent.LocalRecordingWatchIntentParams
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.player.Playable
import com.lanvonex.core.tracking.Tracking
import xl.w_2

/**
 * A recording downloaded to the device, played from its file (watchUrl) while the download may
 * still go on: [currentOffset] is how far (percent of the recording) the file reaches, beyond
 * which the player can't seek.
 */
class LocalRecordingPlayable(
    val recordingId: Long,
    val programInfo: ProgramBaseInfo,
    val watchUrl: WatchUrl,
    streamInfo: StreamInfo,
    streamType: StreamType,
    isNewSession: Boolean,
    trackingObject: Tracking.TrackingObject?,
    streamOffset: Long
) : Playable(
    streamInfo,
    streamType,
    StreamType.UNKNOWN,
    false,
    null,
    isNewSession,
    trackingObject,
    null,
    streamOffset,
    null,
    false,
    false,
    false
) {

    override val typeLabel: String = "LOCAL_RECORDING"
    override val channelId: String = programInfo.cid.orEmpty()

    /** A local file has no stream token. */
    override val streamToken: String? = null

    override val isPlaying: Boolean = true

    /** The part of the recording on the device, in percent (100: complete). */
    var currentOffset: Float = 0f

    override fun copyWithStart(isNewSession: Boolean, castFlag: Boolean, offset: Long): Playable =
        LocalRecordingPlayable(recordingId, programInfo, watchUrl, streamInfo, streamType, isNewSession, Tracking.Screen.PLAYER, offset)
            .also { it.currentOffset = currentOffset }

    override fun toWatchIntentParams(offsetMillis: Long?): WatchIntentParams =
        LocalRecordingWatchIntentParams(recordingId, trackingObject)

    /** The recorded programme at every position. */
    override fun getProgramAt(epgRepository: EpgRepository, timeMillis: Long): w_2<ProgramBaseInfo> = w_2.v(programInfo)

    override fun onCastToken(token: String) {
        // A local file isn't cast
    }

    /** Its one watch URL, whatever the bitrate. */
    override fun getWatchUrl(bitrate: com.lanvonex.core.model.Bitrate): WatchUrl? = watchUrl

    /** The watch intent factory graph's factory of local recording playables; no built code asks it for one yet. */
    class LocalRecordingPlayableFactory
}

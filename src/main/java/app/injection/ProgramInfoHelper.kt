package app.injection

import ads.ui.StringResolver
import channels.ChannelData
import channels.ChannelField
import com.lanvonex.core.model.AvodVideo
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.model.RecordingInfo
import session.SessionManager
import java.util.concurrent.TimeUnit

/**
 * The rules for what can be done with a programme now: watch live, replay, restart, record. The
 * account's rights (catchup, startover, recording) come from the current session; without a
 * session none are granted.
 */
@Suppress("UNUSED_PARAMETER")
class ProgramInfoHelper(
    private val sessionManager: SessionManager?,
    stringResolver: StringResolver?,
    channelField: ChannelField?
) {

    constructor() : this(null, null, null)

    private fun now(): Long = System.currentTimeMillis()

    private fun hasCatchup(): Boolean = sessionManager?.getCurrentSession()?.catchup == true

    private fun hasStartover(): Boolean = sessionManager?.getCurrentSession()?.startover == true

    private fun hasRecording(): Boolean = sessionManager?.getCurrentSession()?.recording == true

    fun isInPast(millis: Long): Boolean = millis < now()

    /** The programme has started (its start is now or earlier). */
    fun isStartAllowed(startInMillis: Long): Boolean = startInMillis <= now()

    fun isRunning(programInfo: ProgramInfo?): Boolean {
        if (programInfo == null) return false
        val now = now()
        return programInfo.startInMillis <= now && now < programInfo.endInMillis
    }

    /** How far a running programme is, 0..100; null when it is not running or has no length. */
    fun liveProgressPercent(startInMillis: Long, endInMillis: Long): Int? {
        val now = now()
        if (endInMillis <= startInMillis || now < startInMillis || now >= endInMillis) return null
        return ((now - startInMillis) * 100 / (endInMillis - startInMillis)).toInt()
    }

    fun canWatchLive(programInfo: ProgramInfo?): Boolean =
        programInfo != null && !programInfo.isBlackout && isRunning(programInfo)

    /** The programme is, or will be, in the channel's replay window. */
    fun isRecallable(channel: ChannelData?, programInfo: ProgramInfo?): Boolean =
        channel != null && programInfo != null && hasCatchup() && !programInfo.isBlackout &&
            programInfo.replayUntilInMillis > now()

    /** The programme has started and can be replayed now. */
    fun canReplay(channel: ChannelData?, programInfo: ProgramInfo?): Boolean =
        programInfo != null && isRecallable(channel, programInfo) && isStartAllowed(programInfo.startInMillis)

    /** A running programme can be restarted from its beginning. */
    fun isProgramAllowed(channel: ChannelData?, programInfo: ProgramInfo?): Boolean =
        channel != null && programInfo != null && hasStartover() && !programInfo.isBlackout &&
            (programInfo.replayUntilInMillis > now() || isRunning(programInfo))

    fun isRecordable(channel: ChannelData?, programInfo: ProgramInfo?): Boolean =
        channel != null && programInfo != null && hasRecording() && !programInfo.isBlackout &&
            programInfo.isRecordingEligible &&
            (programInfo.recordingUntilInMillis < 0 || programInfo.recordingUntilInMillis > now())

    /** The programme is over and only part of it was recorded. */
    fun isRecordingFailed(recordingInfo: RecordingInfo): Boolean =
        recordingInfo.isPartial && isInPast(recordingInfo.endInMillis)

    companion object {

        @JvmStatic
        fun videoDurationInMinutes(avodVideo: AvodVideo): Int =
            TimeUnit.SECONDS.toMinutes(avodVideo.durationInSec.toLong()).toInt()

        /** The programme's length in whole minutes; -1 without a programme. */
        @JvmStatic
        fun programDurationInMinutes(programInfo: ProgramInfo?): Int =
            programInfo?.let {
                TimeUnit.MILLISECONDS.toMinutes(TimeUtils.durationBetween(it.startInMillis, it.endInMillis)).toInt()
            } ?: -1
    }
}

package watch

import app.injection.ProgramInfoHelper
import channels.ChannelData
import com.lanvonex.core.model.AvodVideo
import com.lanvonex.core.model.PowerGuide
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.model.RecordingInfo
import content.AggregatedContent
import progress.WatchProgress

/**
 * Which watch buttons a programme's details offer, in the order its Watch click plays: live (while
 * nothing of it was watched), replay (without a complete recording), the recording, then connected
 * content. The secondary button restarts a running programme that can be replayed; the tertiary
 * goes live when the primary plays something else of a running programme.
 */
class WatchButtonsStateUseCase(private val programInfoHelper: ProgramInfoHelper) {

    fun execute(
        programInfo: ProgramInfo?,
        recordingInfo: RecordingInfo?,
        channel: ChannelData?,
        avodVideo: AvodVideo?,
        localRecording: RecordingInfo?,
        aggregatedContent: List<AggregatedContent>,
        progress: WatchProgress?
    ): WatchButtonsState {
        if (avodVideo != null) return WatchButtonsState(WatchButton.WATCH, null, null)
        val recording = recordingInfo ?: localRecording
        val liveWatchable = (programInfo == PowerGuide.INVALID_PROGRAM_INFO && channel != null) ||
            (channel != null && programInfoHelper.canWatchLive(programInfo))
        val replayable = programInfoHelper.canReplay(channel, programInfo)
        val recordingAvailable = recording != null && !programInfoHelper.isRecordingFailed(recording) &&
            programInfoHelper.isInPast(recording.startInMillis)
        val primary = when {
            liveWatchable && progress == null -> WatchButton.WATCH_LIVE
            replayable && (!recordingAvailable || recording?.isPartial == true) -> WatchButton.WATCH
            recordingAvailable -> WatchButton.WATCH_RECORDING
            aggregatedContent.any { it.item is AggregatedContent.Item.Playable } -> WatchButton.WATCH_CONNECTED_CONTENT
            else -> null
        }
        val running = programInfoHelper.isRunning(programInfo)
        val secondary = WatchButton.WATCH_FROM_BEGINNING.takeIf { running && replayable && primary == WatchButton.WATCH_LIVE }
        val tertiary = WatchButton.WATCH_LIVE.takeIf { liveWatchable && primary != null && primary != WatchButton.WATCH_LIVE }
        return WatchButtonsState(primary, secondary, tertiary)
    }
}

package watch

import app.injection.ProgramInfoHelper
import channels.ChannelData
import com.lanvonex.core.model.AvodVideo
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.model.RecordingInfo
import progress.WatchProgress

/**
 * How far (0..100) a programme was watched outside live: from its watched progress, over its
 * recording's length, else the programme's, else the free video's. Null without progress, for a
 * running programme watched live (no recording, no replay), or without a length.
 */
class NonLiveProgressPercentUseCase(private val programInfoHelper: ProgramInfoHelper) {

    fun execute(
        progress: WatchProgress?,
        programInfo: ProgramInfo?,
        recordingInfo: RecordingInfo?,
        avodVideo: AvodVideo?,
        channelData: ChannelData?
    ): Float? {
        if (progress == null) return null
        if (recordingInfo == null && programInfoHelper.isRunning(programInfo) && !programInfoHelper.canReplay(channelData, programInfo)) return null
        val duration = when {
            recordingInfo != null -> recordingInfo.endInMillis - recordingInfo.startInMillis
            programInfo != null -> programInfo.endInMillis - programInfo.startInMillis
            avodVideo != null -> avodVideo.durationInSec * 1000
            else -> 0L
        }
        if (duration <= 0) return null
        return (progress.positionInMillis * 100f / duration).coerceIn(0f, 100f)
    }
}

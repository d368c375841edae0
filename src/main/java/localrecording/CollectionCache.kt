package localrecording

import app.config2.AppSettings
import com.lanvonex.core.lpvr.localrecording.data.OfflineLocalRecording
import io.reactivex.subjects.BehaviorSubject
import localrecording.model.RecordingIdentity
import marquee.MarqueeViewType
import recording.File
import recording.Recording
import recording.Request
import session.SessionManager
import xl.o_2

/**
 * The recordings held on the user's local recorders, as the app's file of them ([File]) keeps them:
 * read when first observed, written back when one is removed.
 */
open class CollectionCache(
    @Suppress("UNUSED_PARAMETER") recording: Recording,
    @Suppress("UNUSED_PARAMETER") request: Request,
    @Suppress("UNUSED_PARAMETER") storage: MarqueeViewType,
    private val builder: OfflineLocalRecording.Builder,
    private val file: File,
    @Suppress("UNUSED_PARAMETER") sessionManager: SessionManager,
    @Suppress("UNUSED_PARAMETER") settings: AppSettings
) {
    private val recordings by lazy {
        BehaviorSubject.createDefault<List<RecordingIdentity>>(file.read(builder))
    }

    fun observeRecordings(): o_2<List<RecordingIdentity>> = o_2(recordings)

    fun observeLocalRecordings(): o_2<List<RecordingIdentity>> = observeRecordings()

    @Synchronized
    fun remove(recordingId: Long) {
        val left = recordings.value.orEmpty().filter { it.getRecordingId() != recordingId }
        file.write(left.filterIsInstance<OfflineLocalRecording>())
        recordings.onNext(left)
    }
}

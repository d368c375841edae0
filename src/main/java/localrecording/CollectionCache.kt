package localrecording

import io.reactivex.subjects.BehaviorSubject
import localrecording.model.RecordingIdentity
import xl.o_2

/**
 * The recordings held on the user's local recorders, as they are known to the app.
 */
open class CollectionCache {
    private val recordings = BehaviorSubject.createDefault<List<RecordingIdentity>>(emptyList())

    fun observeRecordings(): o_2<List<RecordingIdentity>> = o_2(recordings)

    fun observeLocalRecordings(): o_2<List<RecordingIdentity>> = observeRecordings()

    fun remove(recordingId: Long) {
        recordings.onNext(recordings.value.orEmpty().filter { it.getRecordingId() != recordingId })
    }
}

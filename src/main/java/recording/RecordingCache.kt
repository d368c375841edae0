/*
 * Holds at most one cloud recording per program id in a concurrent map: put replaces an earlier
 * recording of the same programme, and remove finds an entry by its recording id.
 */
package recording

import com.lanvonex.core.model.RecordingInfo
import java.util.concurrent.ConcurrentHashMap

/**
 * The user's cloud recordings known to the app, by program id.
 */
open class RecordingCache {
    private val byProgramId = ConcurrentHashMap<Long, RecordingInfo>()

    fun get(programId: Long): RecordingInfo? = byProgramId[programId]

    fun put(recording: RecordingInfo) {
        byProgramId[recording.programId] = recording
    }

    fun remove(recordingId: Long): RecordingInfo? {
        // Scans every entry; null when no recording has that id.
        val entry = byProgramId.entries.firstOrNull { it.value.id == recordingId } ?: return null
        byProgramId.remove(entry.key)
        return entry.value
    }
}

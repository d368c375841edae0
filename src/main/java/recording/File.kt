package recording

import android.content.Context
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.lanvonex.core.lpvr.localrecording.data.OfflineLocalRecording
import com.lanvonex.core.model.ProgramInfo

/**
 * The app's file of the recordings kept on the user's local recorder (local_recordings.json in the
 * app's files): one JSON row per recording with its ids, start and programme.
 */
class File(context: Context) {

    private val file = java.io.File(context.filesDir, FILE_NAME)

    /** The stored recordings, each built with [builder]; none while the file is missing. */
    fun read(builder: OfflineLocalRecording.Builder): List<OfflineLocalRecording> {
        if (!file.exists()) return emptyList()
        val rows: List<Row> = ProgramInfo.gson.fromJson(file.readText(), ROWS) ?: return emptyList()
        return rows.map { row ->
            builder.recordingId(row.recordingId)
                .programId(row.programId)
                .utcTime(row.utcTime)
                .programBaseInfo(ProgramInfo.gson.fromJson(row.program, ProgramInfo::class.java))
                .build()
        }
    }

    /** Replaces the stored recordings with [recordings]. */
    fun write(recordings: List<OfflineLocalRecording>) {
        val rows = recordings.map {
            Row(it.getRecordingId(), it.getProgramId(), it.utcTime, ProgramInfo.gson.toJsonTree(it.programBaseInfo))
        }
        file.writeText(ProgramInfo.gson.toJson(rows))
    }

    private class Row(
        @SerializedName("recording_id") val recordingId: Long,
        @SerializedName("program_id") val programId: Long,
        @SerializedName("utc_time") val utcTime: Long,
        @SerializedName("program") val program: JsonElement?
    )

    private companion object {
        const val FILE_NAME = "local_recordings.json"
        val ROWS = object : TypeToken<List<Row>>() {}.type
    }
}

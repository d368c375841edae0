/*
 * Stores recordings in and reads them from a content provider through a ContentResolver.
 * toContentValues flattens a RecordingInfo into columns, insert and the two delete methods write
 * directly, and every read goes through the private query helper, whose rows RecordingCursorReader
 * turns into recording lists or a count. Reads use contentUri by default, or the per-programme and
 * per-recording URIs from RecordingContract.
 */
package recording

import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import la.d_2.c_2
import ads.ui.CountQuery
import ads.ui.RecordingContract
import ads.ui.RecordingCursorReader
import app.scheduler.SchedulerProvider
import xl.o_2

class RecordingDataSource(
    private val contentResolver: ContentResolver
) {
    companion object {
        /**
         * Booleans are stored as integers, so a partial, series-eligible recording puts 1 in both
         * "partial" and "series_recording_eligible", and false puts 0.
         */
        @JvmStatic
        fun toContentValues(recording: com.lanvonex.core.model.RecordingInfo): ContentValues {
            val values = ContentValues()

            values.put("id", recording.id)
            values.put("cid", recording.cid)
            values.put("start", recording.startInMillis)
            values.put("end", recording.endInMillis)
            values.put("episode_title", recording.episodeTitle)
            values.put("title", recording.title)
            values.put("image_url", recording.imageUrl)
            values.put("level", recording.level)
            values.put("partial", if (recording.isPartial) 1 else 0)
            values.put("program_id", recording.programId)
            values.put("image_token", recording.imageToken)
            values.put("tv_series_id", recording.tvSeriesId)
            values.put("series_recording_eligible", if (recording.isSeriesRecordingEligible) 1 else 0)
            values.put("expiration", recording.expiration)

            return values
        }
    }

    val contentUri: Uri
        get() = RecordingContract.CONTENT_URI

    private fun query(
        uri: Uri,
        selection: String?,
        sortOrder: String,
        projection: Array<String>?
    ): la.b_2 {
        return c_2().a()
            .a(contentResolver, SchedulerProvider.ioScheduler())
            .a(uri, projection, selection, null, sortOrder, false)
    }

    private fun toRecordings(cursor: Cursor): List<com.lanvonex.core.model.RecordingInfo> {
        return RecordingCursorReader.readRecordings(cursor)
    }

    private fun toRecordingNumber(cursor: Cursor): Int {
        return RecordingCursorReader.readCount(cursor)
    }

    fun deleteById(id: Long) {
        // For id 42 the selection is "id IN (42)"; no selection arguments are passed.
        val selection = "id IN (" + id + ")"
        contentResolver.delete(contentUri, selection, null)
    }

    fun deleteByIds(recordingIds: List<Long>) {
        // joinToString uses ", " by default, so ids 3, 7 and 9 give "id IN (3, 7, 9)".
        val selection = "id IN (${recordingIds.joinToString()})"
        contentResolver.delete(contentUri, selection, null)
    }

    fun insert(recording: com.lanvonex.core.model.RecordingInfo?): Uri? {
        // A null recording returns null without touching the content resolver, so callers can pass
        // a possibly missing response recording straight through.
        if (recording == null) return null

        val values = toContentValues(recording)
        return contentResolver.insert(RecordingContract.CONTENT_URI, values)
    }

    fun queryRecordings(
        uri: Uri = contentUri,
        selection: String? = null,
        sortOrder: String = "start DESC",
        projection: Array<String>? = null
    ): o_2<List<com.lanvonex.core.model.RecordingInfo>> {
        // The empty list is handed to y0 alongside the cursor mapper, and rows come ordered by
        // start time, newest first, unless sortOrder is changed.
        return query(uri, selection, sortOrder, projection)
            .y0({ this.toRecordings(it) }, emptyList())
    }

    val all: o_2<List<com.lanvonex.core.model.RecordingInfo>>
        get() = queryRecordings()

    fun getByProgramId(programId: Long): o_2<List<com.lanvonex.core.model.RecordingInfo>> {
        // A programId of -1 yields an already built empty list, and no query is run.
        return if (programId == -1L) {
            o_2.V(emptyList())
        } else queryRecordings(RecordingContract.programUri(programId))
    }

    fun getById(recordingId: Long): o_2<List<com.lanvonex.core.model.RecordingInfo>> {
        return queryRecordings(RecordingContract.recordingUri(recordingId))
    }

    /**
     * Uses the count projection instead of full rows, so the cursor is read with readCount rather
     * than readRecordings.
     */
    val recordingNumbers: o_2<Int>
        get() = query(
            contentUri,
            null,
            "start DESC",
            CountQuery.COUNT_PROJECTION
        ).x0 { this.toRecordingNumber(it) }
}

/*
 * Serves the app's cloud recordings from one SQLite table through a ContentProvider. The URI picks
 * the rows: the whole table, one row by id, or the rows of a programme id, which withUriSelection
 * adds to the caller's selection. Insert and delete notify the list URI and each touched
 * recording's and programme's URIs, and cursors from query watch the URI they were queried with,
 * so observers reload on change.
 */
package recording

import ads.ui.RecordingContract
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri

/**
 * The app's local store of the user's cloud recordings, behind [RecordingContract]'s URIs: all
 * recordings, one by its id (recording/{id}) or those of a programme (program/{id}), with the
 * columns that [RecordingDataSource] writes and RecordingCursorReader reads. A change notifies the
 * list and the changed recordings' own URIs.
 */
class RecordingProvider : ContentProvider() {

    private lateinit var helper: SQLiteOpenHelper

    override fun onCreate(): Boolean {
        // The platform attaches the context before onCreate runs, so it is present here.
        helper = Helper(context!!)
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        val (where, args) = withUriSelection(uri, selection, selectionArgs)
        // The cursor watches the queried URI, so changes that notifyChanged reports there reach
        // its observers.
        return helper.readableDatabase.query(TABLE, projection, where, args, null, null, sortOrder)
            .apply { setNotificationUri(context!!.contentResolver, uri) }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        values ?: return null
        // CONFLICT_REPLACE makes an insert with an existing id replace that row, so insert also
        // serves as an update; the URI argument does not choose the row.
        helper.writableDatabase.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
        // values must carry id and program_id; both are read as non-null Longs for the
        // notifications and the returned recording/{id} URI.
        notifyChanged(values.getAsLong("id"), values.getAsLong("program_id"))
        return RecordingContract.recordingUri(values.getAsLong("id"))
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val (where, args) = withUriSelection(uri, selection, selectionArgs)
        val db = helper.writableDatabase
        // The ids are read before the delete, since afterwards the rows can no longer be found to
        // notify their URIs.
        val removed = db.query(TABLE, arrayOf("id", "program_id"), where, args, null, null, null).use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.getLong(0) to cursor.getLong(1) else null }.toList()
        }
        val count = db.delete(TABLE, where, args)
        removed.forEach { (id, programId) -> notifyChanged(id, programId) }
        return count
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        val (where, args) = withUriSelection(uri, selection, selectionArgs)
        // An update notifies only the list URI.
        return helper.writableDatabase.update(TABLE, values, where, args)
            .also { context!!.contentResolver.notifyChange(RecordingContract.CONTENT_URI, null) }
    }

    /**
     * Every URI gets the same directory type, including recording/{id}.
     */
    override fun getType(uri: Uri): String = "vnd.android.cursor.dir/vnd.${RecordingContract.CONTENT_URI.authority}.recording"

    /** The caller's selection, narrowed to the recording or programme that the URI names. */
    private fun withUriSelection(uri: Uri, selection: String?, selectionArgs: Array<String>?): Pair<String?, Array<String>?> {
        // A URI matching none of the three patterns throws IllegalArgumentException.
        val column = when (matcher.match(uri)) {
            RECORDING -> "id"
            PROGRAM -> "program_id"
            ALL -> return selection to selectionArgs
            else -> throw IllegalArgumentException("Unknown recording URI $uri")
        }
        // Example: recording/42 with selection "start > ?" and args ["100"] becomes "(start > ?)
        // AND id = ?" with ["100", "42"]; the whole-table URI passes both unchanged.
        val where = if (selection == null) "$column = ?" else "($selection) AND $column = ?"
        // lastPathSegment is the number that # matched, so it is present here.
        return where to ((selectionArgs ?: emptyArray()) + uri.lastPathSegment!!)
    }

    private fun notifyChanged(id: Long, programId: Long) {
        val resolver = context!!.contentResolver
        resolver.notifyChange(RecordingContract.CONTENT_URI, null)
        resolver.notifyChange(RecordingContract.recordingUri(id), null)
        resolver.notifyChange(RecordingContract.programUri(programId), null)
    }

    private class Helper(context: Context) : SQLiteOpenHelper(context, "recordings.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            // end is quoted because END is an SQL keyword.
            db.execSQL(
                "CREATE TABLE $TABLE (id INTEGER PRIMARY KEY, cid TEXT, start INTEGER, `end` INTEGER, episode_title TEXT, " +
                    "title TEXT, image_url TEXT, level TEXT, partial INTEGER, program_id INTEGER, image_token TEXT, " +
                    "tv_series_id INTEGER, series_recording_eligible INTEGER, expiration TEXT)"
            )
        }

        /**
         * The schema has a single version, so an upgrade changes nothing.
         */
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
    }

    private companion object {
        const val TABLE = "recordings"
        const val ALL = 1
        const val RECORDING = 2
        const val PROGRAM = 3
        val matcher = UriMatcher(UriMatcher.NO_MATCH).apply {
            val authority = RecordingContract.CONTENT_URI.authority
            // The leading slash is trimmed so the patterns below join the content path; # matches
            // digits only, so recording/abc is no match and throws in withUriSelection.
            val path = RecordingContract.CONTENT_URI.path!!.trimStart('/')
            addURI(authority, path, ALL)
            addURI(authority, "$path/recording/#", RECORDING)
            addURI(authority, "$path/program/#", PROGRAM)
        }
    }
}

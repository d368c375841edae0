/*
 * Converts rows of a recordings cursor into RecordingInfo objects and reads single count results;
 * the caller owns each cursor and closes it, as no method here does.
 */
package ads.ui;

import android.database.Cursor;

import com.lanvonex.core.model.RecordingInfo;

import java.util.ArrayList;
import java.util.List;

public class RecordingCursorReader {

  /**
   * Reads the current row by column name, so a missing column throws IllegalArgumentException.
   * partial is true for any value above 0, while series_recording_eligible is true only for
   * exactly 1.
   */
  private static RecordingInfo readRecording(Cursor cursor) {
    return new RecordingInfo(
        cursor.getInt(cursor.getColumnIndexOrThrow("id")),
        cursor.getString(cursor.getColumnIndexOrThrow("cid")),
        cursor.getLong(cursor.getColumnIndexOrThrow("start")),
        cursor.getLong(cursor.getColumnIndexOrThrow("end")),
        cursor.getLong(cursor.getColumnIndexOrThrow("program_id")),
        cursor.getString(cursor.getColumnIndexOrThrow("title")),
        cursor.getString(cursor.getColumnIndexOrThrow("episode_title")),
        cursor.getString(cursor.getColumnIndexOrThrow("image_url")),
        cursor.getInt(cursor.getColumnIndexOrThrow("partial")) > 0,
        cursor.getString(cursor.getColumnIndexOrThrow("level")),
        cursor.getString(cursor.getColumnIndexOrThrow("image_token")),
        cursor.getInt(cursor.getColumnIndexOrThrow("tv_series_id")),
        cursor.getInt(cursor.getColumnIndexOrThrow("series_recording_eligible"))
            == 1,
        cursor.getString(cursor.getColumnIndexOrThrow("expiration")));
  }

  public static List<RecordingInfo> readRecordings(Cursor cursor) {
    final List<RecordingInfo> list = new ArrayList<>();
    // An empty cursor gives an empty list; afterwards the cursor sits past the last row.
    if (cursor.moveToFirst()) {
      do {
        list.add(readRecording(cursor));
      } while (cursor.moveToNext());
    }
    return list;
  }

  public static int readCount(Cursor cursor) {
    // Expects at least one row with a column named count, as COUNT_PROJECTION yields.
    cursor.moveToFirst();
    return cursor.getInt(cursor.getColumnIndexOrThrow("count"));
  }
}

/*
 * Content URIs for recordings; below CONTENT_URI, recordingUri(42) yields recordings/recording/42
 * and programUri(42) yields recordings/program/42.
 */
package ads.ui;

import android.net.Uri;

public class RecordingContract {

  public static final Uri CONTENT_URI =
      Uri.parse("content://com.sak.player.provider.recording/recordings");


  public static Uri recordingUri(long id) {
    return Uri.withAppendedPath(CONTENT_URI, "recording/" + id);
  }

  public static Uri programUri(long id) {
    return Uri.withAppendedPath(CONTENT_URI, "program/" + id);
  }
}

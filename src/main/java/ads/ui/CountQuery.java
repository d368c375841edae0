/*
 * Projection yielding a single column named count, which RecordingCursorReader.readCount reads.
 */
package ads.ui;

public class CountQuery {

  public static final String[] COUNT_PROJECTION = new String[]{"count(*) AS count"};
}

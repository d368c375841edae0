/*
 * Builds a Timestamp that formats the current millisecond time with a fixed pattern and reads the
 * zone and daylight offsets from Calendar.
 */
package app.util.core

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

fun Timestamp.Companion.createTimestamp(): Timestamp = object:Timestamp{
  fun millis(): Long = System.currentTimeMillis()

  override fun format(): String {
    val dateFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)

    return dateFormatter.format(millis())
  }

  override fun offsetMinutes(): Int {
    val offset: Int =
      -(Calendar.getInstance()[Calendar.ZONE_OFFSET] + Calendar.getInstance()[Calendar.DST_OFFSET])

    // Converts milliseconds to minutes: UTC+2 gives -7200000 ms, which becomes -120.
    return offset / 60 / 1000
  }
}

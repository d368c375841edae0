package app.util.core

interface Timestamp {
  /**
   * Creates a string representation of the current date-time.
   * @see offsetMinutes
   */
  fun format(): String

  /**
   * Offset of the current user client's time zone from Greenwich Mean Time in minutes,
   * with the sign inverted.
   *
   * For example, a UTC+2 user client gets
   * [offsetMinutes] = -2*60 = -120.
   * If the client TimeZone is UTC-5:30 / UTC-4:30 (daylight saving time)
   * then [offsetMinutes] = 5*60 + 30 = 330 / 4*60 + 30 = 270
   */
  fun offsetMinutes(): Int

  /**
   * The empty companion lets factories be added as extensions and called as
   * Timestamp.createTimestamp().
   */
  companion object
}

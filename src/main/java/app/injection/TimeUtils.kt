package app.injection

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit

/** Time arithmetic and day checks on epoch milliseconds, relative to the device clock. */
object TimeUtils {

    private val WEEK_MILLIS = TimeUnit.DAYS.toMillis(7)

    @JvmStatic
    fun getDuration(startInMillis: Long, endInMillis: Long): Long = endInMillis - startInMillis

    @JvmStatic
    fun durationBetween(startInMillis: Long, endInMillis: Long): Long = endInMillis - startInMillis

    @JvmStatic
    fun difference(first: Long, second: Long): Long = Math.abs(second - first)

    /** An end of 0 or below, or the largest time, stands for a range with no end. */
    @JvmStatic
    fun isOpenEnd(endMillis: Long): Boolean = endMillis <= 0L || endMillis == Long.MAX_VALUE

    @JvmStatic
    fun isStartOfDay(millis: Long): Boolean = DateTime(millis).millisOfDay == 0

    @JvmStatic
    fun isToday(millis: Long): Boolean = isSameDay(millis, DateTime.now())

    @JvmStatic
    fun isYesterday(millis: Long): Boolean = isSameDay(millis, DateTime.now().minusDays(1))

    @JvmStatic
    fun isTomorrow(millis: Long): Boolean = isSameDay(millis, DateTime.now().plusDays(1))

    @JvmStatic
    fun isWithinWeek(millis: Long): Boolean = difference(millis, System.currentTimeMillis()) < WEEK_MILLIS

    private fun isSameDay(millis: Long, day: DateTime): Boolean =
        DateTime(millis).withTimeAtStartOfDay() == day.withTimeAtStartOfDay()
}

fun formatMillis(millis: Long, formatter: DateTimeFormatter): String = formatter.print(millis)

/** True once [startInMillis] is reached on the device clock. */
fun hasStarted(startInMillis: Long): Boolean = startInMillis <= System.currentTimeMillis()

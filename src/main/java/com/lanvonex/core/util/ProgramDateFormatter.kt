/*
 * Turns program, recording and VOD timestamps into display strings such as a date label, a time
 * range, a duration or an availability window. Public methods take epoch millis, or seconds for
 * the ordered-until value, and pick a DisplayStyle. Each style adds detail: MINI shows date and
 * start time, COMPACT adds the end time and EXTENDED adds the duration. Most branches compare only
 * the locale's country with the US country, so any locale whose country is "US" gets month-first
 * dates and 12-hour times. The companion holds the Joda patterns and the static time and duration
 * helpers that the instance methods delegate to.
 */
package com.lanvonex.core.util

import ads.ui.AndroidStringResources
import ads.ui.LocaleFormatter
import ads.ui.StringResolver
import android.content.Context
import android.text.format.DateFormat
import app.injection.TimeUtils
import app.injection.formatMillis
import com.sak.player.R
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.RecordingInfo
import com.lanvonex.core.model.VodStatus
import java.util.Locale
import javax.inject.Inject
import org.joda.time.DateTime
import org.joda.time.Duration
import org.joda.time.PeriodType
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.PeriodFormatterBuilder
import text.StringChecks

class ProgramDateFormatter @Inject constructor(
    context: Context,
    private val stringProvider: StringResolver,
    localeProvider: LocaleFormatter,
) {

    enum class DisplayStyle {
        /** Short date with start time, for instance: 26.02. | 00:20 */
        MINI,

        /** Compact date with time range, for instance: Wed 26.02. | 00:20 - 00:50 */
        COMPACT,

        /** Detailed date with time range and duration, for instance: Wednesday 26.02. | 00:20 - 00:50 (30 min)*/
        EXTENDED
    }

    /**
     * Read once at construction, so a later change of locale is not seen by this instance.
     */
    private val locale = localeProvider.locale

    /**
     * Passed to the companion helpers. Other strings go through stringProvider.
     */
    private val stringResources: AndroidStringResources

    init {
        DateFormat.getDateFormat(context)
        stringResources = AndroidStringResources(context.resources)
    }

    /**
     * Dates within a week get a short weekday and no year, for example "Wed 26.02. |". Older or
     * later dates get the full date with year. capitalize() only matters where weekday names start
     * in lower case.
     */
    private fun formatCompactDate(date: Long): String {
        return if (TimeUtils.isWithinWeek(date)) {
            if (locale.country == Locale.US.country) formatMillis(
                date, usWeekdayDayMonthFormat
            ).capitalize() else formatMillis(
                date, euWeekdayDayMonthFormat
            ).capitalize()
        } else {
            if (locale.country == Locale.US.country) formatMillis(
                date,
                usDateTimeFormat
            ) else formatMillis(
                date,
                euDateTimeFormat
            )
        }
    }

    /**
     * Same branching as formatCompactDate, but it uses the full weekday name, for example
     * "Wednesday 26.02. |".
     */
    private fun formatExtendedDate(date: Long): String {
        return if (TimeUtils.isWithinWeek(date)) {
            if (locale.country == Locale.US.country) formatMillis(
                date, usWeekdayLongFormat
            ).capitalize() else formatMillis(
                date, euWeekdayLongFormat
            ).capitalize()
        } else {
            if (locale.country == Locale.US.country) formatMillis(
                date,
                usDateTimeFormat
            ) else formatMillis(
                date,
                euDateTimeFormat
            )
        }
    }

    /**
     * MINI uses the abbreviated label with no colon. Other styles use the full label followed by
     * ":". Both then add a space and the duration label.
     */
    private fun formatAvailableUntil(durationMinutes: Long, dateFormat: DisplayStyle): String {
        return StringBuilder().apply {
            if (dateFormat == DisplayStyle.MINI) {
                append(stringProvider.getString(R.string.available_abbreviated))
            } else {
                append(stringProvider.getString(R.string.Recordings_available)).append(":")
            }
        }.append(" ")
            .append(formatDurationLabel(durationMinutes))
            .toString()
    }

    private fun formatByStyle(millis: Long, dateFormat: DisplayStyle): String {
        return when (dateFormat) {
            DisplayStyle.MINI -> formatShortDate(millis)
            DisplayStyle.COMPACT -> formatCompactDate(millis)
            DisplayStyle.EXTENDED -> formatExtendedDate(millis)
        }
    }

    /**
     * Picks the unit by size. Above 2880 minutes (two days) it shows days. Above 120 minutes it
     * shows rounded hours. Otherwise it shows minutes. Example: 150 min gives 2.5 h, and Math.rint
     * rounds half to even, so the result is 2 hours.
     */
    private fun formatDurationLabel(minutes: Long): String {
        return if (minutes > 2880) {
            formatDays(minutes)
        } else {
            val builder = PeriodFormatterBuilder()
            if (minutes > 120) {
                // Rounds to the nearest hour. This differs from formatDurationText, which
                // truncates the hours and appends the leftover minutes.
                val hours = Math.rint((minutes / 60.0f).toDouble()).toFloat().toInt()
                builder.appendLiteral(hours.toString())
                builder.appendLiteral(" ")
                builder.appendLiteral(stringProvider.getQuantityString(R.plurals.hours_abr, hours))
            } else {
                builder.appendMinutes()
                builder.appendLiteral(" ")
                builder.appendLiteral(stringProvider.getString(R.string.avod_min_abr))
            }
            // The period is relative to now and limited to the minutes field, so appendMinutes
            // prints the whole count. Example: 90 gives "90 " plus the minute abbreviation.
            Duration(minutes * 60 * 1000).toPeriodFrom(DateTime(), PeriodType.minutes())
                .toString(builder.toFormatter())
        }
    }

    /**
     * Example: 3000 min / 1440 = 2.08, which rounds to 2 days. The same rounded count selects the
     * plural form.
     */
    private fun formatDays(minutesLeft: Long): String {
        val days = Math.rint((minutesLeft / 1440.0f).toDouble()).toFloat()
        return (days.toInt().toString() + " " + stringProvider.getQuantityString(
            R.plurals.recall_availability_window_hint_day,
            days.toInt()
        ))
    }

    private fun formatShortDate(millis: Long): String {
        return if (locale.country == Locale.US.country) formatMillis(millis, usDayMonthFormat) else formatMillis(millis, euDayMonthFormat)
    }

    /**
     * The timestamp is in seconds, hence the ×1000. A null status or timestamp counts as 0. The
     * minute count is truncated toward zero.
     */
    fun formatOrderedUntil(vodStatus: VodStatus?, dateFormat: DisplayStyle): String {
        val orderedUntil = vodStatus?.orderedUntilTimestamp ?: 0L
        val minutes = (orderedUntil * 1000 - DateTime().millis) / 60000

        return formatAvailableUntil(minutes, dateFormat)
    }

    /**
     * Check order matters. A start-of-day start with an open end shows the "since" label instead
     * of a day. Today, yesterday and tomorrow are tested before the style-specific date is used.
     * The relative labels get a trailing comma before the times.
     */
    fun formatDateRange(startMillis: Long, endMillis: Long, dateFormat: DisplayStyle): String {
        val datePart: String = when {
            TimeUtils.isStartOfDay(startMillis) && TimeUtils.isOpenEnd(endMillis) -> stringProvider.getString(
                R.string.highlights_since
            )
            TimeUtils.isToday(startMillis) -> stringProvider.getString(R.string.tv_guide_timeline_today) + ","
            TimeUtils.isYesterday(startMillis) -> stringProvider.getString(R.string.highlights_yesterday) + ","
            TimeUtils.isTomorrow(startMillis) -> stringProvider.getString(R.string.tomorrow) + ","
            else -> formatByStyle(startMillis, dateFormat)
        }

        return "$datePart ${formatTimeInterval(startMillis, endMillis, dateFormat)}"
    }

    /**
     * A null programInfo yields an empty string rather than throwing.
     */
    fun formatProgramTime(programInfo: ProgramBaseInfo?, dateFormat: DisplayStyle): String {
        return programInfo?.let {
            formatDateRange(startMillis = it.startInMillis, endMillis = it.endInMillis, dateFormat = dateFormat)
        }.orEmpty()
    }

    /**
     * Reuses formatProgramTime, so RecordingInfo must be a ProgramBaseInfo.
     */
    fun formatRecordingTime(recordingInfo: RecordingInfo?, dateFormat: DisplayStyle): String = formatProgramTime(recordingInfo, dateFormat)

    fun formatDuration(minutes: Long): String {
        return formatDurationText(stringResources, minutes)
    }

    fun formatTimeInterval(startMillis: Long, endMillis: Long, dateFormat: DisplayStyle): String {
        return Companion.formatTimeInterval(
            stringResources,
            startMillis,
            endMillis,
            dateFormat,
            locale
        )
    }

    /**
     * The input must be "yyyy-MM-dd". A null date returns the "coming soon" string. A string in
     * another form makes DateTime.parse throw, and that is not caught here. EXTENDED wraps the
     * date in the "available on" template.
     */
    fun formatReleaseDate(date: String?, dateFormat: DisplayStyle): String {
        var formattedDate: String? = null
        date?.let {
            val parsedDate = DateTime.parse(it, vodReleaseDateFormat)
            formattedDate = if (locale.country == Locale.US.country) parsedDate.toString(usReleaseDateFormat) else parsedDate.toString(euReleaseDateFormat)
            if (dateFormat == DisplayStyle.EXTENDED) {
                formattedDate = stringProvider.getStringWithArgs(R.string.available_on_date, formattedDate)
            }
        }
        return formattedDate ?: stringResources.getString(R.string.coming_soon)
    }

    companion object {
        /**
         * Public, because callers may parse the same VOD release date format.
         */
        val vodReleaseDateFormat = DateTimeFormat.forPattern("yyyy-MM-dd")

        private val usReleaseDateFormat = DateTimeFormat.forPattern("MM/dd/YYYY")
        private val euReleaseDateFormat = DateTimeFormat.forPattern("dd.MM.YYYY")

        /**
         * The date patterns end in a quoted "|", which separates the date from the times that
         * follow, as in the DisplayStyle examples.
         */
        private val euDayMonthFormat = DateTimeFormat.forPattern("dd.MM. '|")
        private val usDayMonthFormat = DateTimeFormat.forPattern("MM/dd '|")

        private val usWeekdayDayMonthFormat = DateTimeFormat.forPattern("EEE MM/dd '|")
        private val euWeekdayDayMonthFormat = DateTimeFormat.forPattern("EEE dd.MM. '|")

        private val euDateTimeFormat = DateTimeFormat.forPattern("dd.MM.YYYY '|")
        private val usDateTimeFormat = DateTimeFormat.forPattern("MM/dd/YYYY '|")

        private val euWeekdayLongFormat = DateTimeFormat.forPattern("EEEE dd.MM. '|")
        private val usWeekdayLongFormat = DateTimeFormat.forPattern("EEEE MM/dd '|")

        /**
         * 24-hour format, used for every country except the US.
         */
        val timeFormat = DateTimeFormat.forPattern("HH:mm")
        /**
         * 12-hour format with an AM/PM marker, used only when the locale country is US.
         */
        val amPmTimeFormat = DateTimeFormat.forPattern("h:mm a")

        init {
            DateTimeFormat.forPattern("dd.MM.YYYY")
            DateTimeFormat.forPattern("MM.dd.YYYY")
        }

        /**
         * Parses an ISO-style string through Joda's DateTime(Object) constructor. Null, empty or
         * unparsable input returns -1 instead of throwing, so callers must treat -1 as "no time".
         */
        fun parseTimestamp(timestamp: String?): Long {
            val dateTime = try {
                if (!StringChecks.isEmpty(timestamp)) {
                    DateTime(timestamp)
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }

            return dateTime?.millis ?: -1L
        }

        private fun formatDayForLocale(locale: Locale, timestamp: Long): String {
            return if (locale.country == Locale.US.country) {
                formatMillis(timestamp, amPmTimeFormat)
            } else {
                formatMillis(timestamp, timeFormat)
            }
        }

        /**
         * Hours are shown only when the span exceeds two hours, and they are truncated. Example:
         * 150 min gives "2 h 30 min". 120 min gives "120 min". 180 min gives "3 h" with no minutes
         * part.
         */
        fun formatDurationText(stringResources: AndroidStringResources, minutes: Long): String {
            val builder = StringBuilder()
            val duration = minutes / 60.0f
            if (duration > 2.0f) {
                val durationInHours = duration.toInt()
                builder.append(durationInHours).append(" ").append(stringResources.getPluralString(R.plurals.hours_abr, durationInHours))

                val remainingMinutes = minutes % 60
                if (remainingMinutes > 0) {
                    builder.append(" ").append(remainingMinutes).append(" ").append(stringResources.getString(R.string.avod_min_abr))
                }
            } else {
                builder.append(minutes).append(" ").append(stringResources.getString(R.string.avod_min_abr))
            }

            return builder.toString()
        }

        fun formatDurationBetween(stringResources: AndroidStringResources, startMillis: Long, endMillis: Long): String {
            // Integer division truncates partial minutes, and the floor is 1. A 30-second span, or
            // a reversed one, shows as 1 min.
            val minutes = Math.max(1L, (endMillis - startMillis) / 60000)
            return formatDurationText(stringResources, minutes)
        }

        /**
         * MINI gives only the start time. COMPACT adds " - end". EXTENDED also appends
         * "(duration)", for example "00:20 - 00:50 (30 min)".
         */
        fun formatTimeInterval(stringResources: AndroidStringResources, startMillis: Long, endMillis: Long, dateFormat: DisplayStyle, locale: Locale): String {
            val builder = StringBuilder()
            builder.append(formatDayForLocale(locale, startMillis))

            if (dateFormat == DisplayStyle.COMPACT || dateFormat == DisplayStyle.EXTENDED) {
                builder.append(" - " + formatDayForLocale(locale, endMillis))
            }

            if (dateFormat == DisplayStyle.EXTENDED) {
                builder.append(" (" + formatDurationBetween(stringResources, startMillis, endMillis) + ")")
            }

            return builder.toString()
        }
    }
}

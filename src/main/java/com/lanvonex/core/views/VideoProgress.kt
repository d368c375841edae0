/*
 * Turns a show's timing into clock texts and progress-bar values, measured on a timeline that
 * starts at the beginning of the pre-padding. Progress inputs are positions on that padded
 * timeline, while showStartInMillis and timeshiftLeftEdgeInMillis are absolute times. The bar
 * values are thousandths of pre-padding plus duration plus post-padding. Every getter derives from
 * the constructor values, so one instance is a fixed snapshot.
 */
package com.lanvonex.core.views

import java.util.Locale

data class VideoProgress(
    private val showStartInMillis: Long,
    private val showDurationInMillis: Long,
    val primaryProgressInMillis: Long,
    private val secondaryProgressInMillis: Long,
    private val prePaddingInMillis: Long,
    private val postPaddingInMillis: Long,
    private val timeshiftLeftEdgeInMillis: Long,
) {

    /**
     * Rounds to whole seconds and formats the absolute value as H:MM:SS from one hour up, or MM:SS
     * below that, prefixing "-" for negative input; e.g. 3725000 gives "1:02:05" and 65000 gives
     * "01:05".
     */
    private fun formatElapsedTime(milliseconds: Long): String {
        val totalSeconds = Math.abs(Math.round(milliseconds / 1000f))

        val seconds = totalSeconds % 60
        val minutes = (totalSeconds / 60) % 60
        val hours = totalSeconds / 3600

        val sign = if (milliseconds >= 0) "" else "-"

        return if (hours > 0) {
            String.format(Locale.getDefault(), "$sign%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.getDefault(), "$sign%02d:%02d", minutes, seconds)
        }
    }

    /**
     * Same layout as formatElapsedTime, but a negative input (playback past the end) gets a "+"
     * prefix, so the text reads as time overrun.
     */
    private fun formatRemainingTime(milliseconds: Long): String {
        val totalSeconds = Math.abs(Math.round(milliseconds / 1000f))

        val seconds = totalSeconds % 60
        val minutes = (totalSeconds / 60) % 60
        val hours = totalSeconds / 3600

        val sign = if (milliseconds >= 0) "" else "+"

        return if (hours > 0) {
            String.format(Locale.getDefault(), "$sign%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.getDefault(), "$sign%02d:%02d", minutes, seconds)
        }
    }

    private fun progressPercent(progressInMillis: Long): Int {
        if (progressInMillis < 0) {
            return 0
        }
        // The result is in thousandths, not hundredths, of the padded length; e.g. padding of
        // 60000 on each side, duration 3600000 and progress 1860000 give 1860000 / 3720000 * 1000
        // = 500. Negative progress is clamped to 0 above, but values past the end are not capped.
        return (progressInMillis / (prePaddingInMillis + showDurationInMillis + postPaddingInMillis).toDouble() * 1000).toInt()
    }

    /**
     * This is negative while playback is still in the pre-padding. Example: padding 60000 and progress
     * 30000 gives "-00:30".
     */
    fun getElapsedTimeText() = formatElapsedTime(primaryProgressInMillis - prePaddingInMillis)

    fun getPrimaryProgressPercent() = progressPercent(primaryProgressInMillis)

    /**
     * Counts down to the end of the show itself and ignores the post-padding; e.g. duration
     * 3600000, pre-padding 60000 and progress 3690000 give -30000, shown as "+00:30".
     */
    fun getRemainingTimeText() = formatRemainingTime(showDurationInMillis + prePaddingInMillis - primaryProgressInMillis)

    fun getSecondaryProgressPercent() = progressPercent(secondaryProgressInMillis)

    /** The show's length and the position to seek to, as the playback presenter reads them. */
    fun getDuration(): Long = showDurationInMillis
    fun getPosition(): Long = primaryProgressInMillis

    /**
     * Converts the absolute timeshift left edge into a position on the padded timeline by
     * subtracting the show start and adding the pre-padding; an edge before the padded start
     * yields 0.
     */
    fun getClippingEndProgressPercent() = progressPercent(timeshiftLeftEdgeInMillis - showStartInMillis + prePaddingInMillis)

    override fun toString(): String =
        "Progress(showStartInMillis=$showStartInMillis, showDurationInMillis=$showDurationInMillis, " +
            "primaryProgressInMillis=$primaryProgressInMillis, secondaryProgressInMillis=$secondaryProgressInMillis, " +
            "prePaddingInMillis=$prePaddingInMillis, postPaddingInMillis=$postPaddingInMillis, " +
            "timeshiftLeftEdgeInMillis=$timeshiftLeftEdgeInMillis)"
}

package playables

import timeshift.TimeshiftSettings

/** A timeshift stream: its timeshift window's settings, which the watch manager's info takes on. */
interface TimeshiftPlayable {
    val timeshiftData: TimeshiftSettings
}

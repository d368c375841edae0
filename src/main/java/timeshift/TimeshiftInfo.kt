package timeshift

/**
 * The timeshift window of the channel stream being watched: its settings (where the window
 * starts) and whether the stream allows seeking forward in it. Available once the window has a
 * registered start.
 */
class TimeshiftInfo(
    settings: TimeshiftSettings = TimeshiftSettings(),
    val isForwardSeekingAllowed: Boolean = true
) {
    var settings: TimeshiftSettings = settings
        private set

    val isAvailable: Boolean
        get() = settings.start > 0L

    /** Takes a timeshift stream's settings as the current window. */
    fun update(settings: TimeshiftSettings) {
        this.settings = settings
    }
}

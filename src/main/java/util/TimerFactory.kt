package util

import java.util.Timer
import javax.inject.Inject

/**
 * Creates the timers the player's presenters schedule their periodic checks on.
 */
open class TimerFactory @Inject constructor() {
    /** A new timer; a daemon timer doesn't keep the process alive. */
    open fun createTimer(isDaemon: Boolean): Timer = Timer(isDaemon)
}

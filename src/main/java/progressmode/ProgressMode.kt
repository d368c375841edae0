package progressmode

/**
 * How the seek bar shows the stream: live, catch-up (replay, recording, on demand) or timeshift,
 * and whether the user may seek in it.
 */
sealed class ProgressMode(val isSeekable: Boolean)

class LiveMode(isSeekable: Boolean) : ProgressMode(isSeekable)

class CatchupMode(isSeekable: Boolean) : ProgressMode(isSeekable)

class TimeshiftMode(isSeekable: Boolean) : ProgressMode(isSeekable)

object ProgressModes {
    /** A stream that is neither live nor timeshifted: a plain, seekable bar. */
    @JvmField
    val Default: ProgressMode = CatchupMode(true)
}

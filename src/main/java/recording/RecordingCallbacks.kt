package recording

/**
 * What became of a recording request made from a programme's details: a recording or a series
 * recording added or removed, or an error; [isPlayerScreen] tells whether the request came from the
 * player.
 */
interface RecordingCallbacks {
    fun onRecordingAdded()

    fun onRecordingRemoved()

    fun onRecordingError()

    fun onSeriesRecordingAdded()

    fun onSeriesRecordingRemoved()

    fun isPlayerScreen(): Boolean
}

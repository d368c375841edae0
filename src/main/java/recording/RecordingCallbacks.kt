package recording

/**
 * Receives a recording flow's outcome (finished or dismissed) and its status and progress changes.
 */
interface RecordingCallbacks {
    fun onFinished()
    fun onDismissed()
    fun onStatusChanged(status: Int)
    fun onProgressChanged(progress: Int)
}

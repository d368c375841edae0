package buffering

/**
 * Follows the length of what is playing, as the playback presenter computes it on each progress
 * update, so that buffering can be judged against it.
 */
open class BufferTracker {
    /** The last duration reported (milliseconds); 0 before any. */
    var duration: Long = 0L
        private set

    fun update(duration: Long) {
        this.duration = duration
    }
}

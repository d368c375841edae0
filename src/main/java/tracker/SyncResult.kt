package tracker

/** The outcome of one sync. */
sealed class SyncResult {
    /** [count] events were sent and deleted from the store. */
    data class Synced(val count: Int) : SyncResult()

    /** Nothing was held, so nothing was sent. */
    object NoEvents : SyncResult()

    /** The upload failed; the events stay stored. */
    data class Failed(val errorCode: Int) : SyncResult()
}

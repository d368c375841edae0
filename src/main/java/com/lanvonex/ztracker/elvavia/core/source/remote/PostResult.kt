package com.lanvonex.ztracker.elvavia.core.source.remote

/** The outcome of one upload. */
sealed class PostResult {
    object Success : PostResult()

    /** The upload failed; see ElvaviaEventsRemoteSource for the error codes. */
    data class Error(val errorCode: Int) : PostResult()
}

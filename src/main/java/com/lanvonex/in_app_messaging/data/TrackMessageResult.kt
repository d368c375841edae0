/*
 * Result of a tracking call: the returned string, or the thrown error.
 */
package com.lanvonex.in_app_messaging.data

sealed class TrackMessageResult {
    data class TrackMessageSuccess(val value: String) : TrackMessageResult()
    data class TrackMessageFailure(val error: Throwable) : TrackMessageResult()
}

/*
 * Holds the outcome of fetching in-app messages: the parsed response, or the error thrown.
 */
package com.lanvonex.in_app_messaging.data

import com.lanvonex.in_app_messaging.data.model.InAppMessagesResponse

sealed class GetMessagesResult {
    data class GetMessagesSuccess(val value: InAppMessagesResponse) : GetMessagesResult()
    data class GetMessagesFailure(val error: Throwable) : GetMessagesResult()
}

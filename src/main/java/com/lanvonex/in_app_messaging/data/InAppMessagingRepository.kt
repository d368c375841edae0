/*
 * Wraps each in-app messaging service call so that callers get a result object instead of an
 * exception: any exception thrown by the service or by the checks here is caught and returned as
 * the matching failure type. Fetching a message succeeds only for a non-empty response whose
 * action is one of the requested action types. Each tracking call succeeds only when the service
 * response carries a non-null value.
 */
package com.lanvonex.in_app_messaging.data

import com.lanvonex.in_app_messaging.data.GetMessagesResult.GetMessagesFailure
import com.lanvonex.in_app_messaging.data.GetMessagesResult.GetMessagesSuccess
import com.lanvonex.in_app_messaging.data.TrackMessageResult.TrackMessageFailure
import com.lanvonex.in_app_messaging.data.TrackMessageResult.TrackMessageSuccess
import com.lanvonex.in_app_messaging.data.exception.EmptyResponseException
import com.lanvonex.in_app_messaging.data.exception.UnknownActionTypeException
import service.InAppMessagingService

class InAppMessagingRepository(
    private val inAppMessagingService: InAppMessagingService,
) {
    /**
     * Example: with actionTypes ["shop", "search"], a response whose action is "guide" or null
     * fails the contains check and yields GetMessagesFailure wrapping UnknownActionTypeException.
     */
    suspend fun getMessage(actionTypes: List<String>): GetMessagesResult {
        return try {
            with(inAppMessagingService.getMessage(actionTypes)) {
                when {
                    // The empty check runs first, so an empty response reports
                    // EmptyResponseException rather than an unknown action.
                    isEmpty -> {
                        throw EmptyResponseException("in-app message is empty")
                    }
                    actionTypes.contains(action).not() -> {
                        throw UnknownActionTypeException("unknown action is received: $action")
                    }
                    else -> {
                        GetMessagesSuccess(this)
                    }
                }
            }
        } catch (exception: Exception) {
            GetMessagesFailure(exception)
        }
    }

    suspend fun trackMessageAction(messageId: String): TrackMessageResult {
        return try {
            with(inAppMessagingService.trackMessageAction(messageId)) {
                // A null value is turned into an exception so the catch below reports it as
                // TrackMessageFailure; the dismiss and view calls follow the same rule.
                TrackMessageSuccess(value ?: throw EmptyResponseException("status is null"))
            }
        } catch (exception: Exception) {
            TrackMessageFailure(exception)
        }
    }

    suspend fun trackMessageDismiss(messageId: String): TrackMessageResult {
        return try {
            with(inAppMessagingService.trackMessageDismiss(messageId)) {
                TrackMessageSuccess(value ?: throw EmptyResponseException("status is null"))
            }
        } catch (exception: Exception) {
            TrackMessageFailure(exception)
        }
    }

    suspend fun trackMessageView(messageId: String): TrackMessageResult {
        return try {
            with(inAppMessagingService.trackMessageView(messageId)) {
                TrackMessageSuccess(value ?: throw EmptyResponseException("status is null"))
            }
        } catch (exception: Exception) {
            TrackMessageFailure(exception)
        }
    }
}

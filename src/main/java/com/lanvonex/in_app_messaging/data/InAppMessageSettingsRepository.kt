/*
 * Wraps the messaging service's topic calls and turns each outcome into a Success or Error result
 * instead of letting exceptions reach callers. Each method makes one suspend call to the service
 * and maps a thrown Exception into the Error variant.
 */
package com.lanvonex.in_app_messaging.data

import com.lanvonex.in_app_messaging.data.exception.EmptyResponseException
import service.InAppMessagingService

class InAppMessageSettingsRepository(
    private val inAppMessagingService: InAppMessagingService
) {

    suspend fun getMessageTopics(): TopicsResult {
        // Any Exception from the service, for example a network failure, becomes
        // TopicsResult.Error carrying it.
        return try {
            val topics = inAppMessagingService.getMessageTopics()
            TopicsResult.Success(topics)
        } catch (e: Exception) {
            TopicsResult.Error(e)
        }
    }

    suspend fun toggleTopicSubscription(topic: String, subscribe: Boolean): ToggleTopicResult {
        return try {
            // A response with a null subscribed field counts as a failure. The thrown
            // EmptyResponseException is caught just below and returned as ToggleTopicResult.Error.
            val isSubscribed =
                inAppMessagingService.toggleTopicSubscription(topic, subscribe).subscribed ?: throw EmptyResponseException(
                    "Request returned empty response. Field isSubscribed is null"
                )
            ToggleTopicResult.Success(isSubscribed)
        } catch (e: Exception) {
            ToggleTopicResult.Error(e)
        }
    }
}

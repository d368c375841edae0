package com.lanvonex.in_app_messaging.usecase

import com.lanvonex.in_app_messaging.data.GetMessagesResult
import com.lanvonex.in_app_messaging.data.InAppMessagingRepository

/** The message due for the app's action types. */
class GetInAppMessageUseCase(private val repository: InAppMessagingRepository) {
    suspend fun execute(actionTypes: List<String>): GetMessagesResult = repository.getMessage(actionTypes)
}

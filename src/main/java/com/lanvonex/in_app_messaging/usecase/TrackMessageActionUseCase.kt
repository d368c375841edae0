package com.lanvonex.in_app_messaging.usecase

import com.lanvonex.in_app_messaging.data.InAppMessagingRepository
import com.lanvonex.in_app_messaging.data.TrackMessageResult

/** Tells the backend that the user acted on the message. */
class TrackMessageActionUseCase(private val repository: InAppMessagingRepository) {
    suspend fun execute(messageId: String): TrackMessageResult = repository.trackMessageAction(messageId)
}

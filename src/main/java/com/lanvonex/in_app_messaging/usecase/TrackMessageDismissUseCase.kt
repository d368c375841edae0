package com.lanvonex.in_app_messaging.usecase

import com.lanvonex.in_app_messaging.data.InAppMessagingRepository
import com.lanvonex.in_app_messaging.data.TrackMessageResult

/** Tells the backend that the user dismissed the message. */
class TrackMessageDismissUseCase(private val repository: InAppMessagingRepository) {
    suspend fun execute(messageId: String): TrackMessageResult = repository.trackMessageDismiss(messageId)
}

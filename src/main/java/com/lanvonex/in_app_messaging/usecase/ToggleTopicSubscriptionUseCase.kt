package com.lanvonex.in_app_messaging.usecase

import com.lanvonex.in_app_messaging.data.InAppMessageSettingsRepository
import com.lanvonex.in_app_messaging.data.ToggleTopicResult

/** Subscribes the account to the topic or unsubscribes it. */
class ToggleTopicSubscriptionUseCase(private val repository: InAppMessageSettingsRepository) {
    suspend fun execute(topic: String, subscribed: Boolean): ToggleTopicResult =
        repository.toggleTopicSubscription(topic, subscribed)
}

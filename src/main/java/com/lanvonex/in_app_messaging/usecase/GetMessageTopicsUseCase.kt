/*
 * Passes the repository's TopicsResult through unchanged, with no mapping, caching or error
 * handling of its own.
 */
package com.lanvonex.in_app_messaging.usecase

import com.lanvonex.in_app_messaging.data.InAppMessageSettingsRepository
import com.lanvonex.in_app_messaging.data.TopicsResult

/** The message topics with the account's subscriptions. */
class GetMessageTopicsUseCase(private val repository: InAppMessageSettingsRepository) {
    suspend fun execute(): TopicsResult = repository.getMessageTopics()
}

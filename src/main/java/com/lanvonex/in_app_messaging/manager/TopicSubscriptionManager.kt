package com.lanvonex.in_app_messaging.manager

import com.lanvonex.in_app_messaging.data.ToggleTopicResult
import com.lanvonex.in_app_messaging.data.TopicsResult

/** The message topics and the account's subscriptions to them. */
interface TopicSubscriptionManager {
    suspend fun getMessageTopics(): TopicsResult
    suspend fun toggleTopicSubscription(topic: String, subscribed: Boolean): ToggleTopicResult
}

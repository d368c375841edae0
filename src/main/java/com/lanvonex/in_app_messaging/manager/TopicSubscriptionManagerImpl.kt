/*
 * Exposes topic listing and subscription toggling as suspend calls that pass straight through to
 * use cases injected from the shared component and return their results unchanged.
 */
package com.lanvonex.in_app_messaging.manager

import com.lanvonex.in_app_messaging.data.ToggleTopicResult
import com.lanvonex.in_app_messaging.data.TopicsResult
import com.lanvonex.in_app_messaging.manager.InAppMessagingManager.InAppMessagingSdkHolder
import com.lanvonex.in_app_messaging.usecase.GetMessageTopicsUseCase
import com.lanvonex.in_app_messaging.usecase.ToggleTopicSubscriptionUseCase

class TopicSubscriptionManagerImpl : TopicSubscriptionManager {
    /**
     * If the component is not built yet, the use-case fields stay unset and either call fails when
     * it reads them.
     */
    init {
        InAppMessagingSdkHolder.sdk?.inject(this)
    }
    lateinit var getMessageTopicsUseCase: GetMessageTopicsUseCase
    lateinit var toggleTopicSubscriptionUseCase: ToggleTopicSubscriptionUseCase

    override suspend fun getMessageTopics(): TopicsResult {
        return getMessageTopicsUseCase.execute()
    }

    override suspend fun toggleTopicSubscription(
        topic: String,
        subscribed: Boolean
    ): ToggleTopicResult {
        return toggleTopicSubscriptionUseCase.execute(topic, subscribed)
    }
}

/*
 * attachView fetches the topics once through the manager, turns each into an
 * InAppMessagesSettingsModel and keeps the list in topics. updateSubscription edits that same
 * list, so a toggle made before the load finishes finds no entry and changes nothing in the list.
 * Each coroutine is launched on Dispatchers.Main and hands the whole list to the view through
 * show.
 */
package com.lanvonex.in_app_messaging.ui.settings.mobile.presenter

import app.inappmessaging.model.InAppMessagesSettingsModel
import com.lanvonex.in_app_messaging.data.ToggleTopicResult
import com.lanvonex.in_app_messaging.data.TopicsResult
import com.lanvonex.in_app_messaging.manager.TopicSubscriptionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import qa.Logger

/**
 * Loads the message topics when the view attaches and changes a subscription when a switch is
 * toggled: the list shows the new state at once and goes back to the state before when the
 * backend refuses it.
 */
class TopicsPresenter(private val topicSubscriptionManager: TopicSubscriptionManager) {
    private val scope = CoroutineScope(Dispatchers.Main)
    private var view: TopicsView? = null
    private var topics: List<InAppMessagesSettingsModel> = emptyList()

    fun attachView(view: TopicsView) {
        this.view = view
        view.showLoading()
        scope.launch {
            when (val result = topicSubscriptionManager.getMessageTopics()) {
                is TopicsResult.Success -> {
                    // A topic without a code is dropped. A null name or body becomes an empty
                    // string, and subscribed or mandatory count only when exactly true, so null
                    // reads as false.
                    topics = result.topics.mapNotNull { topic ->
                        val code = topic.code ?: return@mapNotNull null
                        InAppMessagesSettingsModel(
                            code, topic.name.orEmpty(), topic.subscribed == true, topic.body.orEmpty(), topic.mandatory == true
                        )
                    }
                    show(topics)
                }
                is TopicsResult.Error -> Logger.error(TAG, "Topics not loaded: ${result.error.message}")
            }
            // Runs after either branch, so the progress indicator also goes away on failure; it
            // reads the current view field, not the parameter.
            this@TopicsPresenter.view?.hideLoading()
        }
    }

    fun updateSubscription(topicId: String, subscribed: Boolean) {
        // null when no topic has this id; a refused change then has nothing to restore.
        val previous = topics.firstOrNull { it.getMessageId() == topicId }?.isSubscribed()
        topics = topics.withSubscription(topicId, subscribed)
        show(topics)
        scope.launch {
            // The backend's answer wins over the requested value: asking for true and getting
            // Success(false) leaves the switch off after the second show.
            when (val result = topicSubscriptionManager.toggleTopicSubscription(topicId, subscribed)) {
                is ToggleTopicResult.Success -> topics = topics.withSubscription(topicId, result.subscribed)
                is ToggleTopicResult.Error -> {
                    Logger.error(TAG, "Topic $topicId not changed: ${result.error.message}")
                    previous?.let { topics = topics.withSubscription(topicId, it) }
                }
            }
            show(topics)
        }
    }

    private fun show(models: List<InAppMessagesSettingsModel>) {
        view?.showTopics(models)
    }

    private fun List<InAppMessagesSettingsModel>.withSubscription(topicId: String, subscribed: Boolean) = map {
        if (it.getMessageId() == topicId) it.copy(subscribed = subscribed) else it
    }

    private companion object {
        const val TAG = "TopicsPresenter"
    }
}

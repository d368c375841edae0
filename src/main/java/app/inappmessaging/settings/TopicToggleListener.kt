/*
 * Callback a topic list uses to report that a row's subscription was toggled.
 */
package app.inappmessaging.settings

interface TopicToggleListener {
    fun setTopicSubscribed(topicId: String, subscribed: Boolean)
}

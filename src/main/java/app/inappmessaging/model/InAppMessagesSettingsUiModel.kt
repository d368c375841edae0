/*
 * Holds one in-app message's settings row; its private id, name, description, subscribed and
 * alwaysOn values are read only through getter methods.
 */
package app.inappmessaging.model

data class InAppMessagesSettingsUiModel(
    private val id: String,
    private val name: String,
    private val subscribed: Boolean,
    private val description: String,
    private val alwaysOn: Boolean
) {
    fun isAlwaysOn(): Boolean = alwaysOn

    fun getDescription(): String = description

    fun getMessageId(): String = id

    fun getMessageName(): String = name

    fun isSubscribed(): Boolean = subscribed
}

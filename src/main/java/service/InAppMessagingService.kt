package service

import com.lanvonex.in_app_messaging.data.model.InAppMessagesResponse
import messaging.ServerMessage
import messaging.StringHolder
import messaging.SubscribedFlag
import po.c_2
import po.e_2
import po.f_2
import po.o_2
import po.s_2
import po.t_2

/**
 * The in-app messaging backend (its base URL and token come with the session's bridge info): the
 * message due for the app's action types, the tracking of a message's view, action and dismissal,
 * and the message topics with the account's subscriptions.
 */
interface InAppMessagingService {
    /** The first message due whose action is one of [actionTypes]; an empty object when none is. */
    @f_2("messages")
    suspend fun getMessage(@t_2("action_types") actionTypes: List<String>): InAppMessagesResponse

    @o_2("messages/{code}/action")
    suspend fun trackMessageAction(@s_2("code") messageId: String): StringHolder

    @o_2("messages/{code}/dismiss")
    suspend fun trackMessageDismiss(@s_2("code") messageId: String): StringHolder

    @o_2("messages/{code}/view")
    suspend fun trackMessageView(@s_2("code") messageId: String): StringHolder

    @f_2("topics")
    suspend fun getMessageTopics(): List<ServerMessage>

    @o_2("topics/{code}")
    @e_2
    suspend fun toggleTopicSubscription(@s_2("code") topic: String, @c_2("subscribe") subscribe: Boolean): SubscribedFlag
}

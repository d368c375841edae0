/*
 * Callback receiving the action type a user picks in an in-app message.
 */
package inappmessage

import com.lanvonex.in_app_messaging.data.model.InAppMessageActionType

interface InAppMessageActionHandler {
    fun onActionSelected(actionType: InAppMessageActionType)
}

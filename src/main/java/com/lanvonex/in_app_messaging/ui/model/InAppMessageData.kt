package com.lanvonex.in_app_messaging.ui.model

import android.os.Parcelable
import com.lanvonex.in_app_messaging.data.model.InAppMessageActionType
import kotlinx.parcelize.Parcelize

/**
 * A message as its screen shows it: [action] labels the action button and [footer] the close
 * button; a message without them shows no such button.
 */
@Parcelize
data class InAppMessageData(
    val id: String?,
    val title: String?,
    val body: String?,
    val imageUrl: String?,
    val action: String?,
    val footer: String?,
    val actionType: InAppMessageActionType?,
    val isCentered: Boolean
) : Parcelable {
    fun orAction(): String? = action

    fun orFooter(): String? = footer
}

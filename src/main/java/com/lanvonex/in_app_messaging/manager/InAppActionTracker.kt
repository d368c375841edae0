package com.lanvonex.in_app_messaging.manager

/** Reports to the backend what the user did with a shown message. */
interface InAppActionTracker {
    fun trackShown(messageId: String)
    fun trackActioned(messageId: String)
    fun trackDismissed(messageId: String)
}

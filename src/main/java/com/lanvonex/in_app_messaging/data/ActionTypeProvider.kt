package com.lanvonex.in_app_messaging.data

/**
 * The action types (message targets) that this app can act on; the backend sends only messages
 * whose action is one of them.
 */
interface ActionTypeProvider {
    fun getActionTypes(): List<String>
}

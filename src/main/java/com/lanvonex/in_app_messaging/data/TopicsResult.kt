package com.lanvonex.in_app_messaging.data

import messaging.ServerMessage

sealed class TopicsResult {
    /** The topics as the backend lists them, with the account's subscription to each. */
    class Success(val topics: List<ServerMessage>) : TopicsResult()
    class Error(val error: Throwable) : TopicsResult()
}

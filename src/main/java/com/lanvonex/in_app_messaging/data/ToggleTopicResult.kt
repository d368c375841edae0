package com.lanvonex.in_app_messaging.data

sealed class ToggleTopicResult {
    /** The subscription as the backend now holds it. */
    class Success(val subscribed: Boolean) : ToggleTopicResult()
    class Error(val error: Throwable) : ToggleTopicResult()
}

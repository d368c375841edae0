package pg

import com.lanvonex.in_app_messaging.data.model.InAppMessagesResponse

/** Told of the message that the manager loaded and that is due to show. */
interface InAppMessageLoadedListener {
    fun onMessagesLoaded(message: InAppMessagesResponse)
}

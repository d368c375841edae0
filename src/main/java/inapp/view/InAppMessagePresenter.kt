/*
 * Fills an in-app message view from message data and reports the message's show, action and
 * dismiss outcomes to the action tracker and analytics. The host attaches a view, which records
 * the show time, and then binds the message. Binding with no view attached still stores the data
 * and tracks the message as shown, but puts nothing on screen. A click marks the message, so a
 * later dismissal sends no dismiss event.
 */
package inapp.view

import com.lanvonex.in_app_messaging.data.InAppMessageTimeStorage
import com.lanvonex.in_app_messaging.manager.InAppActionTracker
import com.lanvonex.in_app_messaging.ui.model.InAppMessageData
import analytics.events.InAppMessageViewEvent
import markdown.MarkdownProcessor
import tracking.ZTracker

class InAppMessagePresenter(
    private val markdownProcessor: MarkdownProcessor,
    private val actionTracker: InAppActionTracker,
    private val zTracker: ZTracker,
    private val inAppMessagingPrefs: InAppMessageTimeStorage
) {
    private var view: InAppMessageView? = null
    private var messageData: InAppMessageData? = null

    /**
     * Set on every click, even one with no data or action type. Nothing resets it, so from then on
     * it blocks dismissal tracking for the rest of this presenter's life.
     */
    private var clicked: Boolean = false

    private fun recordShowTime() {
        inAppMessagingPrefs.setLastInAppMessageTime(System.currentTimeMillis())
    }

    fun attachView(inAppMessageView: InAppMessageView) {
        view = inAppMessageView
        recordShowTime()
    }

    fun detachView() {
        view = null
    }

    fun bindMessage(data: InAppMessageData) {
        messageData = data
        data.id?.let { actionTracker.trackShown(it) }

        // Without an image the body gets more lines.
        data.imageUrl
            ?.takeIf { it.isNotBlank() }
            ?.let { view?.setImageUrl(it) }
            ?: view?.setMaxLines(15)

        data.title
            ?.takeIf { it.isNotBlank() }
            ?.let { view?.setTitle(it) }

        data.body
            ?.let { text ->
                view?.setBody(markdownProcessor.process(text))
            }

        // A missing or blank action or footer text hides that element instead of showing empty
        // text.
        data.orAction()
            ?.takeIf { it.isNotBlank() }
            ?.let { view?.setActionText(it) }
            ?: view?.hideActionButton()

        data.orFooter()
            ?.takeIf { it.isNotBlank() }
            ?.let { view?.setFooterText(it) }
            ?: view?.hideFooter()

        view?.setAlignment(
            if (data.isCentered) {
                1
            } else {
                0
            }
        )
    }

    fun onMessageClicked() {
        clicked = true
        val data = messageData
        val actionType = data?.actionType
        // Without data or an action type, nothing is shown or tracked, yet the click still blocks
        // the dismiss event.
        if (data != null && actionType != null) {
            view?.setActionType(actionType)
            view?.onShown()
            data.id?.let { id ->
                actionTracker.trackActioned(id)
                zTracker.track(InAppMessageViewEvent.MessageActioned(id))
            }
        }
    }

    fun onMessageDismissed() {
        if (clicked) return
        val data = messageData
        data?.id?.let { id ->
            actionTracker.trackDismissed(id)
            zTracker.track(InAppMessageViewEvent.MessageDismissed(id))
        }
    }
}

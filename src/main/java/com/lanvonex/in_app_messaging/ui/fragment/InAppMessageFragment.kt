/*
 * Shows one in-app message in a DialogFragment that serves as the view for an injected presenter.
 * onAttach injects the presenter through the manager's component, and onViewCreated attaches this
 * view and passes the message data from the arguments to the presenter for binding. The overridden
 * view methods are the calls the presenter uses to reveal and fill the title, image, body and
 * buttons. Hiding either button recenters the other through a ConstraintSet. Focus goes to a
 * button only once a pre-draw check confirms the body fits in five lines. Clicks on the action
 * button go to the presenter, and every dismissal reports back to it before detaching.
 */
package com.lanvonex.in_app_messaging.ui.fragment

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Spanned
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.DialogFragment
import com.facebook.drawee.view.SimpleDraweeView
import com.lanvonex.android.coremodule.util.bindView
import com.lanvonex.in_app_messaging.R
import com.lanvonex.in_app_messaging.data.model.InAppMessageActionType
import com.lanvonex.in_app_messaging.manager.InAppMessagingManager
import com.lanvonex.in_app_messaging.ui.model.InAppMessageData
import extensions.setVisible
import inappmessage.InAppMessageActionHandler
import inapp.view.InAppMessagePresenter
import inapp.view.InAppMessageView

open class InAppMessageFragment : DialogFragment(), InAppMessageView {
    /**
     * Set only through setActionListener; while it is null, selected action types are dropped.
     */
    private var actionListener: InAppMessageActionHandler? = null

    /**
     * Must be injected in onAttach before onViewCreated reads it; a lateinit read before
     * assignment throws.
     */
    lateinit var presenter: InAppMessagePresenter

    private val rootLayout: ConstraintLayout by bindView(R.id.in_app_message_container)
    private val imageView: SimpleDraweeView by bindView(R.id.in_app_message_image)
    private val headlineView: TextView by bindView(R.id.in_app_message_title)
    private val messageView: TextView by bindView(R.id.in_app_message_body)
    private val actionButton: Button by bindView(R.id.in_app_message_action_button)
    protected val closeButton: Button by bindView(R.id.in_app_message_close_button)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.in_app_message_default, container)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The order matters: the dismissal is reported while the view is still attached, then the
        // view is detached, then the dialog closes.
        presenter.onMessageDismissed()
        presenter.detachView()
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)

        val inAppMessageData: InAppMessageData? = arguments?.getParcelable(KEY_IN_APP_MESSAGE_DATA)
        if (inAppMessageData != null) {
            presenter.bindMessage(inAppMessageData)
        } else {
            // The setup below still runs after this call.
            dismiss()
        }

        // Lets the body scroll when its text exceeds the maxLines set by setMaxLines.
        messageView.movementMethod = ScrollingMovementMethod()

        actionButton.setOnClickListener { presenter.onMessageClicked() }
        closeButton.setOnClickListener { dismiss() }
    }

    private fun resetButtonMargins() {
        // Clears the horizontal margins of both buttons so the remaining one can be centered
        closeButton.updateLayoutParams<ConstraintLayout.LayoutParams> {
            marginEnd = 0
            marginStart = 0
        }
        actionButton.updateLayoutParams<ConstraintLayout.LayoutParams> {
            marginEnd = 0
            marginStart = 0
        }
    }

    override fun setActionType(inAppMessageAction: InAppMessageActionType) {
        // The action type is forwarded right away and not stored.
        actionListener?.onActionSelected(inAppMessageAction)
    }

    override fun setActionText(text: String) {
        actionButton.setVisible(true)
        actionButton.text = text

        // The action button takes focus only when the body fits within five lines.
        checkBodyLineCount { if (it) actionButton.requestFocus() }
    }

    override fun setFooterText(text: String) {
        closeButton.setVisible(true)
        closeButton.text = text
    }

    override fun hideActionButton() {
        actionButton.setVisible(false)

        // The close button takes focus under the same five-line condition.
        checkBodyLineCount { if (it) closeButton.requestFocus() }

        resetButtonMargins()
        // Clones the current constraints and ties both sides of the close button to the parent.
        // With the margins cleared, this centers the button horizontally.
        val set = ConstraintSet()
        set.clone(rootLayout)
        set.connect(closeButton.id, ConstraintSet.START, rootLayout.id, ConstraintSet.START)
        set.connect(closeButton.id, ConstraintSet.END, rootLayout.id, ConstraintSet.END)
        set.applyTo(rootLayout)
    }

    override fun hideFooter() {
        closeButton.setVisible(false)

        resetButtonMargins()
        val set = ConstraintSet()
        set.clone(rootLayout)
        // Mirrors hideActionButton: the action button is tied to both parent edges and becomes
        // centered.
        set.connect(actionButton.id, ConstraintSet.START, rootLayout.id, ConstraintSet.START)
        set.connect(actionButton.id, ConstraintSet.END, rootLayout.id, ConstraintSet.END)
        set.applyTo(rootLayout)
    }

    /**
     * Reports to [callback] whether the body text of the dialog fits in at most 5 lines
     */
    private fun checkBodyLineCount(callback: (Boolean) -> Unit) {
        val view = messageView
        val vto = view.viewTreeObserver
        // lineCount is only valid after layout, so the check waits for the next pre-draw pass. The
        // listener removes itself, so the callback runs once per call.
        vto.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                callback.invoke(view.lineCount <= 5)

                // The observer captured earlier may no longer be alive, so the view's current
                // observer is used to remove the listener. Returning true lets the frame draw.
                if (vto.isAlive) {
                    vto.removeOnPreDrawListener(this)
                } else {
                    view.viewTreeObserver.removeOnPreDrawListener(this)
                }
                return true
            }
        })
    }

    override fun setImageUrl(url: String) {
        imageView.setVisible(true)
        imageView.setImageURI(url)
    }

    override fun setTitle(text: String) {
        headlineView.setVisible(true)
        headlineView.text = text
    }

    override fun setMaxLines(maxBodyLines: Int) {
        messageView.maxLines = maxBodyLines
    }

    override fun setBody(spannedText: Spanned) {
        messageView.setVisible(true)
        messageView.text = spannedText
    }

    override fun setAlignment(value: Int) {
        // Only 0 means centered. Any other value, for example 1 or -1, aligns the title and body
        // to the start.
        val textAlignment = if (value == 0) Gravity.CENTER else Gravity.START

        headlineView.gravity = textAlignment
        messageView.gravity = textAlignment
    }

    override fun onShown() {
        // The presenter's onShown signal closes the dialog.
        dismiss()
    }

    fun setActionListener(listener: InAppMessageActionHandler) {
        actionListener = listener
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // If the manager returns no component, nothing is injected and presenter stays unset.
        InAppMessagingManager.getComponent()?.inject(this)
    }

    companion object {
        const val KEY_IN_APP_MESSAGE_DATA = "IN_APP_MESSAGE_DATA"
    }
}

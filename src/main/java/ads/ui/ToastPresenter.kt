/*
 * Shows Android toasts from a string resource, a formatted resource or raw text, keeping at most
 * one toast current. Each message is reported to ZTracker as a NotificationViewEvent. Every show
 * method builds the toast, passes it to showToast, then tracks the text and returns the toast to
 * the caller.
 */
package ads.ui

import analytics.events.NotificationViewEvent
import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import toast.ToastListener
import toast.ToastProvider
import tracking.ZTracker
import java.lang.ref.WeakReference

class ToastPresenter(
    private val context: Context,
    private val stringProvider: StringResolver,
    private val zTracker: ZTracker
) : ToastProvider {

    private var currentToast: Toast? = null
    /**
     * Listeners are held weakly; entries whose listener was collected are skipped when notifying,
     * not removed.
     */
    private val listeners = mutableListOf<WeakReference<ToastListener>>()

    private fun trackStringEvent(@StringRes resourceId: Int) {
        val message = stringProvider.getString(resourceId)
        zTracker.track(NotificationViewEvent(message))
    }

    private fun trackMessageEvent(message: CharSequence) {
        zTracker.track(NotificationViewEvent(message.toString()))
    }

    /**
     * Cancels the previous toast first so toasts never queue, and lets listeners see the new toast
     * before it appears.
     */
    private fun showToast(toast: Toast) {
        currentToast?.cancel()
        listeners.mapNotNull { it.get() }.forEach { it.onToastCreated(toast) }
        toast.show()
        currentToast = toast
    }

    @SuppressLint("ShowToast")
    override fun showFormattedToast(
        @StringRes stringResId: Int,
        duration: Int,
        keepEmptyStringArgs: Boolean,
        vararg params: String?
    ): Toast {
        // A null param becomes an empty string only when keepEmptyStringArgs is set. For example,
        // ("5", null) gives ("5", ""); otherwise the null passes through unchanged.
        val args = params.map {
            if (it == null && keepEmptyStringArgs) {
                ""
            } else {
                it
            }
        }.toTypedArray()
        val formattedText = stringProvider.getFormattedString(stringResId, *args)
        val toast = Toast.makeText(context, formattedText, duration)
        showToast(toast)
        trackMessageEvent(formattedText)
        return toast
    }

    @SuppressLint("ShowToast")
    override fun showTextToast(charSequence: CharSequence, duration: Int): Toast {
        val toast = Toast.makeText(context, charSequence, duration)
        showToast(toast)
        trackMessageEvent(charSequence)
        return toast
    }

    @SuppressLint("ShowToast")
    override fun showResourceToast(@StringRes stringResId: Int, duration: Int): Toast {
        val toast = Toast.makeText(context, stringResId, duration)
        showToast(toast)
        // Tracks the resolved text rather than the resource id.
        trackStringEvent(stringResId)
        return toast
    }
}

package toast

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat
import javax.inject.Inject

/**
 * Shows short messages as Android toasts, on the main thread (callers may answer on a background
 * scheduler, as the batch removal does).
 */
class ToastProvider @Inject constructor(private val context: Context) {

    fun showToast(message: String, duration: Int) {
        onMain { Toast.makeText(context, message, duration).show() }
    }

    fun show(message: String, duration: Int) {
        onMain { Toast.makeText(context, message, duration).show() }
    }

    fun show(@StringRes messageId: Int, duration: Int) {
        onMain { Toast.makeText(context, messageId, duration).show() }
    }

    fun showToast(@StringRes messageId: Int, duration: Int) {
        onMain { Toast.makeText(context, messageId, duration).show() }
    }

    fun showText(text: String, duration: Int) {
        onMain { Toast.makeText(context, text, duration).show() }
    }

    /** The string resource filled with the arguments; as HTML (its markup applied) where [isHtml]. */
    fun showFormattedToast(@StringRes messageId: Int, duration: Int, isHtml: Boolean, vararg args: Any?) {
        val text = context.getString(messageId, *args)
        onMain { Toast.makeText(context, if (isHtml) HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY) else text, duration).show() }
    }

    private fun onMain(show: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) show() else Handler(Looper.getMainLooper()).post(show)
    }
}

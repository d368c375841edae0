package toast

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * Shows short messages as Android toasts (ads.ui.ToastPresenter is the app's). The show/showToast/
 * showText forms hand on to the three toasts on the main thread (callers may answer on a
 * background scheduler, as the batch removal does).
 */
interface ToastProvider {

    fun showFormattedToast(@StringRes stringResId: Int, duration: Int, keepEmptyStringArgs: Boolean, vararg params: String?): Toast

    fun showTextToast(charSequence: CharSequence, duration: Int): Toast

    fun showResourceToast(@StringRes stringResId: Int, duration: Int): Toast

    fun showToast(message: String, duration: Int) = onMain { showTextToast(message, duration) }

    fun show(message: String, duration: Int) = onMain { showTextToast(message, duration) }

    fun show(@StringRes messageId: Int, duration: Int) = onMain { showResourceToast(messageId, duration) }

    fun showToast(@StringRes messageId: Int, duration: Int) = onMain { showResourceToast(messageId, duration) }

    fun showText(text: String, duration: Int) = onMain { showTextToast(text, duration) }

    private fun onMain(show: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) show() else Handler(Looper.getMainLooper()).post(show)
    }
}

package toast

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import javax.inject.Inject

/**
 * Shows short messages as Android toasts.
 */
class ToastProvider @Inject constructor(private val context: Context) {

    fun showToast(message: String, duration: Int) {
        Toast.makeText(context, message, duration).show()
    }

    fun show(message: String, duration: Int) {
        Toast.makeText(context, message, duration).show()
    }

    fun show(@StringRes messageId: Int, duration: Int) {
        Toast.makeText(context, messageId, duration).show()
    }

    fun showToast(@StringRes messageId: Int, duration: Int) {
        Toast.makeText(context, messageId, duration).show()
    }

    fun showText(text: String, duration: Int) {
        Toast.makeText(context, text, duration).show()
    }
}

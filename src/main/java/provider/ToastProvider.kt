package provider

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * Shows toasts from the application context.
 */
class ToastProvider(private val context: Context) {

    fun show(@StringRes messageId: Int, duration: Int) {
        Toast.makeText(context, messageId, duration).show()
    }
}

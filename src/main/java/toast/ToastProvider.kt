package toast

import android.content.Context
import android.widget.Toast
import javax.inject.Inject

/**
 * Shows short messages as Android toasts.
 */
class ToastProvider @Inject constructor(private val context: Context) {

    fun showToast(message: String, duration: Int) {
        Toast.makeText(context, message, duration).show()
    }
}

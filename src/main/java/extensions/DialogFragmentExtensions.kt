package extensions

import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/** Makes the dialog's window this percentage of the screen's width, its height wrapping its content. */
fun DialogFragment.setWidthPercent(percentage: Int) {
    val width = resources.displayMetrics.widthPixels * percentage / 100
    dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
}

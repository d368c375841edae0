// Stand-in: AppCompat's AppCompatDialogFragment under the short name that the code uses, with DialogFragment's members under the short names that the code calls.
package e

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager

open class c_2 : AppCompatDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = N7(savedInstanceState)

    open fun N7(savedInstanceState: Bundle?): Dialog = super.onCreateDialog(savedInstanceState)

    override fun setupDialog(dialog: Dialog, style: Int) = V7(dialog, style)

    open fun V7(dialog: Dialog, style: Int) = super.setupDialog(dialog, style)

    fun L7(): Dialog? = dialog

    fun I7() = dismiss()

    fun W7(manager: FragmentManager, tag: String?) = show(manager, tag)
}

/*
 * Shows a full-screen, untitled, undimmed dialog with up to three how-to step texts taken from its
 * arguments. newInstance puts the steps in the arguments, onCreate reads them back, and
 * onCreateDialog writes them into three fixed text views. A tap on the close button or on the
 * background dismisses it. show needs an AppCompatActivity context and returns early otherwise.
 */
package dorvivia

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.lanvonex.android.coremodule.util.PixelConverter
import jalnenix.CastComponentProvider
import jalnenix.R

class HowToDialogFragment : e.c_2() {

    private val viewsById: MutableMap<Int, View> = mutableMapOf()

    lateinit var utilities: PixelConverter

    private lateinit var howToSteps: List<String>

    /**
     * The component's inject call is made here, so it runs before onCreate and before utilities is
     * read.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        CastComponentProvider.getCastComponent(context)
            .howToDialogBuilder()
            .build()
            .inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments give an empty list, which leaves all three step views empty.
        howToSteps = arguments?.getStringArrayList(BUNDLE_ARGS_KEY_HOWTO_STEPS) ?: arrayListOf()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_howto)

        dialog.window?.apply {
            setLayout(MATCH_PARENT, MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        dialog.findViewById<Button>(R.id.howto_close_button).setOnClickListener { view -> onButtonClick(dialog, view) }
        dialog.findViewById<FrameLayout>(R.id.howto_background).setOnClickListener { view -> onBackgroundClick(dialog, view) }

        // Steps map to views by index: with two steps the third view gets null text and shows
        // nothing, and steps after the third are never shown.
        listOf(
            dialog.findViewById<TextView>(R.id.howto_step_one),
            dialog.findViewById<TextView>(R.id.howto_step_two),
            dialog.findViewById<TextView>(R.id.howto_step_three)
        ).forEachIndexed { index, textView ->
            textView.text = howToSteps.getOrNull(index)
        }

        return dialog
    }

    override fun onStart() {
        super.onStart()

        // This runs after super.onStart, and the edited attributes are assigned back so the window
        // applies a dim amount of zero.
        dialog?.window?.apply {
            val params = attributes
            params?.dimAmount = 0f
            attributes = params
        }
    }

    private fun onButtonClick(dialog: Dialog, view: View) {
        dialog.dismiss()
    }

    private fun onBackgroundClick(dialog: Dialog, view: View) {
        dialog.dismiss()
    }

    // Dismisses an instance that is already shown under the same tag before showing this one.
    fun show(ctx: Context?) {
        // A null context or one that is not an AppCompatActivity returns before any fragment
        // manager is used.
        if (ctx == null || ctx !is AppCompatActivity) return

        val fm = ctx.supportFragmentManager
        if (fm.L0()) return

        val dialog: DialogFragment? = fm.f0(TAG) as? e.c_2
        if (dialog != null) dialog.I7()

        W7(fm, TAG)
    }

    fun clearViews() {
        viewsById.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearViews()
    }

    companion object {

        private const val BUNDLE_ARGS_KEY_HOWTO_STEPS = "bundle_args_howto_steps"

        const val TAG = "lanvonex.jalnenix.dialog.howto.tag"

        fun newInstance(howToSteps: List<String>) = HowToDialogFragment().apply {
            arguments = Bundle().apply {
                // putStringArrayList requires an ArrayList, so the list is copied into one.
                putStringArrayList(BUNDLE_ARGS_KEY_HOWTO_STEPS, ArrayList(howToSteps))
            }
        }
    }
}

/*
 * Shows a bottom sheet that lists order options. newInstance stores the options and the serialized
 * VodType in the arguments. onViewCreated inflates one row per option into the container and
 * switches the title for TVOD. Tapping a row passes that option to the listener, which is held
 * only in a field and cleared on dismiss.
 */
package app.vod.order

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.config2.ViewIds
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sak.player.R
import com.lanvonex.core.component.hub.vod.orderflow.OrderOptionViewState
import com.lanvonex.core.model.VodType

class VodOrderOptionsDialog : BottomSheetDialogFragment() {
    interface OrderOptionListener {
        fun onOptionPicked(orderOptionViewState: OrderOptionViewState)
    }

    private var listener: OrderOptionListener? = null

    /**
     * Needs the fragment view to exist because requireView throws otherwise, which is why it runs
     * from onViewCreated; an empty list adds no rows.
     */
    private fun addOptionViews(options: List<OrderOptionViewState>) {
        options.forEach { orderOptionViewState ->
            val optionView = layoutInflater.inflate(
                    R.layout.vod_purchase_option,
                    requireView().findViewById(ViewIds.optionsContainer),
                    false,
            ) as ConstraintLayout

            optionView.findViewById<TextView>(ViewIds.optionQuality).text = orderOptionViewState.quality.name
            optionView.findViewById<TextView>(ViewIds.price).text = orderOptionViewState.price
            optionView.setOnClickListener {
                listener?.onOptionPicked(orderOptionViewState)
                I7()
            }
            // Rows are appended in the order of the input list.
            requireView().findViewById<LinearLayout>(ViewIds.optionsContainer).addView(optionView)
        }
    }

    fun setListener(listener: OrderOptionListener?) {
        this.listener = listener
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.vod_purchase_bottom_sheet, container, false)

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If the arguments or the list are missing, no rows are created.
        arguments?.getParcelableArrayList<OrderOptionViewState>(ARGS_ORDER_OPTIONS)?.let {
            addOptionViews(it)
        }

        // With no arguments, null reaches fromSerialized; only TVOD changes the title, and other
        // types keep the layout's text.
        if (VodType.fromSerialized(arguments?.getInt(ARGS_VOD_TYPE)) == VodType.TVOD) {
            requireView().findViewById<TextView>(ViewIds.optionsTitle).setText(R.string.renting_options)
        }
    }

    companion object {
        val TAG = VodOrderOptionsDialog::class.java.simpleName
        private const val ARGS_ORDER_OPTIONS = "ARGS_ORDER_OPTIONS"
        private const val ARGS_VOD_TYPE = "ARGS_VOD_TYPE"

        fun newInstance(
                orderOptionViewStates: List<OrderOptionViewState>,
                vodType: VodType,
        ): VodOrderOptionsDialog {
            val dialog = VodOrderOptionsDialog()
            val bundle = Bundle()
            // Copies into an ArrayList because Bundle stores parcelable lists only as ArrayList.
            bundle.putParcelableArrayList(ARGS_ORDER_OPTIONS, ArrayList(orderOptionViewStates))
            // Stores the type as its serialized Int, which onViewCreated maps back with
            // fromSerialized.
            bundle.putInt(ARGS_VOD_TYPE, vodType.serialized)
            dialog.arguments = bundle
            return dialog
        }
    }
}

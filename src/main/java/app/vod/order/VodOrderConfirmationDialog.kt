/*
 * Shows a bottom sheet that confirms one order option. newInstance stores the view state in the
 * fragment arguments, and onViewCreated reads it back to fill the title, price, info text and the
 * buy-or-rent button label. A button tap forwards the option to the listener. The listener lives
 * only in a field and is cleared on dismiss, so a recreated dialog has none until setListener is
 * called again.
 */
package app.vod.order

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.config2.ViewIds
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sak.player.R
import com.lanvonex.core.component.hub.vod.orderflow.OrderConfirmationViewState
import com.lanvonex.core.component.hub.vod.orderflow.OrderOptionViewState
import com.lanvonex.core.model.VodType

class VodOrderConfirmationDialog : BottomSheetDialogFragment() {
    interface OrderConfirmationListener {
        fun onOptionSelected(optionViewState: OrderOptionViewState)
    }

    private var listener: OrderConfirmationListener? = null

    fun setListener(listener: OrderConfirmationListener?) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.vod_purchase_confirmation_bottom_sheet, container, false)

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Drops the reference so the dismissed dialog no longer holds the listener.
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val orderOptionViewState =
            arguments?.getParcelable<OrderConfirmationViewState>(ARGS_VIEW_STATE)
        // If the arguments or the state are missing, the views keep their inflated content and the
        // button gets no click handler.
        orderOptionViewState?.let {
            view.findViewById<TextView>(ViewIds.confirmationTitle).text = orderOptionViewState.title
            view.findViewById<TextView>(ViewIds.price).text = orderOptionViewState.orderOption.price
            view.findViewById<TextView>(ViewIds.confirmationInfo).text = orderOptionViewState.infoText
            // Hides the info line when infoText is null and shows it otherwise.
            view.findViewById<TextView>(ViewIds.confirmationInfo).visibility = when { orderOptionViewState.infoText==null -> View.GONE
                else -> View.VISIBLE
            }
            view.findViewById<Button>(ViewIds.orderButton).text =
                if (orderOptionViewState.orderOption.vodType == VodType.EST) {
                    getString(R.string.buy_in, orderOptionViewState.orderOption.quality.name)
                } else {
                    getString(R.string.rent_in, orderOptionViewState.orderOption.quality.name)
                }
            view.findViewById<Button>(ViewIds.orderButton).setOnClickListener {
                // The listener is nullable, so a tap before setListener or after dismissal
                // forwards nothing.
                listener?.onOptionSelected(orderOptionViewState.orderOption)
                I7()
            }
        }
    }

    companion object {
        val TAG = VodOrderConfirmationDialog::class.java.simpleName
        private const val ARGS_VIEW_STATE = "ARGS_VIEW_STATE"

        /**
         * Puts the state in the arguments Bundle so the framework can hand it back if it recreates
         * the fragment.
         */
        fun newInstance(orderConfirmationViewState: OrderConfirmationViewState): VodOrderConfirmationDialog {
            val dialog = VodOrderConfirmationDialog()
            val bundle = Bundle()
            bundle.putParcelable(ARGS_VIEW_STATE, orderConfirmationViewState)
            dialog.arguments = bundle
            return dialog
        }
    }
}

/*
 * A dialog variant of the in-app message fragment that swaps in its own layout, sizes and clears
 * the dialog window each time it starts, and closes when the background image is tapped. Instances
 * come from newInstance, which stores the message data under the base class key; the base
 * onViewCreated later reads it and hands it to the presenter. When the presenter hides the action
 * button, the base class centers the close button and this class then restyles it as the only
 * button.
 */
package com.lanvonex.in_app_messaging.ui.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.lanvonex.android.coremodule.util.bindView
import com.lanvonex.in_app_messaging.R
import com.lanvonex.in_app_messaging.ui.model.InAppMessageData
import extensions.setWidthPercent

class InAppMessageDialogFragment : InAppMessageFragment() {
    private val backgroundImageView: ImageView by bindView(R.id.in_app_message_background)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Replaces the base layout, while the base onViewCreated still binds and wires the same
        // view ids.
        return inflater.inflate(R.layout.in_app_message_no_image, container)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            // The width is set in onStart because the dialog window exists by then. A true boolean
            // resource gives a fixed width with wrapped height; otherwise the dialog takes 95
            // percent of the width.
            if (resources.getBoolean(R.bool.is_dialog_landscape)) {
                setLayout(resources.getDimensionPixelSize(R.dimen.message_center_message_width), ViewGroup.LayoutParams.WRAP_CONTENT)
            } else {
                this@InAppMessageDialogFragment.setWidthPercent(95)
            }
            // A transparent window background leaves only the layout's own drawables visible.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tapping the background dismisses the dialog, so the base onDismiss reports the dismissal
        // to the presenter.
        backgroundImageView.setOnClickListener { dismiss() }
    }

    override fun hideActionButton() {
        super.hideActionButton()

        // Restyles the close button, which is now the only button shown
        with(closeButton) {
            setTextColor(ContextCompat.getColor(context, R.color.in_app_message_close_button_text))
            background = ContextCompat.getDrawable(context, R.drawable.in_app_message_close_button_background)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(inAppMessageData: InAppMessageData): InAppMessageDialogFragment {
            return InAppMessageDialogFragment().apply {
                // If these arguments are missing, the base onViewCreated dismisses the dialog at
                // once.
                arguments = bundleOf(KEY_IN_APP_MESSAGE_DATA to inAppMessageData)
            }
        }
    }
}

/*
 * Shows one programme's recording actions in a bottom sheet and reports taps to a listener. A
 * Creator puts the action list into the fragment arguments, so the actions survive the fragment
 * being recreated. The header is different: showSheet keeps it only in a plain field and then
 * shows the dialog. onCreateDialog inflates the layout and binds both header and actions. A sheet
 * the system recreates therefore has a null header, so its title and episode are blank and action
 * taps do nothing. Callers set listener themselves for taps to be reported.
 */
package com.lanvonex.mobile.components.common.bottomsheet

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lanvonex.core.model.BaseProgramBottomSheet
import com.lanvonex.mobile.components.bottomsheet.BottomSheetItem
import com.sak.player.R
import java.io.Serializable
import recording.RecordingViewState.RecordingAction

/**
 * Bottom sheet of one programme's recording and favorite actions, under a header with the
 * programme's title, episode title and channel logo.
 */
class ProgramBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /** Told about the header click and the chosen action. */
    interface Listener {
        fun onHeaderClicked()

        fun onActionSelected(item: RecordingAction, channelId: String)
    }

    /** Makes a sheet offering [actions]. */
    open class Creator {
        fun create(actions: List<RecordingAction>): ProgramBottomSheetDialogFragment =
            ProgramBottomSheetDialogFragment().apply {
                // A plain List need not be Serializable, so the actions are copied into an
                // ArrayList before going into the bundle; actions later reads them back with an
                // unchecked cast.
                arguments = Bundle().apply { putSerializable(ACTIONS, ArrayList(actions) as Serializable) }
            }
    }

    /** The app graph's name for [Creator] (MobileModule.provideProgramBottomSheetBuilder). */
    class Builder : Creator()

    var listener: Listener? = null
    private var header: BaseProgramBottomSheet? = null

    /**
     * Reading back gives an empty list when there are no arguments, no entry, or an entry of
     * another type, so bind then adds no action rows.
     */
    @Suppress("UNCHECKED_CAST")
    private val actions: List<RecordingAction>
        get() = arguments?.getSerializable(ACTIONS) as? List<RecordingAction> ?: emptyList()

    /** Shows the sheet with [header] on top. */
    fun showSheet(fragmentManager: FragmentManager, header: BaseProgramBottomSheet) {
        // The header has to be stored before show, because bind reads it when the dialog is
        // created.
        this.header = header
        show(fragmentManager, TAG)
    }

    fun dismissSheet() {
        // Does nothing for a sheet that is not added, such as one never shown or already removed.
        // Allowing state loss lets this run after the host has saved its state.
        if (isAdded) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val view = View.inflate(requireContext(), R.layout.fragment_bottom_sheet, null)
        dialog.setContentView(view)
        bind(view)
        return dialog
    }

    private fun bind(view: View) {
        // A local copy, so the click lambdas below capture this header rather than reading the
        // field later.
        val header = this.header
        view.findViewById<TextView>(R.id.bottom_sheet_program_name).text = header?.title
        view.findViewById<TextView>(R.id.bottom_sheet_episode_title).text = header?.episodeTitle
        header?.channelLogo?.let { view.findViewById<SimpleDraweeView>(R.id.bottom_sheet_channel_logo).setImageURI(it) }
        // The header is clickable only when the caller has something to do with the click.
        if (header?.hasHeader == true) {
            view.findViewById<TextView>(R.id.bottom_sheet_program_name).setOnClickListener { listener?.onHeaderClicked() }
        }
        val items = view.findViewById<LinearLayout>(R.id.bottom_sheet_items)
        // Clears any earlier rows, so creating the dialog again does not list the actions twice.
        items.removeAllViews()
        actions.forEach { action ->
            val itemView = BottomSheetItem(requireContext())
            itemView.setBottomSheetActionItem(action)
            // A tap reports the action together with the header's channel id; with no header the
            // tap is ignored.
            itemView.setOnClickListener { header?.let { listener?.onActionSelected(action, it.channelId) } }
            items.addView(itemView)
        }
        view.findViewById<TextView>(R.id.bottom_sheet_cancel).setOnClickListener { dismiss() }
    }

    companion object {
        private const val TAG = "ProgramBottomSheet"
        private const val ACTIONS = "actions"
    }
}

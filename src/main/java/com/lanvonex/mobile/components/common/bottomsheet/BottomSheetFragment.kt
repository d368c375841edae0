/*
 * Bottom sheet dialog that lists recording actions as rows and passes the chosen action on. The
 * action list comes from the arguments set by newInstance or from saved state, while show stores
 * the BottomSheetData the sheet describes. setupDialog inflates the layout, attaches the
 * presenter, expands the sheet and builds one row per action. Row clicks go to the presenter,
 * which calls back through the BottomSheetView methods to fill the header or report a selection.
 * Each selection is forwarded to the listener and closes the sheet, and onDismiss detaches the
 * presenter and drops the listener.
 */
package com.lanvonex.mobile.components.common.bottomsheet

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import base.BaseActivity
import bottomsheet.BottomSheetPresenter
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sak.player.R
import com.lanvonex.core.model.AvodVideo
import com.lanvonex.core.model.BottomSheetData
import com.lanvonex.core.model.EpisodeBottomSheetData
import com.lanvonex.core.model.ProgramBottomSheetData
import com.lanvonex.mobile.components.bottomsheet.BottomSheetItem
import java.io.Serializable
import javax.inject.Inject
import recording.RecordingViewState.RecordingAction

class BottomSheetFragment : BottomSheetDialogFragment(), BottomSheetView {

    /**
     * Injected in onAttach from the hosting activity's component, so it is unusable before
     * attachment.
     */
    @Inject
    lateinit var bottomSheetPresenter: BottomSheetPresenter
    /**
     * Written to saved state under ITEM_LIST so the rows can be rebuilt after recreation.
     */
    private var actionItems: List<RecordingAction> = emptyList()
    private var dialog: Dialog? = null
    /**
     * Set only by show and not written to the saved state, so a recreated fragment starts with
     * null here.
     */
    private var bottomSheetData: BottomSheetData? = null
    var listener: BottomSheetListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.run {
            if (containsKey(ITEM_LIST)) {
                actionItems = this.getSerializable(ITEM_LIST) as List<RecordingAction>
            }
        }

        // Applied after the restored list, so when both exist the arguments' list wins.
        arguments?.apply {
            actionItems = this.getSerializable(ITEM_LIST) as List<RecordingAction>
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        (activity as BaseActivity).activityComponent.inject(this)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Detaching here and clearing the listener stops callbacks from reaching an old listener
        // after the sheet closes.
        bottomSheetPresenter.detachView()
        listener = null
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        this.dialog = dialog

        val view = View.inflate(context, R.layout.fragment_bottom_sheet, null)
        // The content view must be set before reading view.parent below, because the inflated view
        // has no parent until the dialog holds it.
        this.dialog?.setContentView(view)

        // Attached before populateItems, which hands the presenter the action items and the sheet
        // data.
        bottomSheetPresenter.attachView(this)

        // The parent container carries the CoordinatorLayout params whose behavior controls the
        // sheet; setting it to expanded opens the sheet fully instead of at its peek height.
        val params = (view.parent as View).layoutParams as CoordinatorLayout.LayoutParams
        val behavior: BottomSheetBehavior<*>? = params.behavior as BottomSheetBehavior<*>?
        behavior?.state = BottomSheetBehavior.STATE_EXPANDED

        populateItems(this.dialog)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        with(outState) {
            putSerializable(ITEM_LIST, actionItems as Serializable)
        }
    }

    private fun populateItems(dialog: Dialog?) {
        dialog?.let {
            with(it) {
                // Clearing the container first keeps repeated calls from duplicating rows.
                findViewById<LinearLayout>(R.id.bottom_sheet_items).removeAllViews()
                bottomSheetPresenter.setActionItems(actionItems)
                bottomSheetPresenter.bind(bottomSheetData)

                // Adds one BottomSheetItem per action, in list order, each clicking through to the
                // presenter with its own action.
                actionItems.forEach { action ->
                    val itemView = BottomSheetItem(context)
                    itemView.setBottomSheetActionItem(action)
                    itemView.setOnClickListener { onActionItemClick(action, it) }
                    findViewById<LinearLayout>(R.id.bottom_sheet_items).addView(itemView)
                }

                findViewById<TextView>(R.id.bottom_sheet_cancel).setOnClickListener {
                    onCancelClicked(it)
                }
            }
        }
    }

    override fun hideTitle() {
        dialog?.findViewById<TextView>(R.id.bottom_sheet_program_name)?.visibility = View.GONE
    }

    override fun hideChannelLogo() {
        // Uses INVISIBLE rather than GONE, so the logo's space stays in the layout, unlike the
        // hidden title.
        dialog?.findViewById<SimpleDraweeView>(R.id.bottom_sheet_channel_logo)?.visibility = View.INVISIBLE
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onActionItemClick(action: RecordingAction, view: View) {
        bottomSheetPresenter.dispatchAction(bottomSheetData, action)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onCancelClicked(view: View) {
        // The presenter gets the current data before the sheet is dismissed.
        bottomSheetPresenter.updateHeader(bottomSheetData)
        dismiss()
    }

    /**
     * Each selection callback forwards to the listener, if one is set, and then dismisses the
     * sheet.
     */
    override fun onRecordingActionSelected(programId: Long, cid: String) {
        listener?.onRecordingRequested(programId, cid)
        dismiss()
    }

    override fun onProgramActionSelected(programBottomSheetData: ProgramBottomSheetData, bottomSheetActionItem: RecordingAction) {
        listener?.onProgramAction(bottomSheetActionItem, programBottomSheetData)
        dismiss()
    }

    override fun onEpisodeActionSelected(episodeBottomSheetData: EpisodeBottomSheetData, bottomSheetActionItem: RecordingAction) {
        listener?.onEpisodeAction(bottomSheetActionItem, episodeBottomSheetData)
        dismiss()
    }

    override fun onAvodVideoSelected(avodVideo: AvodVideo) {
        listener?.onAvodVideoAction(avodVideo)
        dismiss()
    }

    override fun setTitle(title: String) {
        dialog?.findViewById<TextView>(R.id.bottom_sheet_program_name)?.text = title
        // Makes the title visible again after an earlier hideTitle.
        dialog?.findViewById<TextView>(R.id.bottom_sheet_program_name)?.visibility = View.VISIBLE
    }

    override fun hideEpisodeTitle() {
        dialog?.findViewById<TextView>(R.id.bottom_sheet_episode_title)?.visibility = View.GONE
    }

    override fun setEpisodeTitle(title: String) {
        dialog?.findViewById<TextView>(R.id.bottom_sheet_episode_title)?.text = title
        dialog?.findViewById<TextView>(R.id.bottom_sheet_episode_title)?.visibility = View.VISIBLE
    }

    override fun setChannelLogo(channelLogoString: String) {
        dialog?.findViewById<SimpleDraweeView>(R.id.bottom_sheet_channel_logo)?.visibility = View.VISIBLE
        dialog?.findViewById<SimpleDraweeView>(R.id.bottom_sheet_channel_logo)?.setImageURI(channelLogoString)
    }

    override fun hideDivider() {
        dialog?.findViewById<View>(R.id.bottom_sheet_divider)?.visibility = View.GONE
    }

    override fun showDivider() {
        dialog?.findViewById<View>(R.id.bottom_sheet_divider)?.visibility = View.VISIBLE
    }

    companion object {
        /**
         * Fragment tag used by show.
         */
        val TAG = BottomSheetFragment::class.java.simpleName

        /**
         * Shared key for the arguments and the saved instance state.
         */
        private const val ITEM_LIST = "recordingBottomSheetVariantList"

        /**
         * The list is stored as Serializable, so its runtime type must implement Serializable or
         * the cast throws.
         */
        fun newInstance(bottomSheetActionItemList: List<RecordingAction>): BottomSheetFragment {
            return BottomSheetFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ITEM_LIST, bottomSheetActionItemList as Serializable)
                }
            }
        }
    }

    /**
     * Stores the data before showing under TAG, so the sheet describes what was passed in when its
     * dialog is set up.
     */
    fun show(fragmentManager: FragmentManager, bottomSheetData: BottomSheetData?) {
        this.bottomSheetData = bottomSheetData
        show(fragmentManager, TAG)
    }
}

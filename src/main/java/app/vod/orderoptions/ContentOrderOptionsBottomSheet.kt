/*
 * Shows a bottom sheet of ways to order a video-on-demand item. A ContentOrderViewState travels in
 * the fragment arguments and is read back in onViewCreated. There it is handed to the presenter,
 * which calls the show methods here to fill the header and to add one inflated row per option. A
 * tap on an enabled row notifies the registered Listener and then calls I7 on the sheet. The
 * listener is cleared when the sheet is dismissed.
 */
package app.vod.orderoptions

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.config2.ViewIds
import app.injection.ColorResources
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sak.player.R
import com.lanvonex.core.component.hub.vod.orderflow.ContentOrderOptionViewState
import com.lanvonex.core.component.hub.vod.orderflow.ContentOrderViewState

/**
 * BottomSheet implementation to show content order options [ContentOrderOptionViewState]
 */
class ContentOrderOptionsBottomSheet : BottomSheetDialogFragment(), ContentOrderOptionsView {

    /**
     * Built together with the fragment, so the presenter keeps this instance as its view for the
     * fragment's whole life.
     */
    private val presenter = ContentOrderOptionsPresenter(this)
    /**
     * Set through setListener and nulled in onDismiss. The safe call in onOptionClicked means a
     * tap with no listener just skips the notification.
     */
    private var listener: Listener? = null

    companion object Factory {
        val TAG: String = ContentOrderOptionsBottomSheet::class.java.simpleName

        /**
         * Creates a new instance of [ContentOrderOptionsBottomSheet] passing
         * the order options information.
         */
        fun newInstance(contentOrderOptionViewState: ContentOrderViewState): ContentOrderOptionsBottomSheet {
            // The state goes into the arguments Bundle instead of a constructor, so a fragment
            // recreated by the framework can still read it. The "CONTENT_ORDER_OPTIONS" key must
            // match the one read in onViewCreated.
            val contentOrderOptionsBottomSheet = ContentOrderOptionsBottomSheet()
            val bundle = Bundle()
            bundle.putParcelable("CONTENT_ORDER_OPTIONS", contentOrderOptionViewState)
            contentOrderOptionsBottomSheet.arguments = bundle
            return contentOrderOptionsBottomSheet
        }

        /**
         * Receives the sheet explicitly because it lives in the companion. The view argument is
         * not used, and the listener is told about the option before I7 runs.
         */
        private fun onOptionClicked(contentOrderOptionsBottomSheet: ContentOrderOptionsBottomSheet, contentOrderOptionViewState: ContentOrderOptionViewState, view: View) {
            contentOrderOptionsBottomSheet.listener?.onOptionSelected(contentOrderOptionViewState)
            contentOrderOptionsBottomSheet.I7()
        }
    }

    /**
     * Listener to get notified of a order being selected.
     */
    interface Listener {

        /**
         * Called when an order option is selected.
         */
        fun onOptionSelected(contentOrderOptionViewState: ContentOrderOptionViewState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.vod_content_purchase_bottom_sheet, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Dropping the reference means a dismissed sheet no longer calls back into its host.
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If the arguments or the parcel are missing, bind is never reached and the inflated
        // layout stays unfilled.
        arguments?.let {
            val contentOrderOptionsParam = it.getParcelable<ContentOrderViewState>("CONTENT_ORDER_OPTIONS")
            contentOrderOptionsParam?.let { contentOrderOptionViewState -> presenter.bind(contentOrderOptionViewState) }
        }
    }


    private fun bindOption(contentOrderOptionViewState: ContentOrderOptionViewState, constraintLayout: ConstraintLayout) {
        // When c() is true, the row only gets its title recoloured and no click listener, so
        // tapping it does nothing.
        if (contentOrderOptionViewState.c()) {
            val textView = constraintLayout.findViewById<TextView>(ViewIds.optionTitle)
            textView.setTextColor(ColorResources.getColor(requireNotNull(context), R.color.nuance70))
        } else {
            constraintLayout.setOnClickListener { v -> onOptionClicked(this, contentOrderOptionViewState, v) }
        }
    }

    /**
     * Set the order option listener.
     */
    fun setListener(listener: Listener?) {
        this.listener = listener
    }


    override fun showSeasonTitle(seasonTitle: String) {
        requireView().findViewById<TextView>(ViewIds.seasonTitle).text = seasonTitle
    }

    override fun showEpisodeHeader(episodeNumberText: String, episodeTitle: String) {
        // Example: "3" and "Pilot" display as "3  -  Pilot", with two spaces on each side of the
        // dash.
        requireView().findViewById<TextView>(ViewIds.episodeHeader).text = episodeNumberText + "  -  " + episodeTitle
    }

    override fun showEpisodeOption(contentOrderOptionViewState: ContentOrderOptionViewState) {
        // Inflating with the container as parent but attachToRoot false gives correct layout
        // params. The row is filled and bound first, and only then attached by addView.
        val constraintLayout = layoutInflater.inflate(
            R.layout.vod_content_order_option, requireView().findViewById<LinearLayout>(
                ViewIds.optionsContainer
            ), false
        ) as ConstraintLayout

        val textView: TextView = constraintLayout.findViewById<TextView>(ViewIds.optionTitle)

        // The title is the episode label followed, in parentheses, by the shop_from text formatted
        // with b().
        textView.text = (getString(R.string.buy_episode_label) + " (" + getString(R.string.shop_from, contentOrderOptionViewState.b())) + ")"

        bindOption(contentOrderOptionViewState, constraintLayout)

        requireView().findViewById<LinearLayout>(ViewIds.optionsContainer).addView(constraintLayout)
    }

    override fun showSeasonOption(contentOrderOptionViewState: ContentOrderOptionViewState, seasonNumber: Int) {
        val constraintLayout = layoutInflater.inflate(
            R.layout.vod_content_order_option, requireView().findViewById<LinearLayout>(
                ViewIds.optionsContainer
            ), false
        ) as ConstraintLayout

        val textView: TextView = constraintLayout.findViewById<TextView>(ViewIds.optionTitle)

        // Same row shape as the episode option, but the label is formatted with seasonNumber.
        textView.text = getString(R.string.vod_series_detail_buy_season_label, seasonNumber) + " (" +
                getString(R.string.shop_from, contentOrderOptionViewState.b()) + ")"

        bindOption(contentOrderOptionViewState, constraintLayout)

        requireView().findViewById<LinearLayout>(ViewIds.optionsContainer).addView(constraintLayout)
    }
}

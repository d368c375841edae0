/*
 * Draws one season's episode rows and runs its order flow, with VodSeasonPresenter deciding and
 * this fragment drawing. bind stores the season and series, and episodes are asked for once both
 * are set and the view exists; the presenter answers through showEpisodes and scrollToEpisode. A
 * priced episode leads through the content order sheet, the options dialog and the confirmation
 * dialog to purchaseOption, each a child fragment with this page as listener; the outcome is a
 * toast or a retry dialog.
 */
package season

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import ads.ui.DialogHelper
import app.toast.ToastProvider
import app.vod.order.VodOrderConfirmationDialog
import app.vod.order.VodOrderOptionsDialog
import app.vod.orderoptions.ContentOrderOptionsBottomSheet
import app.vod.series.VodSeriesDetailFragment
import com.lanvonex.core.component.hub.vod.orderflow.ContentOrderOptionViewState
import com.lanvonex.core.component.hub.vod.orderflow.ContentOrderViewState
import com.lanvonex.core.component.hub.vod.orderflow.OrderConfirmationViewState
import com.lanvonex.core.component.hub.vod.orderflow.OrderOptionViewState
import com.lanvonex.core.component.hub.vod.orderflow.OrderOptionsViewState
import com.lanvonex.core.component.hub.vod.series.details.VodSeasonViewState
import com.lanvonex.core.component.hub.vod.series.details.VodSeriesDetailsViewState
import com.lanvonex.core.component.hub.vod.series.season.VodEpisodeViewState
import com.lanvonex.core.component.hub.vod.series.season.VodEpisodeViewStateLoaded
import com.lanvonex.core.component.hub.vod.series.season.VodSeasonPresenter
import com.lanvonex.core.component.hub.vod.series.season.VodSeasonView
import com.lanvonex.core.model.VodStatus
import com.lanvonex.core.model.VodType
import com.lanvonex.core.model.watchintent.VodEpisodeWatchIntentParams
import com.lanvonex.core.player.types.VodEpisodePlayableData
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.mobile.fragments.BaseFragment
import com.sak.player.R
import injection.FragmentComponent
import javax.inject.Inject

/**
 * One season's page of a VOD series' screen (a season tab of [VodSeriesDetailFragment]): lists the
 * season's episodes through [VodSeasonPresenter]. A tapped episode that the user may watch plays, an
 * orderable one goes to its order; its price opens the content order sheet (season or episode).
 */
class SeasonEvents : BaseFragment(), VodSeasonView, ContentOrderOptionsBottomSheet.Listener,
    VodOrderOptionsDialog.OrderOptionListener, VodOrderConfirmationDialog.OrderConfirmationListener {

    /**
     * Set by injectFragmentComponent; it is lateinit, so reading it before
     * fragmentComponent.inject(this) throws.
     */
    @Inject
    lateinit var presenter: VodSeasonPresenter

    @Inject
    lateinit var alertDialogProvider: DialogHelper

    @Inject
    lateinit var toastProvider: ToastProvider

    /**
     * These hold the last bound season, series and selected episode; they stay null until bind,
     * and load does nothing while the first two are null.
     */
    private var season: VodSeasonViewState? = null
    private var seriesDetails: VodSeriesDetailsViewState? = null
    private var selectedEpisodeId: String? = null
    /**
     * Set by a row tap and read by openPlayer, so the player opens the episode tapped last, not
     * the one bound as selected.
     */
    private var tappedEpisodeId: String? = null

    /** Hears which episode was tapped last (the series screen's selected one). */
    var onEpisodeTapped: ((String) -> Unit)? = null

    /** The season's id (from the arguments, so that a restored page knows it). */
    val seasonId: String?
        get() = arguments?.getString(ARG_SEASON_ID)

    override fun getLayoutResId(): Int = R.layout.fragment_vod_season

    override fun injectFragmentComponent(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    /** The season (with its episodes, once fetched) and the series it belongs to; (re)loads the page. */
    fun bind(season: VodSeasonViewState, seriesDetails: VodSeriesDetailsViewState, selectedEpisodeId: String?) {
        // A bind with the same three values as the last one is dropped, so an unchanged bind
        // doesn't ask the presenter again; equality is the view states' own equals.
        if (season == this.season && seriesDetails == this.seriesDetails && selectedEpisodeId == this.selectedEpisodeId) return
        this.season = season
        this.seriesDetails = seriesDetails
        this.selectedEpisodeId = selectedEpisodeId
        load()
    }

    /**
     * Runs from bind and from onViewCreated, and only the second of the two actually loads: a bind
     * before the view exists only stores, and a view without a bind has nothing to load.
     */
    private fun load() {
        val season = season ?: return
        val seriesDetails = seriesDetails ?: return
        if (view == null) return
        presenter.loadEpisodes(season.episodes, seriesDetails, selectedEpisodeId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached before load, so the presenter has a view to answer when load asks for episodes.
        presenter.attachView(this)
        load()
    }

    override fun onDestroyView() {
        // Detached while the view still exists; after this, getView is null and a later bind stops
        // at load's view check.
        presenter.detachView()
        super.onDestroyView()
    }

    override fun showEpisodes(episodes: List<VodEpisodeViewState>) {
        val list = requireView().findViewById<LinearLayout>(R.id.vodSeasonEpisodes)
        // Rows are rebuilt on each call, so a second showEpisodes replaces the list instead of
        // adding to it.
        list.removeAllViews()
        episodes.forEach { episode ->
            val row = LayoutInflater.from(list.context).inflate(R.layout.vod_season_episode_item, list, false)
            // The tag is the episode id that scrollToEpisode finds the row by.
            row.tag = episode.id
            row.isSelected = episode.id == selectedEpisodeId
            row.findViewById<TextView>(R.id.vodEpisodeTitle).text = episode.title
            val duration = row.findViewById<TextView>(R.id.vodEpisodeDuration)
            val action = row.findViewById<TextView>(R.id.vodEpisodeAction)
            // Only a loaded episode has a duration and an action; any other episode shows just its
            // title.
            if (episode is VodEpisodeViewStateLoaded) {
                duration.text = episode.duration
                when {
                    // Playable wins over orderable; the play label gets no listener of its own, so
                    // a tap on it reaches the row.
                    episode.isPlayable -> action.setText(R.string.play)
                    episode.isOrderable && episode.price != null -> {
                        action.text = getString(R.string.shop_from, episode.price)
                        // The price's own listener takes the tap, so choosing the price selects
                        // the episode for ordering without running the row's click.
                        action.setOnClickListener { presenter.setSelectedEpisode(episode) }
                    }
                    else -> action.visibility = View.GONE
                }
            } else {
                action.visibility = View.GONE
            }
            // The tap is stored before onEpisodeTapped and the presenter run, since openPlayer
            // reads tappedEpisodeId.
            row.setOnClickListener {
                tappedEpisodeId = episode.id
                onEpisodeTapped?.invoke(episode.id)
                presenter.onEpisodeClicked(episode)
            }
            list.addView(row)
        }
    }

    override fun scrollToEpisode(episodeId: String) {
        // A row is found only after showEpisodes has drawn it; before that the call does nothing.
        val row = requireView().findViewWithTag<View>(episodeId) ?: return
        requireView().findViewById<ScrollView>(R.id.vodSeasonScroll).smoothScrollTo(0, row.top)
    }

    override fun showHasPurchases(hasPurchases: Boolean) {
        // The rows already show which episodes play; the season's own offer is decided in the order sheet.
    }

    /** Plays the tapped episode the way the series screen's watch button plays its chosen one. */
    override fun openPlayer() {
        // Plays only when this page sits inside a VodSeriesDetailFragment and a row has been
        // tapped; otherwise nothing happens.
        val series = parentFragment as? VodSeriesDetailFragment ?: return
        // Selecting first makes onPlayClicked play this episode rather than whatever the series
        // screen had selected.
        series.presenter.selectEpisode(tappedEpisodeId ?: return)
        series.presenter.onPlayClicked()
    }

    /**
     * Needs the activity to implement VodSeriesDetailFragment.Listener; with any other activity
     * the episode doesn't play.
     */
    override fun playEpisode(vodEpisodePlayableData: VodEpisodePlayableData, vodStatus: VodStatus?) {
        (activity as? VodSeriesDetailFragment.Listener)?.openWatchIntent(
            VodEpisodeWatchIntentParams(vodEpisodePlayableData, vodStatus, Tracking.TrackingObject(""), -1L)
        )
    }

    override fun showContentOrderOption(contentOrderViewState: ContentOrderViewState) {
        // Shown under childFragmentManager with its TAG, which is how hideOrderOptions finds it
        // again.
        ContentOrderOptionsBottomSheet.newInstance(contentOrderViewState).also {
            it.setListener(this)
            it.show(childFragmentManager, ContentOrderOptionsBottomSheet.TAG)
        }
    }

    override fun onOptionSelected(contentOrderOptionViewState: ContentOrderOptionViewState) {
        presenter.onContentOrderOption(contentOrderOptionViewState)
    }

    /**
     * dismissAllowingStateLoss lets the sheet close even after the state is saved; with no sheet
     * shown, nothing happens.
     */
    override fun hideOrderOptions() {
        (childFragmentManager.findFragmentByTag(ContentOrderOptionsBottomSheet.TAG) as? ContentOrderOptionsBottomSheet)?.dismissAllowingStateLoss()
    }

    override fun showOrderOptions(orderOptionsViewState: OrderOptionsViewState, vodType: VodType) {
        VodOrderOptionsDialog.newInstance(orderOptionsViewState.orderOptions, vodType).also {
            it.setListener(this)
            it.show(childFragmentManager, VodOrderOptionsDialog.TAG)
        }
    }

    override fun onOptionPicked(orderOptionViewState: OrderOptionViewState) {
        presenter.showOrderConfirmation(orderOptionViewState)
    }

    override fun showOrderConfirmation(orderConfirmationViewState: OrderConfirmationViewState) {
        VodOrderConfirmationDialog.newInstance(orderConfirmationViewState).also {
            it.setListener(this)
            it.show(childFragmentManager, VodOrderConfirmationDialog.TAG)
        }
    }

    /**
     * The confirmation dialog's callback; it shares its name with the sheet's onOptionSelected,
     * and the parameter type picks the overload.
     */
    override fun onOptionSelected(optionViewState: OrderOptionViewState) {
        presenter.purchaseOption(optionViewState)
    }

    override fun showPurchaseSuccess(vodId: String, teasableType: String, token: String?) {
        toastProvider.show(getString(R.string.vod_purchase_success_message), Toast.LENGTH_LONG)
    }

    /**
     * The first button dismisses and retries the same option; the second only dismisses.
     */
    override fun showOrderError(orderOptionViewState: OrderOptionViewState) {
        alertDialogProvider.showPurchaseFailedDialog(
            DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                presenter.retryOrder(orderOptionViewState)
            },
            DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
        )
    }

    companion object {
        private const val ARG_SEASON_ID = "VOD_SEASON_ID"

        @JvmStatic
        fun newInstance(seasonId: String): SeasonEvents = SeasonEvents().apply {
            // The id is kept in the arguments, which the fragment gets back when recreated, so
            // seasonId still answers.
            arguments = Bundle().apply { putString(ARG_SEASON_ID, seasonId) }
        }
    }
}

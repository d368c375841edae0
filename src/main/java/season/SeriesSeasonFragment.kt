/*
 * Shows one season's episodes of a series as a list inside a parent SeriesFragment, which must
 * also implement Listener. Dependencies come from the parent's series component. The season
 * presenter drives the list through the SeriesSeasonView callbacks, and this fragment relays most
 * results (recording counts, options state, loading and refresh events, episode actions) up to the
 * parent. A HubActionModeCallback handles multi-select: entering and leaving it toggles selection
 * in the adapter, while select-all, sort and delete choices go back to the presenter. Season
 * number and restore flag arrive as arguments built by newInstance and are read in onCreate.
 */
package season

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sak.player.R
import com.lanvonex.core.component.hub.options.BaseFilterAndSortOptionsDialog
import com.lanvonex.core.component.hub.options.OptionsAction
import com.lanvonex.core.component.hub.options.OptionsViewState
import com.lanvonex.core.component.hub.series.EpisodeAction
import com.lanvonex.core.component.hub.series.EpisodeAdapter
import com.lanvonex.core.component.hub.series.EpisodeListView
import com.lanvonex.core.component.hub.series.EpisodeViewState
import com.lanvonex.core.component.hub.series.season.SeriesSeasonPresenter
import com.lanvonex.core.component.hub.series.season.SeriesSeasonView
import com.lanvonex.core.tracking.Tracking
import components.FragmentComponent
import dialogs.ControlsDialogProvider
import fragments.BaseFragment
import app.hub.filter.HubActionModeCallback
import app.hub.filter.SortAndFilterOptionsDialog
import jc.FilterAndSort
import huboptions.HubOptions
import huboptions.HubOptionsAction
import javax.inject.Inject
import app.config2.ViewIds
import presenters.RecordingPresenter
import presenters.TimeProgressPresenter
import providers.Provider
import recording.RecordingViewState
import app.hub.listener.TrackingObjectProvider
import series.SeriesFragment
import toast.ToastProvider

class SeriesSeasonFragment : BaseFragment(), SeriesSeasonView, EpisodeListView, TrackingObjectProvider,
    BaseFilterAndSortOptionsDialog.Listener, HubActionModeCallback.HubActionModeListener {
    /**
     * Contract the parent fragment must implement; onAttach casts the parent to it, so a parent of
     * any other type fails there.
     */
    interface Listener : EpisodeListView {
        fun onRecordingCountChanged(count: Int)

        fun setOptionsViewState(optionsViewState: OptionsViewState)

        fun onRefreshFinished()

        fun onRecordingAction(filterAndSortListener: FilterAndSort.FilterAndSortListener?)

        fun onSelectionModeEntered()

        fun onLoadingFinished()

        fun onLoadMore()

        fun onFilterReset()
    }

    /**
     * Set in onAttach and cleared in onDetach; every call goes through ?., so calls made while
     * detached do nothing.
     */
    private var listener: Listener? = null

    @Inject
    lateinit var seriesSeasonPresenterProvider: Provider<SeriesSeasonPresenter>

    @Inject
    lateinit var liveProgressTimeViewPresenterProvider: Provider<TimeProgressPresenter>

    @Inject
    lateinit var recordingStatusLiveIconPresenterProvider: Provider<RecordingPresenter>

    @Inject
    lateinit var alertDialogProvider: ControlsDialogProvider

    @Inject
    lateinit var toastProvider: ToastProvider

    /**
     * Filled in injectDependencies; all uses go through ?., so calls made before that point do
     * nothing.
     */
    private var seasonPresenter: SeriesSeasonPresenter? = null

    @Inject
    lateinit var filterAndSortOptionsDialogProvider: Provider<SortAndFilterOptionsDialog>

    @LayoutRes
    override fun getLayoutResId(): Int
        = R.layout.fragment_series_season

    private val episodeAdapter = EpisodeAdapter()

    /**
     * Owns the action mode used for multi-select; it has this fragment as its listener only
     * between onStart and onStop.
     */
    private val filterSortDialogs = HubActionModeCallback()

    override fun injectFragmentComponent(fragmentComponent: FragmentComponent) {
        // Dependencies are injected through the parent's series component in attachSeasonPresenter
    }

    override fun injectDependencies() {
        (parentFragment as SeriesFragment).seriesComponent.inject(this)
        seasonPresenter = seriesSeasonPresenterProvider.get()
        seasonPresenter?.setActive(userVisibleHint)
    }

    override fun showEpisodes(episodes: List<EpisodeViewState>) {
        episodeAdapter.submitList(episodes)
    }

    override fun scrollToEpisode(position: Int) {
        requireView().findViewById<RecyclerView>(ViewIds.episodesRecyclerView).m1(position)
        // Load more if current position is approaching the end of the list
        if (episodeAdapter.itemCount > LOAD_MORE_THRESHOLD && position >= episodeAdapter.itemCount - LOAD_MORE_THRESHOLD) {
            // With 10 items and LOAD_MORE_THRESHOLD 2, positions 8 and above ask the parent for
            // more; lists of 2 items or fewer never do.
            listener?.onLoadMore()
        }
    }

    override fun setOptionsViewState(optionsViewState: OptionsViewState) {
        listener?.setOptionsViewState(optionsViewState)
    }

    override fun showFilterAndSortOptions(hubOptions: HubOptions) {
        // Each call builds a new dialog, and this fragment, as
        // BaseFilterAndSortOptionsDialog.Listener, receives its choices.
        val dialog = filterAndSortOptionsDialogProvider.get()
        dialog.setFilterListener(this)
        dialog.hubOptions = hubOptions
        dialog.show(childFragmentManager, null)
    }

    override fun onRevert() {
        // Requires the hosting context to be an AppCompatActivity; the cast fails otherwise.
        filterSortDialogs.attachToActivity(context as AppCompatActivity)
    }

    override fun resetSelectionMode() {
        filterSortDialogs.finishActionMode()
    }

    override fun onSortApplied() {
        // Registers a one-shot layout listener. On the first global layout after the sort it
        // removes itself and then passes 0 to m1, so that step waits until the re-sorted list has
        // been laid out.
        requireView().findViewById<RecyclerView>(ViewIds.episodesRecyclerView).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                requireView().findViewById<RecyclerView>(ViewIds.episodesRecyclerView).viewTreeObserver.removeOnGlobalLayoutListener(this)
                requireView().findViewById<RecyclerView>(ViewIds.episodesRecyclerView).m1(0)
            }
        })
    }

    override fun onActionModeStarted() {
        episodeAdapter.setSelectionEnabled(true)
        listener?.onSelectionModeEntered()
    }

    override fun onActionModeFinished() {
        seasonPresenter?.onSelectionComplete()
        episodeAdapter.setSelectionEnabled(false)
        listener?.onRefreshFinished()
    }

    override fun onSelectAll() {
        seasonPresenter?.selectAllEpisodes()
    }

    override fun onUnselectAll() {
        seasonPresenter?.unselectAllEpisodes()
    }

    override fun showRemovalConfirmation(messageRes: Int) {
        alertDialogProvider.showBatchRemovalWarning(messageRes, DialogInterface.OnClickListener { dialog, which -> onConfirmDialogClick(dialog, which) })
    }

    /**
     * Ignores both dialog and which; any click delivered here deletes the presenter's current
     * selection.
     */
    private fun onConfirmDialogClick(dialog: DialogInterface?, which: Int) {
        seasonPresenter?.deleteSelected()
    }

    override fun showRecordingsDeleted(nbr: Int) {
        // nbr both picks the plural form and fills the format argument, so 3 selects the form for
        // 3 and prints 3.
        val quantityString = resources.getQuantityString(
                R.plurals.batch_recording_removal_success_message,
                nbr, nbr)
        toastProvider.showToast(quantityString, Toast.LENGTH_SHORT)
    }

    override fun showLoading() {
        // Hands scrollListener to the list through l; after that, each scroll forwards its
        // vertical delta to the presenter's onSwipe.
        requireView().findViewById<RecyclerView>(ViewIds.episodesRecyclerView).l(scrollListener)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Keeps the presenter's active state in step with visibility; injectDependencies seeds the
        // same state from userVisibleHint.
        seasonPresenter?.setActive(isVisibleToUser)
    }

    override fun getPresenter(): SeriesSeasonPresenter?
        = seasonPresenter

    override fun showEmptyState() {
        listener?.onLoadingFinished()
    }

    override fun onEpisodeRecordingChanged(episodeViewState: EpisodeViewState, recordingViewState: RecordingViewState) {
        listener?.onEpisodeRecordingChanged(episodeViewState, recordingViewState)
    }

    override fun getScreenTrackingObject(): Tracking.TrackingObject?
        = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException unless the parent fragment implements Listener.
        listener = parentFragment as Listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            // Bundle.get returns Any?, so these casts assume newInstance wrote both keys; the key
            // strings here must match the ones written there.
            seasonPresenter?.seasonNumber = (args.get(SEASON_NO) as Int)
            // The threshold is one density-independent pixel converted to pixels and truncated:
            // density 2.75 gives 2, and a missing context gives 0.
            seasonPresenter?.setSwipeThreshold((1 * (context?.resources?.displayMetrics?.density ?: 0F)).toInt())
            seasonPresenter?.setRestoring(args.get("scrollToNextEpisode") as Boolean)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the presenter and drops the adapter's selection listener so neither keeps
        // calling into the destroyed view; the adapter itself is a field and is reused for the
        // next view.
        seasonPresenter?.detachView()
        episodeAdapter.setSelectionListener(null)
        requireView().findViewById<RecyclerView>(ViewIds.episodesRecyclerView).adapter = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onStart() {
        super.onStart()
        // Action-mode callbacks reach this fragment only while it is started; onStop clears them.
        filterSortDialogs.setListener(this)
    }

    override fun onStop() {
        super.onStop()
        filterSortDialogs.setListener(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter gets per-item presenter providers for progress time and recording status,
        // plus this fragment as episode and selection listener, before the presenter is attached.
        requireView().findViewById<RecyclerView>(ViewIds.episodesRecyclerView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(ViewIds.episodesRecyclerView).adapter = episodeAdapter
        episodeAdapter.setProgressPresenterProvider(liveProgressTimeViewPresenterProvider)
        episodeAdapter.setRecordingPresenterProvider(recordingStatusLiveIconPresenterProvider)
        episodeAdapter.setEpisodeListener(this)
        episodeAdapter.setSelectionListener(this)
        seasonPresenter?.attachView(this)
    }

    /**
     * Returns the same SeriesInfo screen object for every position.
     */
    override fun getTrackingObject(position: Int): Tracking.TrackingObject =
        Tracking.TrackingScreens.SeriesInfo

    override fun onEpisodeAction(episodeAction: EpisodeAction, trackingObject: Tracking.TrackingObject) {
        listener?.onEpisodeAction(episodeAction, trackingObject)
    }

    override fun onEpisodeClicked(episodeViewState: EpisodeViewState) {
        seasonPresenter?.onItemClicked(episodeViewState)
    }

    override fun refreshSelection(selectedRecordingProvider: HubOptionsAction) {
        episodeAdapter.setRecordingProvider(selectedRecordingProvider)
        // The new provider replaces the adapter's selection source, and its selectedCount is
        // reported to the parent as the recording count.
        listener?.onRecordingCountChanged(selectedRecordingProvider.selectedCount())
    }

    override fun onSortSelected(sort: String) {
        seasonPresenter?.applySort(sort)
    }

    override fun setSelectAllAction(toggleState: OptionsAction) {
        filterSortDialogs.setToggleState(toggleState)
    }

    override fun setOptionsListener(optionsListener: FilterAndSort.FilterAndSortListener) {
        listener?.onRecordingAction(optionsListener)
    }

    override fun showUnavailable() {
        listener?.onFilterReset()
    }

    override fun applyFilter(filterParam: String, filterValue: String, selected: Boolean) {
        // Filter changes are not handled by the season list
    }

    /**
     * Forwards only dy, the vertical scroll delta, and ignores dx; it is attached in showLoading.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            seasonPresenter?.onSwipe(dy)
        }
    }

    companion object {
        private const val SEASON_NO = "SEASON_NO"

        /**
         * Number of trailing items within which scrollToEpisode calls onLoadMore.
         */
        private const val LOAD_MORE_THRESHOLD = 2

        /**
         * Stores the season number and scroll flag in the arguments bundle, which survives
         * fragment recreation; onCreate reads them back.
         */
        fun newInstance(seasonNo: Int, scrollToNextEpisode: Boolean): SeriesSeasonFragment {
            val fragment = SeriesSeasonFragment()
            val args = Bundle()
            args.putInt(SEASON_NO, seasonNo)
            args.putBoolean("scrollToNextEpisode", scrollToNextEpisode)
            fragment.arguments = args
            return fragment
        }
    }
}

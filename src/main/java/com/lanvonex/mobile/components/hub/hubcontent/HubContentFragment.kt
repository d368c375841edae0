/*
 * Shows a paged collection of teasers in a RecyclerView, either as an autofitting grid or a linear
 * list, and passes user actions on to a TeaserCollectionPresenter or to the parent fragment.
 * onCreate reads the view type and HubContent from the arguments and builds the presenter.
 * onViewCreated installs an adapter and layout, sizes the filter bar and then attaches the
 * presenter, which drives the screen through the TeaserCollectionView callbacks such as
 * showTeasers, showTeaserCount and showFilterSheet. Batch selection runs through
 * HubActionModeCallback: its start and finish callbacks switch the adapter's selection mode on and
 * off, and removal happens only after a confirmation dialog. The adapter, layout manager and grid
 * decoration are mutable fields that switchViewType replaces together.
 */
package com.lanvonex.mobile.components.hub.hubcontent

import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sak.player.R
import com.lanvonex.android.common_ui.GridAutofitLayoutManager
import com.lanvonex.core.component.hub.HubPage
import com.lanvonex.core.component.hub.hubcontent.HubContent
import com.lanvonex.core.component.hub.hubcontent.HubContentViewType
import com.lanvonex.core.component.hub.options.BaseFilterAndSortOptionsDialog
import com.lanvonex.core.component.hub.options.OptionsAction
import com.lanvonex.core.component.hub.options.OptionsViewState
import com.lanvonex.core.component.hub.teaser.collection.TeaserCollectionPresenter
import com.lanvonex.core.component.hub.teaser.collection.TeaserCollectionPresenterFactory
import com.lanvonex.core.component.hub.teaser.collection.TeaserCollectionView
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.core.tracking.Tracking.TrackingObject
import com.lanvonex.core.tracking.TrackingContext
import com.lanvonex.core.tracking.model.InteractionTrackingData
import com.lanvonex.core.util.ProgramDateFormatter
import com.lanvonex.mobile.components.hub.PagingScrollListener
import com.lanvonex.mobile.components.hub.options.EditFilterAndSortView
import com.lanvonex.mobile.fragments.BaseFragment
import com.lanvonex.mobile.models.DrawerItem
import action.OpenProgramDetailsAction
import action.TeaserActionListener
import decoration.GridItemDecoration
import ads.ui.DialogHelper
import app.hub.filter.HubActionModeCallback
import app.hub.filter.SortAndFilterOptionsDialog
import app.config2.ViewIds
import app.injection.ZapiImageUrlFactory
import injection.FragmentComponent
import tracking.interaction.InteractionTrackingFactory
import javax.inject.Inject
import kotlin.math.abs
import app.hub.listener.TrackingObjectProvider
import mm.a_2
import sorting.FilterAndSort
import options.HubOptions
import options.HubOptionsAction
import presenters.RecordingPresenter
import presenters.TimeProgressPresenter
import recording.RecordingViewState
import app.teaser.AvodTeaser
import app.teaser.EditorialPageTeaser
import app.teaser.ProgramTeaser
import teaser.Teaser
import hub.teaser.adapter.TeaserDiffCallbacks
import teaseradapter.TeaserGridAdapter
import teaseradapter.TeaserListAdapter
import toast.ToastProvider

/**
 * Fragment that displays the teasers of a [HubContent] as a grid or a list.
 */
class HubContentFragment : BaseFragment(),
    TeaserCollectionView,
    TeaserActionListener,
    BaseFilterAndSortOptionsDialog.Listener,
    TrackingObjectProvider,
    FilterAndSort.FilterAndSortListener,
    HubActionModeCallback.HubActionModeListener {

    /**
     * Contract the parent fragment must implement. onAttach casts parentFragment to it, so hosting
     * this fragment under any other parent, or with no parent at all, fails with an exception.
     */
    interface Listener : TeaserActionListener, TeaserCollectionView.Listener {
        /**
         * Returning null makes getTrackingObject fall back to Tracking.EMPTY.
         */
        fun getInteractionTrackingObject(collectionId: String, data: InteractionTrackingData): Tracking.TrackingObject?
    }

    companion object {
        private const val HUB_CONTENT_VIEW_STATE = "HUB_CONTENT_VIEW_STATE"
        private const val HUB_CONTENT_VIEW_TYPE = "HUB_CONTENT_VIEW_TYPE"
        /**
         * Offset handed to every PagingScrollListener created in showTeaserCount, together with
         * the page size.
         */
        private const val SPAN_OFFSET = 4

        /**
         * Content and view type go into the arguments bundle rather than the constructor, so the
         * system can rebuild the fragment with them. The view type is stored as its Int viewType
         * and turned back into an enum with HubContentViewType.fromInt in onCreate.
         */
        fun newInstance(hubContent: HubContent, hubContentViewType: HubContentViewType): HubContentFragment {
            val fragment = HubContentFragment()
            val args = Bundle()
            args.putParcelable(
                HUB_CONTENT_VIEW_STATE,
                hubContent
            )
            args.putInt(HUB_CONTENT_VIEW_TYPE, hubContentViewType.viewType)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Assigned only in onCreate, and only when arguments exist. On a fragment built without
     * newInstance, any use throws UninitializedPropertyAccessException.
     */
    private lateinit var teaserCollectionPresenter: TeaserCollectionPresenter

    @Inject
    lateinit var teaserCollectionPresenterFactory: TeaserCollectionPresenterFactory

    @Inject
    lateinit var liveProgressTimeViewPresenterProvider: a_2<TimeProgressPresenter>

    @Inject
    lateinit var recordingStatusLiveIconPresenterProvider: a_2<RecordingPresenter>

    @Inject
    lateinit var zapiImageUrlFactory: ZapiImageUrlFactory

    @Inject
    lateinit var filterAndSortOptionsDialogProvider: a_2<SortAndFilterOptionsDialog>

    @Inject
    lateinit var alertDialogProvider: DialogHelper

    @Inject
    lateinit var dateFormatHelper: ProgramDateFormatter

    @Inject
    lateinit var toastProvider: ToastProvider

    /**
     * Set in onAttach and cleared in onDetach. Every forwarding call uses ?., so events that
     * arrive while detached are dropped.
     */
    private var parentListener: Listener? = null
    /**
     * Holds the current PagingScrollListener so that showTeaserCount can remove the old one before
     * adding a new one. Without that removal, listeners would stack and each would request pages.
     */
    private var gridSpacingDecoration: PagingScrollListener? = null
    /**
     * Replaced on every view type switch; the old adapter's currentList is carried into the new
     * one.
     */
    private var adapter: TeaserDiffCallbacks? = null
    /**
     * Last seen orientation, so onConfigurationChanged reacts only to a real change.
     */
    private var orientation: Int = 0
    /**
     * The layout manager last set by switchViewType; notifyRefreshed scrolls through it.
     */
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Non-null only in grid mode. The exact instance is kept so it can be removed before another
     * is added, which stops item spacing from piling up over repeated switches.
     */
    private var gridItemDecoration: GridItemDecoration? = null
    private var viewType: HubContentViewType = HubContentViewType.GRID

    /**
     * Drives the contextual action mode for batch selection. It calls back into this fragment only
     * after setListener(this) in onViewCreated.
     */
    private val optionsController = HubActionModeCallback()
    /**
     * Lazy because resources are reachable only once the fragment is attached. Width plus padding
     * is the column width given to GridAutofitLayoutManager.
     */
    private val carouselItemWidth by lazy {
        resources.getDimensionPixelSize(R.dimen.mobile_carrousel_item_width)
    }
    private val highlightItemPadding by lazy {
        resources.getDimensionPixelSize(R.dimen.mobile_highlights_carrousel_item_padding)
    }
    /**
     * Display density truncated to an Int, for example 2.75 becomes 2. onScrolled ignores vertical
     * moves smaller than this.
     */
    private val densityPixels by lazy {
        (resources.displayMetrics.density * 1.0f).toInt()
    }

    init {
        val trackingContext = TrackingContext.GRID
    }

    override fun getLayoutResId() = R.layout.fragment_hub_content

    override fun injectDependencies(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    /**
     * Wires the listener and the presenter providers into a grid adapter, installs it on the
     * RecyclerView, then submits the teasers. view!! throws if no view exists yet or any longer.
     */
    private fun createGridAdapter(teasers: List<Teaser>): TeaserDiffCallbacks {
        return TeaserGridAdapter(this).apply {
            setListener(this@HubContentFragment)
            setLiveProgressTimeViewPresenterProvider(liveProgressTimeViewPresenterProvider)
            setRecordingStatusLiveIconPresenterProvider(recordingStatusLiveIconPresenterProvider)
            setDateFormatHelper(dateFormatHelper)
            setZapiImageUrlFactory(zapiImageUrlFactory)
            view!!.findViewById<RecyclerView>(ViewIds.recyclerView).adapter = this
            submitList(teasers)
        }
    }

    /**
     * Same wiring as createGridAdapter but with a list adapter. Keep the two in step, or one mode
     * will lose callbacks after a switch.
     */
    private fun createListAdapter(teasers: List<Teaser>): TeaserDiffCallbacks {
        return TeaserListAdapter(this).apply {
            setListener(this@HubContentFragment)
            setLiveProgressTimeViewPresenterProvider(liveProgressTimeViewPresenterProvider)
            setRecordingStatusLiveIconPresenterProvider(recordingStatusLiveIconPresenterProvider)
            setDateFormatHelper(dateFormatHelper)
            setZapiImageUrlFactory(zapiImageUrlFactory)
            view!!.findViewById<RecyclerView>(ViewIds.recyclerView).adapter = this
            submitList(teasers)
        }
    }

    /**
     * Installs an empty adapter for the current viewType. switchViewType, called right after in
     * onViewCreated, replaces it and reuses its empty currentList.
     */
    private fun updateAdapter() {
        adapter = when (viewType) {
            HubContentViewType.GRID -> createGridAdapter(emptyList())
            else -> createListAdapter(emptyList())
        }
    }

    /**
     * Confirm handler of the batch removal warning; the dialog and the button index are not used.
     */
    private fun onClearConfirmed(di: DialogInterface, i: Int) {
        teaserCollectionPresenter.removeSelected()
    }

    /**
     * Asks the user to confirm removing i selected items. Only the confirm handler
     * onClearConfirmed leads to removeSelected.
     */
    override fun showSelectedCount(i: Int) {
        alertDialogProvider.showBatchRemovalWarning(i, ::onClearConfirmed)
    }

    override fun showSortOptions(optionsViewState: OptionsViewState) {
        view!!.findViewById<EditFilterAndSortView>(ViewIds.editFilterAndSortView).setOptionsViewState(optionsViewState)
    }

    override fun onSortSelected(sort: String) {
        teaserCollectionPresenter.setSort(sort)
    }

    override fun onUnselectAll() {
        teaserCollectionPresenter.deselectAll()
    }

    /**
     * The plural form is picked by count and count is also the format argument, so 1 yields the
     * singular message and 3 the plural one.
     */
    override fun showRemovedRecordings(count: Int) {
        val message = resources.getQuantityString(
            R.plurals.batch_recording_removal_success_message,
            count,
            count
        )
        toastProvider.showToast(message, Toast.LENGTH_SHORT)
    }

    /**
     * No screen-level tracking object; per-item tracking goes through getTrackingObject.
     */
    override fun getScreenTrackingObject(): TrackingObject? = null

    override fun initializeView() {
        // The same scrollListener instance is removed again in onDestroyView.
        view!!.findViewById<RecyclerView>(ViewIds.recyclerView).addOnScrollListener(scrollListener)
    }

    /**
     * Replaces the paging listener each time the presenter reports a page size. The new listener
     * passes the page it computes to loadPage.
     */
    override fun showTeaserCount(pageSize: Int) {
        gridSpacingDecoration?.let {
            view!!.findViewById<RecyclerView>(ViewIds.recyclerView).removeOnScrollListener(it)
        }
        gridSpacingDecoration = PagingScrollListener(
            SPAN_OFFSET,
            pageSize
        ) { page -> teaserCollectionPresenter.loadPage(page) }.also {
            view!!.findViewById<RecyclerView>(ViewIds.recyclerView).addOnScrollListener(it)
        }
    }

    override val drawerItem: DrawerItem = DrawerItem.NONE

    fun getNavigationItemId(): Int = -1

    override fun onAvodTeaserClicked(avodTeaser: AvodTeaser) {
        parentListener?.onAvodTeaserClicked(avodTeaser)
    }

    override fun onEditorialPageTeaserClicked(editorialPageTeaser: EditorialPageTeaser) {
        parentListener?.onEditorialPageTeaserClicked(editorialPageTeaser)
    }

    override fun openFilterMenu() {
        // The cast requires the host context to be an AppCompatActivity, otherwise it throws
        // ClassCastException.
        optionsController.attachToActivity(context as AppCompatActivity)
    }

    override fun showTitle(subNavigationId: String) {
        parentListener?.onTeaserCollectionSelected(subNavigationId)
    }

    override fun onEditClicked() {
        teaserCollectionPresenter.showFilterMenu()
    }

    /**
     * Diffed update on whichever adapter is current; it does nothing if no adapter exists yet.
     */
    override fun showTeasers(teasers: List<Teaser>) {
        adapter?.submitList(teasers)
    }

    /**
     * Creates a new dialog on each call. Through FilterAndSortListener, a filter choice comes back
     * to applyFilter and then to the presenter. The dialog is shown on parentFragmentManager with
     * no tag.
     */
    override fun showFilterSheet(hubOptions: HubOptions) {
        filterAndSortOptionsDialogProvider.get().apply {
            setFilterListener(this@HubContentFragment)
            this.hubOptions = hubOptions
            show(this@HubContentFragment.parentFragmentManager, null)
        }
    }

    override fun showOptionAction(toggleState: OptionsAction) {
        optionsController.setToggleState(toggleState)
    }

    /**
     * Entering selection: the adapter shows selection controls, the parent is told through
     * onViewDetached and the edit bar cancels editing. onActionModeFinished reverses each of these
     * steps.
     */
    override fun onActionModeStarted() {
        adapter?.setSelectionMode(true)
        parentListener?.onViewDetached()
        view!!.findViewById<EditFilterAndSortView>(ViewIds.editFilterAndSortView).cancelEdit()
    }

    fun clear() {
        teaserCollectionPresenter.clearSelection()
    }

    override fun showHubPage(page: HubPage) {
        super.showHubPage(page)
    }

    override fun showFilterCount(visibility: Int, count: Int) {
        // visibility is passed straight through as an Android View visibility constant.
        view!!.findViewById<TextView>(ViewIds.countTextView).apply {
            text = count.toString()
            this.visibility = visibility
        }
    }

    override fun showEmptyState() {
        parentListener?.onViewAttached(this)
    }

    override fun applyFilter(filterParam: String, filterValue: String, hasAttached: Boolean) {
        teaserCollectionPresenter.applyFilter(filterParam, filterValue, hasAttached)
    }

    /**
     * Rebuilds the layout manager, decoration and adapter for the requested type while keeping the
     * current teasers. Grid removes any old decoration before adding a new one; list removes it
     * and clears the field. Any other type keeps the existing layout manager and adapter. Nothing
     * happens while detached, because context is null.
     */
    fun switchViewType(viewType: HubContentViewType) {
        context?.let { context ->
            orientation = resources.configuration.orientation
            // Filled from the old adapter before it is replaced, so the shown items survive the
            // switch.
            var currentItems: MutableList<Teaser>? = null
            layoutManager = when (viewType) {
                HubContentViewType.GRID -> {
                    GridAutofitLayoutManager(
                        context,
                        carouselItemWidth + highlightItemPadding,
                        orientation
                    ).also {
                        gridItemDecoration?.let {
                            view!!.findViewById<RecyclerView>(ViewIds.recyclerView).removeItemDecoration(it)
                        }
                        gridItemDecoration = GridItemDecoration(highlightItemPadding).also {
                            view!!.findViewById<RecyclerView>(ViewIds.recyclerView).addItemDecoration(it)
                        }
                        currentItems = adapter?.currentList
                        adapter = createGridAdapter(currentItems ?: emptyList())
                    }
                }
                HubContentViewType.LIST -> {
                    LinearLayoutManager(context).also {
                        gridItemDecoration?.let {
                            view!!.findViewById<RecyclerView>(ViewIds.recyclerView).removeItemDecoration(it)
                        }
                        gridItemDecoration = null
                        currentItems = adapter?.currentList
                        adapter = createListAdapter(currentItems ?: emptyList())
                    }
                }
                else -> layoutManager
            }

            // Assigned after the branch, because the new adapter was already installed inside the
            // branch.
            view!!.findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = layoutManager
            // Forces a full rebind, since item views differ between grid and list.
            adapter?.notifyDataSetChanged()
        }
    }

    override fun bindOptions(selectedRecordingProvider: HubOptionsAction) {
        adapter?.setRecordingSelection(selectedRecordingProvider)
        view!!.findViewById<EditFilterAndSortView>(ViewIds.editFilterAndSortView)
            .onSelectionChanged(selectedRecordingProvider.selectedCount())
    }

    /**
     * Moves smaller than densityPixels are filtered out. For example, with densityPixels 3: dy 5
     * hides the options, dy -2 is ignored and dy -4 refreshes their state.
     */
    fun onScrolled(dy: Int) {
        if (abs(dy) >= densityPixels) {
            if (dy > 0) {
                view!!.findViewById<EditFilterAndSortView>(ViewIds.editFilterAndSortView).hideOptions()
            } else {
                view!!.findViewById<EditFilterAndSortView>(ViewIds.editFilterAndSortView).refreshState()
            }
        }
    }

    /**
     * Passes only the vertical delta on; scroll state changes are ignored.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            onScrolled(dy)
        }
    }

    /**
     * Tapping a program teaser toggles its selection. Opening details arrives separately through
     * onTeaserAction.
     */
    override fun onProgramTeaserClicked(programTeaser: ProgramTeaser) {
        teaserCollectionPresenter.toggleSelection(programTeaser)
    }

    override fun onTeaserAction(teaserAction: OpenProgramDetailsAction, trackingReferenceLabel: TrackingObject) {
        parentListener?.onTeaserAction(teaserAction, trackingReferenceLabel)
    }

    override fun onRecordingClick(programTeaser: ProgramTeaser, programId: Long) {
        parentListener?.onRecordingClick(programTeaser, programId)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws if the parent fragment is missing or does not implement Listener.
        parentListener = parentFragment as Listener
    }

    /**
     * Only a GridAutofitLayoutManager is told about the new orientation; a list layout needs
     * nothing. orientation is still stored in list mode.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        newConfig.orientation.let { newOrientation ->
            if (newOrientation != orientation) {
                orientation = newOrientation
                (layoutManager as? GridAutofitLayoutManager)?.updateOrientation(newOrientation)
            }
        }
    }

    /**
     * With no arguments, the presenter is never created and later calls throw. The factory gets
     * the content id and page size from HubContent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            viewType = HubContentViewType.fromInt(args.getInt(HUB_CONTENT_VIEW_TYPE))
            (args.get(HUB_CONTENT_VIEW_STATE) as HubContent).let { hubContent ->
                teaserCollectionPresenter = teaserCollectionPresenterFactory.create(
                    hubContent.contentId, hubContent.perPage,
                    false
                )
            }
        }
    }

    /**
     * Releases the presenter, clears the listener references to this fragment, detaches the
     * adapter and removes the scroll listener added in initializeView.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        teaserCollectionPresenter.onDestroy()
        optionsController.setListener(null)
        adapter?.setListener(null)
        view!!.findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            setAdapter(null)
            removeOnScrollListener(scrollListener)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Pairs with onAttach, so no forwarding reaches a parent the fragment has left.
        parentListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<EditFilterAndSortView>(ViewIds.editFilterAndSortView).setOnEditFilterAndSortListener(this)

        // Order matters here. Adapter and layout are in place before attachView, so an immediate
        // showTeasers callback finds an adapter instead of being dropped silently by adapter?.
        updateAdapter()
        switchViewType(viewType)
        // Uses the freshly created view, so it must run after the view exists.
        adjustFilterBarHeight()
        optionsController.setListener(this)
        teaserCollectionPresenter.attachView(this)
    }

    override fun onRecordingActionClicked(
        programTeaser: ProgramTeaser,
        recordingViewState: RecordingViewState
    ) {
        parentListener?.onRecordingActionClicked(programTeaser, recordingViewState)
    }

    override fun onSelectAll() {
        teaserCollectionPresenter.selectAll()
    }

    override fun showTitleAndCount(title: String, count: Int) {
        parentListener?.onItemClicked(title)
    }

    override fun notifyRefreshed() {
        // The scroll waits for the next global layout, so it takes effect after the refreshed
        // items are laid out. The listener removes itself, so it fires once per refresh.
        view!!.findViewById<RecyclerView>(ViewIds.recyclerView).viewTreeObserver.let { observer ->
            observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    observer.removeOnGlobalLayoutListener(this)
                    layoutManager?.scrollToPosition(0)
                }
            })
        }
    }

    fun onActionItemClicked() {
        teaserCollectionPresenter.hideLoading()
    }

    /**
     * Builds interaction data from the collection id, the position and the current items (empty if
     * no adapter). Falls back to Tracking.EMPTY when there is no parent or the parent returns
     * null.
     */
    override fun getTrackingObject(position: Int): TrackingObject {
        val data = InteractionTrackingFactory.buildInteractionTrackingData(
            teaserCollectionPresenter.collectionId, position,
            adapter?.currentList ?: emptyList()
        )

        return parentListener?.getInteractionTrackingObject(
            teaserCollectionPresenter.collectionId,
            data
        ) ?: Tracking.EMPTY
    }

    override fun onCancelClicked() {
        optionsController.finishActionMode()
    }

    override fun onRemoveClicked() {
        // Removes nothing itself. Here the only route to removeSelected is the confirm button of
        // the dialog from showSelectedCount.
        teaserCollectionPresenter.updateSelectionCount()
    }

    /**
     * Leaving selection clears it, hides the selection controls, notifies the parent and returns
     * the edit bar to edit mode, mirroring onActionModeStarted.
     */
    override fun onActionModeFinished() {
        teaserCollectionPresenter.clearSelection()
        adapter?.setSelectionMode(false)
        parentListener?.onRetryClicked()
        view!!.findViewById<EditFilterAndSortView>(ViewIds.editFilterAndSortView).enterEditMode()
    }

    override fun onCancelSelection() {
        teaserCollectionPresenter.showFilters()
    }

    override fun setLoading(isLoading: Boolean) = super.setLoading(isLoading)

    /**
     * Bar height is the theme's actionBarSize plus edit_filter_sort_height. For example, 56dp at
     * density 2 gives 112 px, and adding a 40 px dimension gives 152 px. If the attribute does not
     * resolve, the height stays unchanged; when detached, the method returns early.
     */
    private fun adjustFilterBarHeight() {
        val tv = TypedValue()
        val context = context ?: return
        if (context.theme.resolveAttribute(
                android.R.attr.actionBarSize,
                tv,
                true
            )
        ) {
            val actionBarHeight =
                TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
            view!!.findViewById<EditFilterAndSortView>(ViewIds.editFilterAndSortView).let { view ->
                val layoutParams = view.layoutParams
                layoutParams.height = actionBarHeight + resources.getDimensionPixelSize(R.dimen.edit_filter_sort_height)
                view.layoutParams = layoutParams
            }
        }
    }

    override fun showHubContent(hubContent: HubContent) {
        super.showHubContent(hubContent)
    }
}

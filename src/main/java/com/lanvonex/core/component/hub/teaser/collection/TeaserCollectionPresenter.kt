/*
 * Drives a paged, filterable and sortable teaser collection screen with multi-selection and batch
 * removal of recordings. On attach it subscribes to the repository's teaser list, title/size,
 * loading flag, sub-navigation title and options streams, plus an offline metadata source, and
 * passes each emission to the view. The subscription handles are replaced on each attach and
 * handled again in onDestroy. Filter, sort, offline-data and removal changes all go through
 * scheduleRefreshDelayed, which after 500 ms resets the repository, refreshes the description and
 * reloads page 0. Selection lives in one SeasonAnalytics instance and can be inverted, in which
 * case its stored ids are the unselected ones.
 */
package com.lanvonex.core.component.hub.teaser.collection

import am.c_2
import android.view.View
import com.lanvonex.android.coremodule.util.SimpleTimer
import com.lanvonex.core.component.hub.HubPage
import com.lanvonex.core.component.hub.hubcontent.HubContent
import com.lanvonex.core.component.hub.options.OptionsAction
import com.lanvonex.core.service.response.RecordingsBatchRemovalResponse
import com.lanvonex.core.tracking.Tracking
import ie.OfflineMetadataDataSourceProvider
import jc.FilterParams
import jc.HubOptions
import jc.HubOptionsAction
import jc.SeasonAnalytics
import lc.SeasonTracker
import lc.SeasonTracker.RemovalRequest
import app.teaser.ProgramTeaser
import app.teaser.Teaser
import tracking2.TrackingDispatcher
import app.scheduler.SchedulerProvider
import xe.BasePresenter
import app.injection.subscribeObservable
import app.injection.subscribeSingle

/**
 * Presenter for Teasers
 */
class TeaserCollectionPresenter internal constructor(
    private val teaserCollectionRepository: TeaserCollectionRepository,
    private val simpleTimer: SimpleTimer,
    private val trackingHelper: TrackingDispatcher,
    private val batchRecordingRemovalUseCase: SeasonTracker,
    private val recordingSelection: SeasonAnalytics,
    private val teaserLogoDescriptionProvider: TeaserCollectionTitleMapper,
    private val offlineMetadataDataSourceProvider: OfflineMetadataDataSourceProvider
) : BasePresenter<TeaserCollectionView>(), HubOptionsAction {

    /**
     * One handle per stream, kept so each subscribe method and onDestroy can act on the previous
     * one before it is replaced or the presenter is torn down.
     */
    private var hubStateSubscription: c_2? = null
    private var teaserListSubscription: c_2? = null
    private var loadingSubscription: c_2? = null
    private var titleSubscription: c_2? = null
    private var filterParamsSubscription: c_2? = null
    private var offlineMetadataSubscription: c_2? = null
    private var selectionSubscription: c_2? = null

    /**
     * Current filters, sort, selection flags and selected ids. Each options emission replaces it
     * in onFilterChanged, while setSort, addFilter and removeFilter change it in place.
     */
    private var filterParams = HubOptions()
    /**
     * Starts with an empty title and a null content id, so openContent falls back to HubContent
     * until the first title/size emission arrives.
     */
    private var contentState = TeaserCollectionTitleViewState("", collectionId, null, -1)
    private var initialLoad = true

    /**
     * The streams are subscribed before reloadTeasers runs, so the subscribers are already
     * registered when the first fetch reports its results.
     */
    override fun attachView(view: TeaserCollectionView) {
        super.attachView(view)
        subscribeTeaserList()
        subscribeHubState()
        subscribeLoading()
        subscribeTitle()
        subscribeFilterParams()
        updateDescription()
        view.initializeView()
        subscribeOfflineMetadata()
        // Only the first attach after creation or onDestroy fetches page 0. Later attaches
        // re-subscribe but do not fetch again.
        if (initialLoad) {
            reloadTeasers()
            initialLoad = false
        }
    }

    private fun subscribeTeaserList(
    ) {
        teaserListSubscription?.D()
        // Each list goes through filterTeasers, which applies titles from the current
        // contentState. An empty result shows the empty state instead of the list.
        teaserListSubscription = teaserCollectionRepository.getTeasers()
            .map { filterTeasers(it) }
            .subscribeObservable({ teasers ->
                if (teasers.isEmpty()) {
                    view?.showEmptyState()
                } else {
                    view?.showTeasers(teasers)
                }
            })
    }

    /**
     * It does not remove entries itself. A non-empty list is handed to the title mapper with the
     * current contentState, and an empty list is returned unchanged.
     */
    private fun filterTeasers(teasers: List<Teaser>): List<Teaser> {
        return if (teasers.isNotEmpty()) {
            teaserLogoDescriptionProvider.updateTeaserTitles(contentState, teasers)
        } else {
            teasers
        }
    }

    private fun subscribeHubState() {
        hubStateSubscription?.D()
        // contentState, and with it the selection total, is updated before the view shows the
        // title and count. This way openContent and the selection counts use the latest values.
        hubStateSubscription = teaserCollectionRepository.getTitleAndSize().subscribeObservable({ viewState ->
            setContentState(viewState)
            view?.showTitleAndCount(viewState.title, viewState.count)
        })
    }

    /**
     * The delayed reload notifies the view. Unlike addFilter, no tracking event is sent.
     */
    private fun removeFilter(filterParam: String, filterValue: String) {
        filterParams.filters.remove(filterParam, filterValue)
        scheduleRefreshDelayed(true)
    }

    private fun addFilter(filterParam: String, filterValue: String) {
        filterParams.filters.add(filterParam, filterValue)
        scheduleRefreshDelayed(true)
        trackingHelper.trackEvent(
            null,
            null,
            Tracking.TrackingScreens.FEATURED_TEASER_FILTER,
            Tracking.TrackingAction.SELECT_FILTER,
            filterParam
        )
    }

    /**
     * When inverted, the stored ids are the excluded ones, so the request covers the whole hub
     * under the current filters minus those ids. For example, a total of 40 with 3 stored ids
     * removes 37 recordings. Otherwise, only the listed ids are removed.
     */
    private fun removeRecordings(includingSeasonPass: Boolean) {
        val selectedIds = recordingSelection.getSelectedIds()
        val removalRequest = if (recordingSelection.isInverted) {
            RemovalRequest.WithFilters(
                hubId = collectionId,
                excludedRecordingIds = selectedIds,
                filterParams = filterParams.filters.params,
                includingSeasonPass = includingSeasonPass
            )
        } else {
            RemovalRequest.SelectedOnly(
                recordingIds = selectedIds,
                includingSeasonPass = includingSeasonPass
            )
        }

        // onRecordingsRemoved hides the progress and resets the selection. The subscriber then
        // reports how many ids the response lists and schedules a reload without notifyRefreshed.
        selectionSubscription = batchRecordingRemovalUseCase.remove(removalRequest)
            .x(SchedulerProvider.ioScheduler())
            .m(::onRecordingsRemoved)
            .subscribeSingle {
                view?.showRemovedRecordings(it.recordingIds.size)
                scheduleRefreshDelayed(false)
            }
    }

    /**
     * selectedIds are copied into recordingSelection before selectedCount is read below. For the
     * filter badge, a count of 0 gives GONE and a count of 2 gives VISIBLE with 2.
     */
    private fun onFilterChanged(newFilterParams: HubOptions) {
        filterParams = newFilterParams
        recordingSelection.setSelectedIds(newFilterParams.selectedIds)
        view?.let {
            val numberOfFilters = newFilterParams.filters.count
            it.showFilterCount(if (numberOfFilters > 0) View.VISIBLE else View.GONE, numberOfFilters)
            it.showSortOptions(newFilterParams.sortOptions)
            // Options are bound only if selection is enabled and something is currently selected.
            if (newFilterParams.selectionEnabled && selectedCount() > 0) {
                it.bindOptions(this)
            }
        }
    }

    /**
     * Resetting the selection here means the reloaded list comes back with nothing selected.
     */
    private fun onRecordingsRemoved(result: RecordingsBatchRemovalResponse) {
        view?.hideProgress()
        recordingSelection.reset()
    }

    /**
     * Shows the repository's page size as the teaser count, not the number of loaded or total
     * teasers.
     */
    private fun updateDescription() {
        view?.also {
            it.showTeaserCount(teaserCollectionRepository.getPageSize())
        }
    }

    /**
     * notifyRefreshed defaults to false, as after recording removal. Filter, sort and offline-data
     * changes pass true.
     */
    fun scheduleRefreshDelayed(notifyRefreshed: Boolean = false) {
        simpleTimer.schedule(500) { refreshDelayed(notifyRefreshed) }
    }

    /**
     * The repository's teasers are reset before page 0 is requested again with the current filters
     * and sort.
     */
    private fun refreshDelayed(notifyRefreshed: Boolean) {
        teaserCollectionRepository.resetTeasers()
        updateDescription()
        reloadTeasers()
        if (notifyRefreshed) {
            view?.notifyRefreshed()
        }
    }

    /**
     * With a totalCount of 40 and an inverted selection of 0 ids, selectedCount is 40, so this
     * returns true.
     */
    private fun isAllSelected() = selectedCount() == recordingSelection.totalCount

    /**
     * Always restarts from page 0, while loadPage fetches later pages with the same filters and
     * sort.
     */
    private fun reloadTeasers() {
        fetchTeasers(0, filterParams.filters, filterParams.sort)
    }

    private fun fetchTeasers(page: Int, filters: FilterParams, sort: String) {
        teaserCollectionRepository.loadTeasers(page, filters.params, sort)
    }

    private fun subscribeOfflineMetadata() {
        offlineMetadataSubscription?.D()
        // The first emission is skipped so that subscribing on attach does not itself trigger a
        // reload. Each later change triggers a notified, delayed reload.
        offlineMetadataSubscription = offlineMetadataDataSourceProvider.dataSource()
            .observe()
            .g0(1L) // skip the first emission
            .subscribeObservable {
                scheduleRefreshDelayed(true)
            }
    }

    private fun subscribeFilterParams() {
        filterParamsSubscription?.D()
        filterParamsSubscription = teaserCollectionRepository.getOptions().subscribeObservable({ filterParams ->
            onFilterChanged(filterParams)
        })
    }

    private fun subscribeTitle() {
        titleSubscription?.D()
        // The sub-navigation public id stream is what the view shows as the title.
        titleSubscription = teaserCollectionRepository.getSubNavigationPublicId().subscribeObservable({ title -> view?.showTitle(title) })
    }

    private fun subscribeLoading() {
        loadingSubscription?.D()
        // The hide-description stream drives the view's loading state.
        loadingSubscription = teaserCollectionRepository.getTeaserHideDescription().subscribeObservable({ loading -> view?.setLoading(loading) })
    }

    fun hideLoading() {
        view?.hideProgress()
    }

    /**
     * Set sort order.
     */
    fun setSort(sort: String) {
        // Setting the same sort returns early, so there is no reload and no tracking event.
        if (filterParams.sort == sort) {
            return
        }
        filterParams.sort = sort
        scheduleRefreshDelayed(true)
        trackingHelper.trackEvent(
            null,
            null,
            Tracking.TrackingScreens.FEATURED_TEASER_FILTER,
            Tracking.TrackingAction.SELECT_SORT,
            sort
        )
    }

    fun showFilterMenu() {
        view?.openFilterMenu()
    }

    /**
     * Read from the repository on each access. The contentState initializer also reads it.
     */
    val collectionId: String
        get() = teaserCollectionRepository.getCollectionId()

    fun openContent() {
        // A local copy gives both branches one snapshot. A null contentId opens the collection as
        // hub content; otherwise the page with that id is opened.
        val contentState = contentState
        val contentId = contentState.contentId
        if (contentId == null) {
            view?.showHubContent(HubContent(contentState.collectionId, title = contentState.title))
        } else {
            view?.showHubPage(HubPage(contentId = contentId, title = contentState.title))
        }
    }

    fun setContentState(contentState: TeaserCollectionTitleViewState) {
        this.contentState = contentState
        // Selecting all chooses every teaser of the collection, not only those loaded.
        recordingSelection.totalCount = contentState.teaserTotalSize
    }

    /**
     * true adds and tracks the filter, and false removes it. Both schedule a notified reload.
     */
    fun applyFilter(filterParam: String, filterValue: String, selected: Boolean) {
        if (selected) {
            addFilter(filterParam, filterValue)
        } else if (!selected) {
            removeFilter(filterParam, filterValue)
        }
    }

    /*
     * Multi selection
     */

    override fun selectedCount(): Int {
        // In inverted mode, a total of 40 with 3 stored ids gives 37. Not inverted, 3 ids give 3.
        return if (recordingSelection.isInverted) recordingSelection.totalCount - recordingSelection.getSelectedIds()
            .size else recordingSelection.getSelectedIds()
            .size
    }

    /**
     * In inverted mode the stored ids mean unselected, so the result flips. A null id is never
     * selected.
     */
    override fun isItemSelected(itemId: Long?): Boolean {
        val selected = recordingSelection.getSelectedIds().contains(itemId)
        val inverted = recordingSelection.isInverted

        return itemId != null && (inverted && !selected || !inverted && selected)
    }

    fun toggleSelection(programTeaser: ProgramTeaser) {
        // Teasers with a null id are ignored. After a toggle, the action offers UNSELECT_ALL only
        // when the selected count equals the whole total.
        programTeaser.id?.toLong()?.let { recordingId ->
            recordingSelection.toggle(recordingId)
            view?.bindOptions(this)
            if (isAllSelected()) {
                view?.showOptionAction(OptionsAction.UNSELECT_ALL)
            } else {
                view?.showOptionAction(OptionsAction.SELECT_ALL)
            }
        }
    }

    fun deselectAll() {
        recordingSelection.deselectAll()
        view?.bindOptions(this)
        view?.showOptionAction(OptionsAction.SELECT_ALL)
    }

    fun selectAll() {
        recordingSelection.selectAll()
        view?.bindOptions(this)
        view?.showOptionAction(OptionsAction.UNSELECT_ALL)
    }

    fun loadPage(page: Int) {
        fetchTeasers(page, filterParams.filters, filterParams.sort)
    }

    fun showFilters() {
        view?.showFilterSheet(filterParams)
    }

    /**
     * Resets the selection without rebinding the view, unlike deselectAll.
     */
    fun clearSelection() {
        recordingSelection.reset()
    }

    fun updateSelectionCount() {
        view?.showSelectedCount(selectedCount())
    }

    fun removeSelected() {
        // Always includes season passes in the removal.
        removeRecordings(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The repository is disposed and reset, and initialLoad is re-armed, before the stream
        // handles are handled.
        teaserCollectionRepository.dispose()
        // The loaded teasers went with the chain: the next attach (the view made again) loads them anew.
        teaserCollectionRepository.resetTeasers()
        initialLoad = true
        hubStateSubscription?.D()
        teaserListSubscription?.D()
        offlineMetadataSubscription?.D()
        selectionSubscription?.D()
        filterParamsSubscription?.D()
        titleSubscription?.D()
        loadingSubscription?.D()
    }
}
